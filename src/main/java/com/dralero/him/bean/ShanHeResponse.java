package com.dralero.him.bean;

/**
 * Reply to applying for a shop; this reply reports success as code 0.
 */
public class ShanHeResponse {
    /**
     * code, not status, holds the result here; it is 0 also when absent.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
