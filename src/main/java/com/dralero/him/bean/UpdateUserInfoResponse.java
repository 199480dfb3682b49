package com.dralero.him.bean;

/**
 * Reply to updating the user's data: status and msg.
 */
public class UpdateUserInfoResponse {
    /**
     * Defaults to 0 if the reply does not carry it.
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
