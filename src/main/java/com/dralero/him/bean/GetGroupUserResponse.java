/*
 * Wraps a status, a message, a list_page number and a list of member DataBeans, each holding only
 * an icon and remarks; the class exposes getters alone.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with a page of a group's members.
 */
public class GetGroupUserResponse {
    private int status;
    private String msg;
    private int list_page;
    /**
     * Starts null and nothing here initialises it, so check it before iterating.
     */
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
        private String icon;
        private String remarks;

        public String getIcon() {
            return icon;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
