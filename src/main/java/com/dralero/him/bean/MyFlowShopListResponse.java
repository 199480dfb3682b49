/*
 * Holds a status, a message and a list of followed-shop DataBeans with desc, shopid, shopname and
 * uid; unlike the paged replies it has no page field.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with the shops the user follows.
 */
public class MyFlowShopListResponse {
    private int status;
    private String msg;
    /**
     * Starts null and is never set here, so a caller must check it before looping.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String desc;
        private String shopid;
        private String shopname;
        private String uid;

        public String getDesc() {
            return desc;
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
