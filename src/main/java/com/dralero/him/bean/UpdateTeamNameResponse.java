package com.dralero.him.bean;

/**
 * Reply to renaming a team.
 */
public class UpdateTeamNameResponse {
    /**
     * Stays 0 when absent; msg is null in that case.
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
