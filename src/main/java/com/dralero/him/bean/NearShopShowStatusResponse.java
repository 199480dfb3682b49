package com.dralero.him.bean;

/**
 * Reply with whether the user shows in the nearby lists (flag).
 */
public class NearShopShowStatusResponse {
    private int status;
    private String msg;
    /**
     * The presenter reads only "1" as shown; null or any other value means hidden.
     */
    private String flag;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getFlag() {
        return flag;
    }
}
