/*
 * Reads and edits a user's profile. Each method forwards its argument to one request-manager call
 * and wraps the returned Observable with the inherited subscribe helper.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.UpdateUserInfoResponse;
import com.dralero.him.bean.UpdateUserLogoResponse;
import com.dralero.him.mvp.contact.UserInfoContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class UserInfoModule extends BaseModule implements UserInfoContact.UserInfoModule {
    @Override
    public Observable<GetUserInfoResponse> getUserInfo(String uid) {
        return subscribe(RetrofitTools.getManager().getUserInfo(uid));
    }

    /**
     * The RequestBody is sent to updateUserIcon as given, so the caller builds its content and
     * media type.
     */
    @Override
    public Observable<UpdateUserLogoResponse> updateUserLogo(RequestBody Body) {
        return subscribe(RetrofitTools.getManager().updateUserIcon(Body));
    }

    @Override
    public Observable<UpdateUserInfoResponse> updateUserInfo(Map<String, String> params) {
        return subscribe(RetrofitTools.getManager().updateUserInfo(params));
    }

}
