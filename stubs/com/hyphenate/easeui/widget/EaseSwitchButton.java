/*
 * Stand-in for the EaseUI library (Hyphenate), which no registry serves: its on/off switch, here
 * a TextView that reads "开" when open and "关" when closed. A click does not flip it; the owner
 * calls openSwitch and closeSwitch.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EaseSwitchButton extends TextView {
    private boolean open;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        closeSwitch();
    }

    public void openSwitch() {
        open = true;
        setText("开");
    }

    public void closeSwitch() {
        open = false;
        setText("关");
    }

    public boolean isSwitchOpen() {
        return open;
    }
}
