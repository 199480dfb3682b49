/*
 * Contract for the follow screen with two lists: a FlowShop list through getFlowShopList and a
 * follow list through getList. Both module calls take a parameter map, and the view has one
 * notifyAdapter overload per response type, so the result type picks the overload.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.MyFlowShopListResponse;
import com.dralero.him.bean.MyFollowResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface MyFollowContact {
    interface MyFollowView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void initAdapter();

        void notifyAdapter(MyFlowShopListResponse data);

        void notifyAdapter(MyFollowResponse data);
    }

    interface MyFollowModule extends IBaseModule {
        Observable<MyFlowShopListResponse> getFlowShopList(Map<String,String> params);

        Observable<MyFollowResponse> getList(Map<String,String> params);
    }

    interface MyFollowPresenter extends IBasePresenter {
        void getFlowShopList();

        void getList();
    }
}
