package com.dralero.him.bean;

/**
 * Reply to moving friends to a team.
 */
public class MoveFriendToTeamResponse {
    /**
     * Defaults to 0, and msg to null, if either is missing.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
