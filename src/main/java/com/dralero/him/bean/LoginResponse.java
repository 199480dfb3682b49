/*
 * Wraps a status, a message and one DataBean with seven string fields such as token and uid; the
 * class has getters only, so a login held in it cannot be edited through it.
 */
package com.dralero.him.bean;

/**
 * Reply to logging in, with the user's data.
 */
public class LoginResponse {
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
        private String accounts;
        private String back_pid;
        private String icon;
        private String phone;
        /**
         * token and uid are plain strings; no check of their form or length is made here.
         */
        private String token;
        private String uid;
        private String username;

        public String getAccounts() {
            return accounts;
        }

        public String getBack_pid() {
            return back_pid;
        }

        public String getIcon() {
            return icon;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
