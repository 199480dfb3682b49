/*
 * Lists system messages from a caller map through getSystemMessageList, the same request
 * MainModule.getSystemMessage sends.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.mvp.contact.SystemMessageContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class SystemMessageModule extends BaseModule implements SystemMessageContact.SystemMessageModule{
    @Override
    public Observable<SystemMessageResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getSystemMessageList(map));
    }
}
