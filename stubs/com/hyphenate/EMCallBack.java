/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, which no registry serves: the callback of its
 * asynchronous calls, as the app implements it.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
