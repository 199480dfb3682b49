/*
 * Fetches one system message's detail by its nid, passing that string straight to
 * getSystemMessageDetail and returning the observable from subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.SystemMessageDetailResponse;
import com.dralero.him.mvp.contact.SystemMessageDetailContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class SystemMessageDetailModule extends BaseModule implements SystemMessageDetailContact.SystemMessageDetailModule{
    @Override
    public Observable<SystemMessageDetailResponse> getSystemMessageDetail(String nid) {
        return subscribe(RetrofitTools.getManager().getSystemMessageDetail(nid));
    }
}
