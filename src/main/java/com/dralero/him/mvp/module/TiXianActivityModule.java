/*
 * Requests withdrawal data. The caller's parameter map goes unchanged to getTiXianActivity, and
 * the resulting Observable is wrapped by the inherited subscribe helper.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.TiXianActivityResponse;
import com.dralero.him.mvp.contact.TiXianActivityContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class TiXianActivityModule extends BaseModule implements TiXianActivityContact.TiXianActivityModule {
    @Override
    public Observable<TiXianActivityResponse> getTiXianActivity(Map<String,String> params) {
        return subscribe(RetrofitTools.getManager().getTiXianActivity(params));
    }

}
