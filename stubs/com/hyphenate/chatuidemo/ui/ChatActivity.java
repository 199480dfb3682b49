/*
 * Stand-in for the Hyphenate chat demo's (chatuidemo) chat screen, which no registry serves.
 * There is no chat service: the screen only shows whom it chats with, from the extras the app
 * puts in ("userId", "chatType" 1 single / 2 group, and the name in "remarkname" or "groupName").
 * A group chat has a "群资料" button that opens the app's group info screen (ARouter path
 * /activity/GroupInfoActivity) with the chat's group id as "groupId", as the chat's detail entry.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChatActivity extends Activity {
    private static final int CHATTYPE_GROUP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String userId = getIntent().getStringExtra("userId");
        boolean group = getIntent().getIntExtra("chatType", 1) == CHATTYPE_GROUP;
        String name = getIntent().getStringExtra("remarkname");
        if (group && TextUtils.isEmpty(name)) {
            name = getIntent().getStringExtra("groupName");
        }
        TextView text = new TextView(this);
        text.setText((group ? "群聊: " : "聊天: ") + (TextUtils.isEmpty(name) ? userId : name + " (" + userId + ")"));
        if (!group) {
            setContentView(text);
            return;
        }
        Button info = new Button(this);
        info.setId(android.R.id.button1);
        info.setText("群资料");
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/activity/GroupInfoActivity").withString("groupId", userId).navigation(ChatActivity.this);
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(info);
        setContentView(layout);
    }
}
