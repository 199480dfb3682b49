/*
 * Stand-in for the Hyphenate chat demo (chatuidemo), which no registry serves: its preferences,
 * here only the current user's avatar URL, which nothing reads.
 */
package com.hyphenate.chatuidemo.utils;

public class PreferenceManager {
    private static final PreferenceManager INSTANCE = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The avatar is dropped here, unlike the chat demo, which saves it in its shared preferences.
     */
    public void setCurrentUserAvatar(String avatar) {
    }
}
