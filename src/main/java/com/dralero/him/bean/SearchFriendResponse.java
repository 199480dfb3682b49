/*
 * Holds a status, a message and a single DataBean for the found user, with icon, introduce, uid
 * and username.
 */
package com.dralero.him.bean;

/**
 * Reply with the user found by a search.
 */
public class SearchFriendResponse {
    private int status;
    private String msg;
    /**
     * A single object rather than a list, so one search yields at most one user; it stays null
     * when not filled.
     */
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
        private String icon;
        private String introduce;
        private String uid;
        private String username;

        public String getIcon() {
            return icon;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
