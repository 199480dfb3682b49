package com.dralero.him.bean;

/**
 * Reply with a page of a group's members.
 */
public class GetGroupUserResponse {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
