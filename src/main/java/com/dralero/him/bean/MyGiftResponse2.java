/*
 * Same shape as MyGiftResponse except that each DataBean has title in place of gid, so an entry
 * here carries no gid to act on.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with the gifts the user received.
 */
public class MyGiftResponse2 {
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

    /**
     * Not interchangeable with MyGiftResponse.DataBean despite the shared name and the two shared
     * fields.
     */
    public static class DataBean {
        private String doudou;
        private String path;
        private String title;

        public String getDoudou() {
            return doudou;
        }

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }
    }
}
