package com.sincerly.common_util_lib.phone;

import android.content.Context;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * the screen size in pixels.
 */
public class DisplayUtils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
