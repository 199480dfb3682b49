/*
 * Declares the roles for loading the current user's info. The view receives only the response's
 * DataBean on success.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface TabFourContact {

    interface TabModule extends IBaseModule{
        Observable<GetUserInfoResponse> getUserInfo(String userId);
    }

    interface TabView extends IBaseView{
        void onRequestSuccess(GetUserInfoResponse.DataBean data);
        void onRequestFailed();
    }

    interface TabPresenter extends IBasePresenter{
        /**
         * No user id here, though the module's getUserInfo needs one.
         */
        void getUserInfo();
    }

}
