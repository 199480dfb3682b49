/*
 * Holds a status, a message and a list of gift DataBeans, each with doudou, gid and path as
 * strings.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with the gifts one can send.
 */
public class MyGiftResponse {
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
        /**
         * Every DataBean value is a String, so numeric use needs parsing and comparing a gid needs
         * equals.
         */
        private String doudou;
        private String gid;
        private String path;

        public String getDoudou() {
            return doudou;
        }

        public String getGid() {
            return gid;
        }

        public String getPath() {
            return path;
        }
    }
}
