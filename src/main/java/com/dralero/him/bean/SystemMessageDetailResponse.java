/*
 * Holds a status, a message and one DataBean with the message's title and content.
 */
package com.dralero.him.bean;

/**
 * Reply with one system message; content is escaped HTML.
 */
public class SystemMessageDetailResponse {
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
         * Kept as the raw escaped text; it has to be unescaped before it can be rendered as HTML.
         */
        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
