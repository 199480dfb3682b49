/*
 * Holds a status, a message, lastpage and a list of DataBeans with dates, money and values, all
 * strings.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with a page of gold records.
 */
public class MyGoldResponse {
    private int status;
    private String msg;
    /**
     * An int that defaults to 0 when absent; it is named lastpage here, unlike list_page or
     * last_page in the other paged replies, so each class needs its own getter call.
     */
    private int lastpage;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getLastpage() {
        return lastpage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dates;
        private String money;
        private String values;

        public String getDates() {
            return dates;
        }

        public String getMoney() {
            return money;
        }

        public String getValues() {
            return values;
        }
    }
}
