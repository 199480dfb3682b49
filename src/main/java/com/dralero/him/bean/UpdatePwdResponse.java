package com.dralero.him.bean;

/**
 * Reply to the update-password request: status and msg.
 */
public class UpdatePwdResponse {
    /**
     * Reads 0 when missing, the same as an explicit 0.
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
