/*
 * Loads two post lists and sends three item actions. getList and getMyFlowList both return
 * PengYouQuanResponse, from getPengYouQuanList and getFlowTieZi. guanzhu, shouchang and dashang
 * send the same requests as MyCollectionModule's methods of those names.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.PengYouQuanContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class PengYouQuanModule extends BaseModule implements PengYouQuanContact.PengYouQuanModule{
    @Override
    public Observable<PengYouQuanResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getPengYouQuanList(map));
    }

    @Override
    public Observable<PengYouQuanResponse> getMyFlowList(Map<String, String> map) {
        // This list comes from getFlowTieZi; no manager method named after getMyFlowList is
        // called.
        return subscribe(RetrofitTools.getManager().getFlowTieZi(map));
    }

    @Override
    public Observable<PingLunResponse> guanzhu(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().guanzhu(map));
    }

    @Override
    public Observable<PingLunResponse> shouchang(Map<String, String> map) {
        // shouchang sends the manager's collections request.
        return subscribe(RetrofitTools.getManager().collections(map));
    }

    @Override
    public Observable<PingLunResponse> dashang(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().dashang(map));
    }
}
