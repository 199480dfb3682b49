/*
 * Backs a detail view. getList loads the detail through getPengYouQuanDetailList, and pinglun,
 * dianzan and shanchu each send one action request that replies with PingLunResponse. All four
 * methods take a string map and return through subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.PengYouQuanDetailResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.PengYouQuanDetailContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class PengYouQuanDetailModule extends BaseModule implements PengYouQuanDetailContact.PengYouQuanDetailModule{
    @Override
    public Observable<PengYouQuanDetailResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getPengYouQuanDetailList(map));
    }

    @Override
    public Observable<PingLunResponse> pinglun(Map<String, String> params) {
        return subscribe(RetrofitTools.getManager().pinglun(params));
    }

    @Override
    public Observable<PingLunResponse> dianzan(Map<String, String> params) {
        return subscribe(RetrofitTools.getManager().dianzan(params));
    }

    @Override
    public Observable<PingLunResponse> shanchu(Map<String, String> params) {
        // shanchu maps to delPengYouQuanItem, not to a request named after itself.
        return subscribe(RetrofitTools.getManager().delPengYouQuanItem(params));
    }
}
