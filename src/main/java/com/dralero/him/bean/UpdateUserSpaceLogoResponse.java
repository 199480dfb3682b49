package com.dralero.him.bean;

/**
 * Reply to changing the moments cover image: back_pic is its address.
 */
public class UpdateUserSpaceLogoResponse {
    private int status;
    private String msg;
    /**
     * Null when absent; check it before storing or showing the new address.
     */
    private String back_pic;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getBack_pic() {
        return back_pic;
    }
}
