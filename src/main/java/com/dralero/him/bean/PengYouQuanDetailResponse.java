/*
 * Holds a status, a message and a DataBean whose only content is a list of ReplyBeans, each a
 * comment with content, date, icon, name and userId.
 */
package com.dralero.him.bean;

import java.util.List;

/**
 * Reply with a moment's comments.
 */
public class PengYouQuanDetailResponse {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Two levels below the response: read getData().getReply() after checking that data is not
         * null, since nothing here sets either level.
         */
        private List<ReplyBean> reply;

        public List<ReplyBean> getReply() {
            return reply;
        }

        /**
         * Has getters only, unlike PengYouQuanResponse.DataBean, so a shown comment cannot be
         * changed in place.
         */
        public static class ReplyBean {
            private String content;
            private String date;
            private String icon;
            private String name;
            private String userId;

            public String getContent() {
                return content;
            }

            public String getDate() {
                return date;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
