package com.sincerly.common_util_lib;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * dims the screen behind a popup.
 */
public class WindowUtils {

    private static final float DARK_ALPHA = 0.7f;

    /** Dims the activity's window until the popup is dismissed. */
    public static void darkWindowColor(final Activity activity, PopupWindow popupWindow) {
        setAlpha(activity, DARK_ALPHA);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(activity, 1f);
            }
        });
    }

    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
