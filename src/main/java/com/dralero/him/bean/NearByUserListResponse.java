/*
 * Holds a status, a message, a page number under the name lats_page and a list of user DataBeans
 * with seven string fields, exposed by getters only.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with a page of nearby users.
 */
public class NearByUserListResponse {
    private int status;
    private String msg;
    /**
     * Named lats_page, so getLats_page is the only way to read it; it differs from last_page in
     * NearByShopResponse, and code shared between the two lists cannot use one getter name.
     */
    private int lats_page;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getLats_page() {
        return lats_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String distance;
        private String fllow;
        private String icon;
        private String introduce;
        /**
         * sex, distance and fllow are strings; compare or parse them rather than treating them as
         * numbers or flags.
         */
        private String sex;
        private String uid;
        private String username;

        public String getDistance() {
            return distance;
        }

        public String getFllow() {
            return fllow;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getSex() {
            return sex;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
