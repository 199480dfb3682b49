/*
 * Stand-in for the Hyphenate chat demo (chatuidemo), which no registry serves: a contact-list
 * header row with a name (the layout's android:text) and an unread count shown on demand.
 */
package com.hyphenate.chatuidemo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContactItemView extends LinearLayout {
    private final TextView unreadView;

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence name = a.getText(0);
        a.recycle();
        TextView nameView = new TextView(context);
        nameView.setText(name);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        unreadView = new TextView(context);
        unreadView.setVisibility(GONE);
        addView(unreadView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUnreadCount(int count) {
        unreadView.setText(String.valueOf(count));
    }

    public void showUnreadMsgView() {
        unreadView.setVisibility(VISIBLE);
    }

    public void hideUnreadMsgView() {
        unreadView.setVisibility(GONE);
    }
}
