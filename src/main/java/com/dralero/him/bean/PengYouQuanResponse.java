/*
 * Holds a status, a list_page number and a list of moment DataBeans; there is no msg field, so a
 * failed reply gives no text to show from this class. Each DataBean has thirteen fields, five of
 * which can be changed after the reply arrives.
 */
package com.dralero.him.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with a page of moments.
 */
public class PengYouQuanResponse {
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

    /**
     * One moment; Serializable because the feed hands it to the detail screen in an Intent.
     */
    public static class DataBean implements Serializable {
        /**
         * Java serialization writes every field; imgs serializes only if the List instance behind
         * it is itself Serializable, otherwise writing the bean throws NotSerializableException.
         */
        private String area;
        private String cid;
        private String coll;
        private String com_num;
        private String content;
        private String date;
        private String fllow;
        private String icon;
        private List<String> imgs;
        private String like_flag;
        private String like_num;
        private String userId;
        private String username;

        public String getArea() {
            return area;
        }

        public String getCid() {
            return cid;
        }

        public String getColl() {
            return coll;
        }

        /**
         * coll, com_num, fllow, like_flag and like_num are the only fields with setters, so a held
         * moment's counts and flags can be updated in place without a new reply.
         */
        public void setColl(String coll) {
            this.coll = coll;
        }

        public String getCom_num() {
            return com_num;
        }

        /**
         * com_num stays a String: to change the count, parse it, adjust it and set the new text,
         * so "4" becomes "5".
         */
        public void setCom_num(String com_num) {
            this.com_num = com_num;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getFllow() {
            return fllow;
        }

        public void setFllow(String fllow) {
            this.fllow = fllow;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it change the bean.
         */
        public List<String> getImgs() {
            return imgs;
        }

        public String getLike_flag() {
            return like_flag;
        }

        public void setLike_flag(String like_flag) {
            this.like_flag = like_flag;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
