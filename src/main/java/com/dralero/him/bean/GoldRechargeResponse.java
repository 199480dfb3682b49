package com.dralero.him.bean;

/**
 * Reply to a gold recharge: status 0 is success.
 */
public class GoldRechargeResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
