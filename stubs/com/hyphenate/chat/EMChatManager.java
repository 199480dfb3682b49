/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which no registry serves: the chat manager.
 * No conversations are stored, so there is nothing to load.
 */
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}
