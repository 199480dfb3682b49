/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which no registry serves: the group manager.
 * The app keeps its groups on its own server, so there is nothing to load here.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
