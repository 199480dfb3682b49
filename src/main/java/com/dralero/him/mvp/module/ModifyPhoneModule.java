/*
 * Supports changing a phone number. getCode requests a verification code for one phone, and
 * getModifyPhone submits a map that the caller fills. Nothing here links the two calls.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.bean.ModifyPhoneResponse;
import com.dralero.him.mvp.contact.ModifyPhoneContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class ModifyPhoneModule extends BaseModule implements ModifyPhoneContact.ModifyPhoneModule{
    @Override
    public Observable<ModifyPhoneResponse> getModifyPhone(Map<String, String> params) {
        return subscribe(RetrofitTools.getManager().getModifyPhone(params));
    }

    @Override
    public Observable<GetCodeResponse> getCode(String phone) {
        // This is the same getCode request the password-reset module sends.
        return subscribe(RetrofitTools.getManager().getCode(phone));
    }
}
