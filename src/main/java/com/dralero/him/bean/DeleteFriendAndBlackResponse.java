package com.dralero.him.bean;

/**
 * Reply to deleting or blocking friends.
 */
public class DeleteFriendAndBlackResponse {
    /**
     * Read-only: with no setters or constructor, the values come only from the reply.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
