/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which no registry serves. There is no chat
 * service behind it: login succeeds for any non-empty user name and password and reports an empty
 * one through onError; the callback runs on the calling thread.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    /** Error code given to onError when the user name or the password is empty. */
    public static final int ERROR_EMPTY_ACCOUNT = 1;

    private static final EMClient INSTANCE = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMPushManager pushManager = new EMPushManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR_EMPTY_ACCOUNT, "user name or password is empty");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored here; the SDK unbinds the device's push token when it is true.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
