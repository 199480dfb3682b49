package com.dralero.him.bean;

/**
 * Reply to creating a group chat: gid is the server's group id, groupid the chat service's.
 */
public class CreateGroupResponse {
    private int status;
    private String msg;
    /**
     * Two different ids for one group: gid for this server's calls and groupid for the chat
     * service. Don't swap them.
     */
    private String gid;
    private String groupid;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getGid() {
        return gid;
    }

    public String getGroupid() {
        return groupid;
    }
}
