/*
 * Stand-in for the EaseUI library (Hyphenate), which no registry serves: its avatar image view,
 * here a plain ImageView.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EaseImageView extends ImageView {
    /**
     * Shape and border attributes are ignored here, unlike EaseUI, which can draw the avatar round
     * or with a border.
     */
    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
