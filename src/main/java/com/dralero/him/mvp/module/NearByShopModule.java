/*
 * Lists nearby shops from a map. Its guanzhu method sends a flowShopStatus request, whose reply is
 * a FlowShopResponse rather than the PingLunResponse that the other guanzhu methods here return.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.FlowShopResponse;
import com.dralero.him.bean.NearByShopResponse;
import com.dralero.him.mvp.contact.NearByShopContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class NearByShopModule extends BaseModule implements NearByShopContact.NearByShopModule{
    @Override
    public Observable<NearByShopResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getNearByShopList(map));
    }

    @Override
    public Observable<FlowShopResponse> guanzhu(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().flowShopStatus(map));
    }
}
