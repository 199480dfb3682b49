/*
 * Provides the two requests of a password-reset flow: sending a verification code to a phone, and
 * submitting the phone, code and new password. The calls are independent here, and any order
 * between them is left to the caller.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.ForgetPasswordActivityResponse;
import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.mvp.contact.ForgetPasswordActivityContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class ForgetPasswordActivityModule extends BaseModule implements ForgetPasswordActivityContact.ForgetPasswordActivityModule{
    @Override
    public Observable<ForgetPasswordActivityResponse> getForgetPasswordActivity(String phone, String code, String pwd) {
        return subscribe(RetrofitTools.getManager().getForgetPasswordActivity(phone,code,pwd));
    }

    @Override
    public Observable<GetCodeResponse> getCode(String phone) {
        return subscribe(RetrofitTools.getManager().getCode(phone));
    }
}
