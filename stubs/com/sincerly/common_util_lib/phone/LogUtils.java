package com.sincerly.common_util_lib.phone;

import android.util.Log;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * logging through android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
