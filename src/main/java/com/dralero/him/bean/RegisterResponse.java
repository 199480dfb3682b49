/*
 * Holds only a status code and a message, read through getters; nothing sets them here.
 */
package com.dralero.him.bean;

/**
 * Reply to registering.
 */
public class RegisterResponse {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
