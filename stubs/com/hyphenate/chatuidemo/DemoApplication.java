/*
 * Stand-in for the Hyphenate chat demo (chatuidemo), which no registry serves: only the current
 * user's nickname that the login sends to the push service, empty until set.
 */
package com.hyphenate.chatuidemo;

import android.app.Application;

public class DemoApplication extends Application {
    public static String currentUserNick = "";
}
