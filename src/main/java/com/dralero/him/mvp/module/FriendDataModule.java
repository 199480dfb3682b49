/*
 * Serves a friend's profile screen with three requests. It loads the profile from a single string
 * parameter, deletes the friend, and lists album posts from a map. Each result comes back through
 * the inherited subscribe helper.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.FriendDataResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.contact.FriendDataContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class FriendDataModule extends BaseModule implements FriendDataContact.FriendDataModule {
    @Override
    public Observable<FriendDataResponse> getFriendData(String params) {
        return subscribe(RetrofitTools.getManager().getFriendData(params));
    }

    @Override
    public Observable<DeleteFriendAndBlackResponse> deleteFriend(String fid, String uid, String type) {
        return subscribe(RetrofitTools.getManager().deleteFriend(fid, uid, type));
    }

    @Override
    public Observable<PengYouQuanResponse> getList(Map<String, String> map) {
        // Album posts are fetched with getPhotoAlbumList and typed as PengYouQuanResponse.
        return subscribe(RetrofitTools.getManager().getPhotoAlbumList(map));
    }
}
