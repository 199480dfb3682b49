package com.dralero.him.view;

/**
 * Description：界面内容变化
 */
public enum ViewState {
    /**
     * 正常
     */
    IDLE,
    /**
     * 加载完成松开刷新:展示刷新头部
     */
    PULL,
    /**
     * 加载完成松开更多:展示加载头部
     */
    LOAD,
    /**
     * 加载完成，展示加载头部
     */
    LOADING,
    /**
     * 加载完成，展示空数据
     */
    EMPTY,

    /**
     * 加载完成，展示网络错误
     */
    NET_ERROR,
}
