/*
 * Stand-in for the UMeng share SDK, which no registry serves: the share platforms the app lists.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
