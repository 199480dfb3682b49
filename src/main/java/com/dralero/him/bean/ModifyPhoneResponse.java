package com.dralero.him.bean;

/**
 * Reply to changing the phone number.
 */
public class ModifyPhoneResponse {
    /**
     * Reads 0 when the reply leaves status out; msg is then null.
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
