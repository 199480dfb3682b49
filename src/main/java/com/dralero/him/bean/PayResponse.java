package com.dralero.him.bean;

/**
 * Reply to ordering a gold recharge: data is the order string for the payment service.
 */
public class PayResponse {
    private int status;
    private String msg;
    /**
     * A single String, not an object; null if the reply leaves it out.
     */
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
