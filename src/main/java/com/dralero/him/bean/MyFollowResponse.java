/*
 * Holds a status, a message and a list of DataBeans with icon, nicename, phone and uid, all read
 * through getters only.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with the users the user follows; this reply's status is a string.
 */
public class MyFollowResponse {
    /**
     * Because status is a String, compare it with equals, not ==, since == on strings tests
     * reference identity rather than the text.
     */
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String icon;
        private String nicename;
        private String phone;
        private String uid;

        public String getIcon() {
            return icon;
        }

        public String getNicename() {
            return nicename;
        }

        public String getPhone() {
            return phone;
        }

        public String getUid() {
            return uid;
        }
    }
}
