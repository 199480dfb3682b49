package com.dralero.him.bean;

/**
 * Reply to changing the user's avatar: icon is the new avatar's address.
 */
public class UpdateUserLogoResponse {
    private int status;
    private String msg;
    /**
     * Null if the reply omits it, so check it before replacing a stored avatar.
     */
    private String icon;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getIcon() {
        return icon;
    }
}
