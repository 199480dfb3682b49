package com.dralero.him.bean;

/**
 * Reply to deleting an image or to checking an SMS code.
 */
public class DelImageResponse {
    /**
     * One shape for two replies, image deletion and SMS code checks.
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
