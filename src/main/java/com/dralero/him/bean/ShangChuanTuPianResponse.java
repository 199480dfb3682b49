package com.dralero.him.bean;

/**
 * Reply to uploading shop pictures; this reply's status is a string.
 */
public class ShangChuanTuPianResponse {
    /**
     * A String: null when absent, and compared with equals, not ==.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
