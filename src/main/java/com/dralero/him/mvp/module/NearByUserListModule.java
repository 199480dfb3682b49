/*
 * Fetches a nearby-user list from a parameter map. Its guanzhu method sends the same guanzhu
 * request as the post and collection modules, replying with PingLunResponse.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.NearByUserListResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.NearByUserListContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class NearByUserListModule extends BaseModule implements NearByUserListContact.NearByUserListModule{
    @Override
    public Observable<NearByUserListResponse> getList(Map<String, String> param) {
        return subscribe(RetrofitTools.getManager().getNearByUserListList(param));
    }

    @Override
    public Observable<PingLunResponse> guanzhu(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().guanzhu(map));
    }
}
