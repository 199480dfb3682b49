/*
 * Holds a user's data reply: a status, a message and one DataBean with username, icon, introduce
 * and area, all read only through getters.
 */
package com.dralero.him.bean;

/**
 * Reply with a user's data (same path as GetUserInfoResponse).
 */
public class FriendDataResponse {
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
     * Nested static, so it can be created without an outer FriendDataResponse instance.
     */
    public static class DataBean {
        private String username;
        private String icon;
        private String introduce;
        private String area;

        public String getUsername() {
            return username;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getArea() {
            return area;
        }
    }
}
