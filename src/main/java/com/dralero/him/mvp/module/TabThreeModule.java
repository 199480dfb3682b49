/*
 * Supplies the third tab's shop requests. Each method hands its arguments unchanged to one call on
 * the object from RetrofitTools.getManager() and returns that Observable wrapped by the inherited
 * subscribe helper. The methods keep no state, so they can be called in any order.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.FlowShopResponse;
import com.dralero.him.bean.NearByShopResponse;
import com.dralero.him.bean.NearShopShowStatusResponse;
import com.dralero.him.bean.ToggleShowResponse;
import com.dralero.him.mvp.contact.TabThreeContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class TabThreeModule extends BaseModule implements TabThreeContact.TabModule {
    @Override
    public Observable<NearByShopResponse> getNearByShopList(Map<String, String> params) {
        return subscribe(RetrofitTools.getManager().getNearByShopList(params));
    }

    @Override
    public Observable<NearShopShowStatusResponse> getNearByShopStatus(String uid) {
        return subscribe(RetrofitTools.getManager().getNearByShopStatus(uid));
    }

    /**
     * Maps to the manager's toggleShow, so whether shop display turns on or off depends only on
     * the show value the caller passes.
     */
    @Override
    public Observable<ToggleShowResponse> closeStatus(String uid, String show) {
        return subscribe(RetrofitTools.getManager().toggleShow(uid,show));
    }
    /**
     * guanzhu forwards its map to flowShopStatus unchanged, so the caller builds every request
     * field.
     */
    @Override
    public Observable<FlowShopResponse> guanzhu(Map<String,String> params) {
        return subscribe(RetrofitTools.getManager().flowShopStatus(params));
    }

}
