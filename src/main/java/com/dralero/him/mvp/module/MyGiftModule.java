/*
 * Fetches a gift list from the caller's map. The reply type is MyGiftResponse2, which the
 * contract's getList must also declare for this override to compile.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.MyGiftResponse2;
import com.dralero.him.mvp.contact.MyGiftContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class MyGiftModule extends BaseModule implements MyGiftContact.MyGiftModule{
    @Override
    public Observable<MyGiftResponse2> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getMyGiftList(map));
    }
}
