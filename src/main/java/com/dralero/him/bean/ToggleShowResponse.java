package com.dralero.him.bean;

/**
 * Reply to showing or hiding the user in the nearby lists.
 */
public class ToggleShowResponse {
    /**
     * The presenter takes status 0 as success and toasts msg otherwise.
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
