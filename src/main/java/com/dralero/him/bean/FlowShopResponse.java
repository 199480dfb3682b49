package com.dralero.him.bean;

/**
 * Reply to following or unfollowing a shop.
 */
public class FlowShopResponse {
    /**
     * Read-only: with no setters or constructor, the values come only from the reply.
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
