package com.dralero.him.net;

/**
 * 网络请求回调接口
 * <p>
 * 描述：专用于网络请求后的结果回调
 */
public interface RequestCallBack<T> {
    /**
     * 网络请求成功
     *
     * @param response 响应内容
     */
    void onSuccess(T response);

    /**
     * 网络请求失败
     */
    void onFailed();
}
