/*
 * Stand-in for the UMeng share SDK, which no registry serves: the share settings, which nothing reads.
 */
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
