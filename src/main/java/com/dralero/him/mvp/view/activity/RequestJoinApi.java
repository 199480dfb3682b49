package com.dralero.him.mvp.view.activity;

/**
 * Reply to asking to join a group and to marking all system messages read.
 */
public class RequestJoinApi {
    /**
     * status is the only field read from this reply.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
