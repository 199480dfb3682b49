/*
 * Loads one shop's detail. The shop id, latitude and longitude go to getSmallShopDetail as strings
 * in that order, so callers must format the coordinates as text first.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.SmallShopResponse;
import com.dralero.him.mvp.contact.SmallShopContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class SmallShopModule extends BaseModule implements SmallShopContact.SmallShopModule{
    @Override
    public Observable<SmallShopResponse> getDetail(String shopid, String latitude, String longitude) {
        return subscribe(RetrofitTools.getManager().getSmallShopDetail(shopid, latitude, longitude));
    }
}
