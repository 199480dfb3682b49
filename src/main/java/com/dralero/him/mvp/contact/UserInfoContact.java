/*
 * Declares the roles for viewing and editing the user profile. The module uploads a logo as an
 * okhttp RequestBody, updates fields from a map and fetches user info. The view receives the new
 * logo path or the profile's DataBean.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.UpdateUserInfoResponse;
import com.dralero.him.bean.UpdateUserLogoResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;

import rx.Observable;

public interface UserInfoContact {

    interface UserInfoModule extends IBaseModule{
        /**
         * Takes a ready okhttp RequestBody, and the presenter's updateUserLogo takes a file path,
         * so a body has to be made from that path.
         */
        Observable<UpdateUserLogoResponse> updateUserLogo(@Body RequestBody body);

        Observable<UpdateUserInfoResponse> updateUserInfo(Map<String,String> param);

        Observable<GetUserInfoResponse> getUserInfo(String userId);
    }

    interface UserInfoView extends IBaseView{
        void onRequestSuccess();

        void onRequestFailed();

        /**
         * The logo callback gets a path string, not a response object.
         */
        void onUpdateLogoSuccess(String path);

        void onGetUserInfoSuccess(GetUserInfoResponse.DataBean dataBean);
    }

    interface UserInfoPresenter extends IBasePresenter{
        void updateUserLogo(String filePath);

        /**
         * The map is of the same type as the module's updateUserInfo parameter.
         */
        void udpateUserInfo(Map<String,String> map);

        void getUserInfo(String userId);
    }

}
