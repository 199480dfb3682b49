/*
 * Backs a blacklist screen with two server calls. One fetches the list and one removes entries.
 * Each takes a string map that the caller builds and returns the observable that the inherited
 * subscribe helper gives back.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.BlackNameListResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.BlackNameListContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class BlackNameListModule extends BaseModule implements BlackNameListContact.BlackNameListModule{
    @Override
    public Observable<BlackNameListResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getBlackNameListList(map));
    }

    @Override
    public Observable<PingLunResponse> remove(Map<String, String> map) {
        // Removal replies with the PingLunResponse type, the same type several other action
        // requests use.
        return subscribe(RetrofitTools.getManager().removeBlackNameList(map));
    }
}
