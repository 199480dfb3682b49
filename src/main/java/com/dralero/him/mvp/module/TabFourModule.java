/*
 * Fetches a user's profile for the fourth tab: the uid goes to the request manager's getUserInfo
 * call, and the returned Observable is wrapped by the inherited subscribe helper.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.mvp.contact.TabFourContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class TabFourModule extends BaseModule implements TabFourContact.TabModule {


    @Override
    public Observable<GetUserInfoResponse> getUserInfo(String uid) {
        return subscribe(RetrofitTools.getManager().getUserInfo(uid));
    }
}
