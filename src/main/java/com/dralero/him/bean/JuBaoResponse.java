/*
 * Holds only a status code and a message, both read through getters.
 */
package com.dralero.him.bean;

/**
 * Reply to a report.
 */
public class JuBaoResponse {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
