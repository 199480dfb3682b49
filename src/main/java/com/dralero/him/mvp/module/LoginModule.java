/*
 * Performs login by sending a phone, a password and a registration id in one request. It returns
 * the LoginResponse observable produced by the inherited subscribe helper.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.LoginResponse;
import com.dralero.him.mvp.contact.LoginContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class LoginModule extends BaseModule implements LoginContact.LoginModule {
    @Override
    public Observable<LoginResponse> login(String cphone, String cpwd, String registrationID) {
        return subscribe(RetrofitTools.getManager().login(cphone, cpwd, registrationID));
    }
}
