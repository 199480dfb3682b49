/*
 * Carries a status code, a message and one nested DataBean; nothing in the class sets a field, so
 * each getter returns 0 or null until the object is filled from outside.
 */
package com.dralero.him.bean;

/**
 * Reply with a group's data.
 */
public class GetGroupInfoResponse {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every value, count and dates included, is a String, so parse it wherever a number or date is
     * needed.
     */
    public static class DataBean {
        private String count;
        private String dates;
        private String title;

        public String getCount() {
            return count;
        }

        public String getDates() {
            return dates;
        }

        public String getTitle() {
            return title;
        }
    }
}
