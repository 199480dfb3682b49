/*
 * Wraps a status, a message and one DataBean of six string fields about the user; values are read
 * through getters only and never changed here.
 */
package com.dralero.him.bean;

/**
 * Reply with a user's data.
 */
public class GetUserInfoResponse {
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

    public static class DataBean {
        private String duanxin;
        private String icon;
        private String introduce;
        /**
         * is_shop is a String, not a boolean, so compare its value with equals rather than using
         * it as a condition.
         */
        private String is_shop;
        private String shop_id;
        private String username;

        public String getDuanxin() {
            return duanxin;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getIs_shop() {
            return is_shop;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getUsername() {
            return username;
        }
    }
}
