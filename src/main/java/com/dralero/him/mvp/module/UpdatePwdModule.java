/*
 * Issues the password-update request by passing only the uid to getUpdatePwd and wrapping the
 * resulting Observable with the inherited subscribe helper.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.UpdatePwdResponse;
import com.dralero.him.mvp.contact.UpdatePwdContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class UpdatePwdModule extends BaseModule implements UpdatePwdContact.UpdatePwdModule {
    @Override
    public Observable<UpdatePwdResponse> getUpdatePwd(String uid) {
        return subscribe(RetrofitTools.getManager().getUpdatePwd(uid));
    }

}
