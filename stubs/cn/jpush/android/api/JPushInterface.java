/*
 * Stand-in for the JPush SDK, which no registry serves. There is no push service: the
 * registration id is the one given in the system property him.jpush.registration_id (empty by
 * default).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return System.getProperty("him.jpush.registration_id", "");
    }
}
