package com.dralero.him.bean;

/**
 * The JSON that a QR code holds: type "1" a user (user = uid), type "2" a group (user = gid,
 * parentUserId = the inviting user).
 */
public class CodeJson {
    /**
     * type is a string, "1" or "2", not a number. parentUserId is used only for type "2" codes.
     */
    private String type;
    private String user;
    private String parentUserId;

    public String getType() {
        return type;
    }

    /**
     * The setters are how a code's JSON is built before it is encoded.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }
}
