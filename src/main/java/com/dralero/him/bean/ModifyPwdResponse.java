package com.dralero.him.bean;

/**
 * Reply to changing the password.
 */
public class ModifyPwdResponse {
    /**
     * An int, so an absent status cannot be told from 0.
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
