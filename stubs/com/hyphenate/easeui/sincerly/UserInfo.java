/*
 * Stand-in for the app maker's EaseUI fork (com.hyphenate.easeui.sincerly), which no registry
 * serves: the profile of a chat peer (a friend or a group) as the app fills it; nothing reads it.
 */
package com.hyphenate.easeui.sincerly;

public class UserInfo {

    public void setId(String id) {
    }

    public void setGroup(boolean group) {
    }

    public void setUserIcon(String userIcon) {
    }

    public void setRemark(String remark) {
    }
}
