package com.dralero.him.bean;

/**
 * Reply to a withdrawal request: status 0 is accepted, otherwise msg says why not.
 */
public class TiXianActivityResponse {
    /**
     * As an int, an absent status also reads as 0.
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
