/*
 * Holds a status, a message and a list of request DataBeans, each with acontent, fid, flag, icon,
 * uid and username as strings.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with the friend requests the user received.
 */
public class NewFriendsResponse {
    private int status;
    private String msg;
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
        private String acontent;
        /**
         * fid and uid are separate fields, so a caller acting on a request must choose which id to
         * send.
         */
        private String fid;
        /**
         * flag is a String whose values this class does not define; compare it with equals.
         */
        private String flag;
        private String icon;
        private String uid;
        private String username;

        public String getAcontent() {
            return acontent;
        }

        public String getFid() {
            return fid;
        }

        public String getFlag() {
            return flag;
        }

        public String getIcon() {
            return icon;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
