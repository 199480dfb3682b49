package com.sincerly.common_util_lib;

import android.content.Context;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * the signed-in user's id kept in the app's shared preferences.
 */
public class SharedPreferencesUtils {

    private static final String FILE = "common_util_lib";
    private static final String LOGIN_UID = "login_uid";

    public static void saveLoginUid(Context context, String uid) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(LOGIN_UID, uid).apply();
    }

    /** The stored user id, or "" when none is stored. */
    public static String getLoginUid(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(LOGIN_UID, "");
    }
}
