/*
 * Sets a remark for a friend. uid, fuid and remarks go to getSetRemark in that order, and the
 * reply comes back through subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.SetRemarkResponse;
import com.dralero.him.mvp.contact.SetRemarkContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class SetRemarkModule extends BaseModule implements SetRemarkContact.SetRemarkModule {
    @Override
    public Observable<SetRemarkResponse> getSetRemark(String uid, String fuid, String remarks) {
        return subscribe(RetrofitTools.getManager().getSetRemark(uid, fuid, remarks));
    }
}
