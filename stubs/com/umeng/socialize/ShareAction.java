/*
 * Stand-in for the UMeng share SDK, which no registry serves. Nothing is sent: open() reports
 * onStart then onResult for the first listed platform to the callback, on the calling thread.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener callback;

    /**
     * The activity is ignored; UMeng opens its share board on it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        if (callback == null) {
            return;
        }
        SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
        callback.onStart(platform);
        callback.onResult(platform);
    }
}
