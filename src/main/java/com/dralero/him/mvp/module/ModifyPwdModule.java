/*
 * Changes the password with a single request whose fields come entirely from the caller's map. The
 * reply is a ModifyPwdResponse observable from subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.ModifyPwdResponse;
import com.dralero.him.mvp.contact.ModifyPwdContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class ModifyPwdModule extends BaseModule implements ModifyPwdContact.ModifyPwdModule{
    @Override
    public Observable<ModifyPwdResponse> getModifyPwd(Map<String, String> params) {
        return subscribe(RetrofitTools.getManager().getModifyPwd(params));
    }
}
