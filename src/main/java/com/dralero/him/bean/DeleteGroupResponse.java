package com.dralero.him.bean;

/**
 * Reply to deleting a group member or to sending a gift.
 */
public class DeleteGroupResponse {
    /**
     * One shape for two replies, member deletion and gift sending.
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
