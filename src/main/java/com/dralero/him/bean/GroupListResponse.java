/*
 * Holds a status, a message, a list_page number and a list of DataBeans, each naming a group by
 * gid, groupId and title; every field is read-only.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with the group chats the user is in.
 */
public class GroupListResponse {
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
        /**
         * gid and groupId are kept as two separate strings, with no link between them enforced
         * here.
         */
        private String gid;
        private String groupId;
        private String title;

        public String getGid() {
            return gid;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getTitle() {
            return title;
        }
    }
}
