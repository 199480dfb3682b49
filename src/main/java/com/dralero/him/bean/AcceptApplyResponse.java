package com.dralero.him.bean;

/**
 * Reply to accepting a friend request.
 */
public class AcceptApplyResponse {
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
