/*
 * Holds a status, a message, list_page and a list of message DataBeans with dates, nid and title.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with a page of system messages.
 */
public class SystemMessageResponse {
    private int status;
    private String msg;
    private int list_page;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getList_page() {
        return list_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dates;
        /**
         * Entries carry no content field; the body text comes in SystemMessageDetailResponse,
         * which holds title and content.
         */
        private String nid;
        private String title;

        public String getDates() {
            return dates;
        }

        public String getNid() {
            return nid;
        }

        public String getTitle() {
            return title;
        }
    }
}
