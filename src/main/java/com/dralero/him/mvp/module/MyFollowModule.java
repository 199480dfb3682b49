/*
 * Loads two lists from string maps. getList fetches entries via getMyFollowList, and
 * getFlowShopList fetches shops via flowShopList.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.MyFlowShopListResponse;
import com.dralero.him.bean.MyFollowResponse;
import com.dralero.him.mvp.contact.MyFollowContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class MyFollowModule extends BaseModule implements MyFollowContact.MyFollowModule{
    @Override
    public Observable<MyFollowResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getMyFollowList(map));
    }

    @Override
    public Observable<MyFlowShopListResponse> getFlowShopList(Map<String, String> map) {
        // Shop entries come back as MyFlowShopListResponse, not MyFollowResponse.
        return subscribe(RetrofitTools.getManager().flowShopList(map));
    }
}
