package com.dralero.him.bean;

/**
 * Reply to deleting a system message.
 */
public class SystemMessageDetailDelResponse {
    /**
     * An absent status reads as 0; an absent msg reads as null.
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
