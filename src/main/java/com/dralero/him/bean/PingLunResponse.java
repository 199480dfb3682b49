package com.dralero.him.bean;

/**
 * Reply to a comment, like, collect, follow, gift or delete on moments.
 */
public class PingLunResponse {
    /**
     * One shape for all those actions; only status and msg come back.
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
