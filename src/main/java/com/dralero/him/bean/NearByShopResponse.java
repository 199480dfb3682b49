/*
 * Holds a status, a message, last_page and a list of shop DataBeans; TabThreePresenter checks
 * status, hands data and last_page to the view when it is 0, and shows msg otherwise.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with a page of nearby shops.
 */
public class NearByShopResponse {
    private int status;
    private String msg;
    private int last_page;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String desc;
        private String distance;
        private String isFlow;
        private String shopid;
        private String shopname;
        private String uid;

        public String getDesc() {
            return desc;
        }

        public String getDistance() {
            return distance;
        }

        /**
         * Returns the isFlow String, not a boolean, so callers compare its value instead of using
         * it directly as a condition.
         */
        public String isFlow() {
            return isFlow;
        }

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getUid() {
            return uid;
        }
    }
}
