/*
 * Contract for the main screen's two lookups: system messages and the new-friend list. Each module
 * call takes a parameter map and is started by an argument-free presenter call. The view receives
 * DataBean lists rather than whole responses, through onRequestSuccess and onRequestSuccessList,
 * and shares one failure callback.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface MainContact {
    interface MainView extends IBaseView {
        void onRequestSuccess(List<SystemMessageResponse.DataBean> data);

        void onRequestFailed();

        void onRequestSuccessList(List<NewFriendsResponse.DataBean> data);
    }

    interface MainModule extends IBaseModule {
        Observable<SystemMessageResponse> getSystemMessage(Map<String,String> params);

        Observable<NewFriendsResponse> getNewFriendList(Map<String,String> params);
    }

    interface MainPresenter extends IBasePresenter {
        void getSystemMessage();

        void getNewFriendList();
    }
}
