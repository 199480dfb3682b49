/*
 * Stand-in for the app maker's EaseUI fork (com.hyphenate.easeui.sincerly), which no registry
 * serves: the profile of a chat peer (a friend or a group) as the app fills it.
 */
package com.hyphenate.easeui.sincerly;

public class UserInfo {
    private String id;
    private boolean group;
    private String userIcon;
    private String remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
