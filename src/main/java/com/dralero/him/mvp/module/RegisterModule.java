package com.dralero.him.mvp.module;

import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.bean.RegisterResponse;
import com.dralero.him.mvp.contact.RegisterContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

/**
 * Model for registration. It covers requesting a verification code and creating the account.
 */
public class RegisterModule extends BaseModule implements RegisterContact.RegisterModule{
    @Override
    public Observable<RegisterResponse> register(String phone, String username, String code, String pwd) {
        // The four arguments are passed in the order phone, username, code, pwd. Keep this order
        // in step with the register call.
        return subscribe(RetrofitTools.getManager().register(phone,username,code,pwd));
    }

    @Override
    public Observable<GetCodeResponse> getCode(String phone) {
        return subscribe(RetrofitTools.getManager().getCode(phone));
    }
}
