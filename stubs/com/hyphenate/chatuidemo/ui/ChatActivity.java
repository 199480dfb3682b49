/*
 * Stand-in for the Hyphenate chat demo's (chatuidemo) chat screen, which no registry serves.
 * There is no chat service: the screen only shows whom it chats with, from the extras the app
 * puts in ("userId", "chatType" 1 single / 2 group, and the name in "remarkname" or "groupName").
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class ChatActivity extends Activity {
    private static final int CHATTYPE_GROUP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        boolean group = getIntent().getIntExtra("chatType", 1) == CHATTYPE_GROUP;
        String name = getIntent().getStringExtra("remarkname");
        if (group && TextUtils.isEmpty(name)) {
            name = getIntent().getStringExtra("groupName");
        }
        TextView text = new TextView(this);
        text.setText((group ? "群聊: " : "聊天: ") + (TextUtils.isEmpty(name) ? userId : name + " (" + userId + ")"));
        setContentView(text);
    }
}
