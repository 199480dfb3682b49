/*
 * Loads the collection list and sends the actions a user can take on its items. getList returns
 * posts as PengYouQuanResponse, while guanzhu, shouchang and dashang all reply with
 * PingLunResponse. Each method takes a map and returns through subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.MyCollectionContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class MyCollectionModule extends BaseModule implements MyCollectionContact.MyCollectionModule {
    @Override
    public Observable<PengYouQuanResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getMyCollectionList(map));
    }

    @Override
    public Observable<PingLunResponse> guanzhu(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().guanzhu(map));
    }

    @Override
    public Observable<PingLunResponse> shouchang(Map<String, String> map) {
        // shouchang maps to the manager's collections request, not to a request of the same name.
        return subscribe(RetrofitTools.getManager().collections(map));
    }

    @Override
    public Observable<PingLunResponse> dashang(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().dashang(map));
    }
}
