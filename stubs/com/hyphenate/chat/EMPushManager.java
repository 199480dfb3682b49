/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which no registry serves: the push manager.
 * It keeps the nickname it is given; nothing is sent.
 */
package com.hyphenate.chat;

public class EMPushManager {
    private String pushNickname;

    public boolean updatePushNickname(String nickname) {
        pushNickname = nickname;
        return true;
    }
}
