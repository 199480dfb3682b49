package com.dralero.him.bean;

/**
 * Reply with a user's data (same path as GetUserInfoResponse).
 */
public class FriendDataResponse {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
