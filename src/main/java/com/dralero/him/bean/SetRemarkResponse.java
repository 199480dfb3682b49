package com.dralero.him.bean;

/**
 * Reply to setting a friend's remark.
 */
public class SetRemarkResponse {
    /**
     * An int status: a missing value reads as 0, not as an error.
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
