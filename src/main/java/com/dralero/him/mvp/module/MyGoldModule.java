/*
 * Provides two separate requests: a gold list fetched from a caller map, and a user profile
 * fetched by user id. Each returns independently through subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.MyGoldResponse;
import com.dralero.him.mvp.contact.MyGoldContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class MyGoldModule extends BaseModule implements MyGoldContact.MyGoldModule{
    @Override
    public Observable<MyGoldResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getMyGoldList(map));
    }

    @Override
    public Observable<GetUserInfoResponse> getUserInfo(String uid) {
        // This is the same getUserInfo request that PhotoAlbumModule.getUserInfo sends.
        return subscribe(RetrofitTools.getManager().getUserInfo(uid));
    }
}
