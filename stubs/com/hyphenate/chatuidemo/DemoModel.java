/*
 * Stand-in for the Hyphenate chat demo (chatuidemo), which no registry serves: the chat settings,
 * kept in memory for the life of the process (message notification on by default).
 */
package com.hyphenate.chatuidemo;

public class DemoModel {
    private boolean settingMsgNotification = true;

    public boolean getSettingMsgNotification() {
        return settingMsgNotification;
    }

    public void setSettingMsgNotification(boolean settingMsgNotification) {
        this.settingMsgNotification = settingMsgNotification;
    }
}
