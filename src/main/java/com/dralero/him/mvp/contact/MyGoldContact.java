/*
 * Declares the module, view and presenter roles for a screen that loads a MyGoldResponse list and
 * the current user's info. Module calls return rx Observables, presenter calls return nothing, and
 * results reach the view through its adapter methods, setDouZi, and the success and failure
 * callbacks.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.MyGoldResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface MyGoldContact {

    interface MyGoldModule extends IBaseModule{
        Observable<MyGoldResponse> getList(Map<String,String> params);

        Observable<GetUserInfoResponse> getUserInfo(String userId);
    }

    interface MyGoldView extends IBaseView{
        void initAdapter();

        void notifyAdapter(MyGoldResponse myGoldResponse);

        void onRequestSuccess();

        void onRequestFailed();

        void setDouZi(String douZi);
    }

    interface MyGoldPresenter extends IBasePresenter{

        void getList(Map<String,String> params);

        /**
         * Takes no user id, unlike the module's getUserInfo, so an implementation has to supply
         * that id itself.
         */
        void getUserInfo();
    }

}
