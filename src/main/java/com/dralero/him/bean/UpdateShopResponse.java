package com.dralero.him.bean;

/**
 * Reply to editing a shop.
 */
public class UpdateShopResponse {
    /**
     * An int, so an omitted status and a status of 0 match.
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
