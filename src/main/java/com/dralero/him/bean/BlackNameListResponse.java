/*
 * Holds the reply with the black list: a status, a list_page value and one DataBean per blocked
 * user, each with a hid, an icon and a username; all fields are read only through getters.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with the black list.
 */
public class BlackNameListResponse {
    private int status;
    private int list_page;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public int getList_page() {
        return list_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String hid;
        private String icon;
        private String username;

        public String getHid() {
            return hid;
        }

        public String getIcon() {
            return icon;
        }

        public String getUsername() {
            return username;
        }
    }
}
