package com.dralero.him.bean;

/**
 * Reply with the HTML body of a web page (about us, agreements); data is the escaped HTML.
 */
public class BaseWebResponse {
    private int status;
    private String msg;
    /**
     * data holds the escaped HTML as text; it must be unescaped before it is shown.
     */
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
