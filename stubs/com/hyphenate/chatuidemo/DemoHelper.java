/*
 * Stand-in for the Hyphenate chat demo (chatuidemo), which no registry serves: the helper that
 * holds the chat user and settings. Logout signs out of the EMClient stand-in.
 */
package com.hyphenate.chatuidemo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    private final DemoModel model = new DemoModel();
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Dropped here; the demo helper keeps the name in its model.
     */
    public void setCurrentUserName(String name) {
    }

    public DemoModel getModel() {
        return model;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** The app keeps profiles on its own server, so there is nothing to fetch here. */
    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }
}
