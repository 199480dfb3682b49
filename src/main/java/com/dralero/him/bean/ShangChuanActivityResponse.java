/*
 * Holds only a status code and a message, both exposed through getters and never set here.
 */
package com.dralero.him.bean;

/**
 * Reply to publishing a moment.
 */
public class ShangChuanActivityResponse {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
