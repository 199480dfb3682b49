/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which no registry serves: the push manager.
 * Nothing is sent.
 */
package com.hyphenate.chat;

public class EMPushManager {

    public boolean updatePushNickname(String nickname) {
        return true;
    }
}
