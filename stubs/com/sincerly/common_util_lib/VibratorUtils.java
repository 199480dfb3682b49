package com.sincerly.common_util_lib;

import android.content.Context;
import android.os.Vibrator;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * a short vibration as feedback for a long press (needs android.permission.VIBRATE).
 */
public class VibratorUtils {

    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }
}
