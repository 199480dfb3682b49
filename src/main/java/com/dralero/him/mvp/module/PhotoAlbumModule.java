/*
 * Serves an album view. getList sends getPhotoAlbumList, the same request FriendDataModule.getList
 * uses, and getUserInfo loads a profile by user id just as MyGoldModule does.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.contact.PhotoAlbumContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class PhotoAlbumModule extends BaseModule implements PhotoAlbumContact.PhotoAlbumModule{
    @Override
    public Observable<PengYouQuanResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getPhotoAlbumList(map));
    }

    @Override
    public Observable<GetUserInfoResponse> getUserInfo(String uid) {
        return subscribe(RetrofitTools.getManager().getUserInfo(uid));
    }
}
