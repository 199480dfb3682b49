/*
 * Loads two lists for the current user through MyFollowModule and pushes the results into the
 * view. getList sends the view's own parameter map, while getFlowShopList builds a map holding
 * only the stored uid. Both use one subscriber pattern: onStart shows loading, onError and
 * onCompleted hide it, and onNext either calls onRequestSuccess plus notifyAdapter for a success
 * status or toasts the server message. The view and module are set once in the constructor and
 * reused by every call.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.MyFlowShopListResponse;
import com.dralero.him.bean.MyFollowResponse;
import com.dralero.him.mvp.contact.MyFollowContact;
import com.dralero.him.mvp.module.MyFollowModule;
import com.dralero.him.orm.DBUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MyFollowPresenter extends BasePresenter implements MyFollowContact.MyFollowPresenter {
    private MyFollowContact.MyFollowView view;
    private MyFollowContact.MyFollowModule module;

    public MyFollowPresenter(MyFollowContact.MyFollowView view) {
        this.view = view;
        module = new MyFollowModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<MyFollowResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                // In RxJava 1, onCompleted is not called after onError, so loading must also be
                // hidden here.
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(MyFollowResponse myFollowResponse) {
                // Success is the string status "0", with the constant first, so a null status
                // falls into the toast branch instead of throwing.
                if ("0".equals(myFollowResponse.getStatus())) {
                    view.onRequestSuccess();
                    view.notifyAdapter(myFollowResponse);
                } else {
                    view.showToast(myFollowResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void getFlowShopList() {
        // The request carries one key, uid, read from DBUtils each time the method runs rather
        // than taken from the view.
        Map<String, String> map=new HashMap<>();
        map.put("uid",DBUtils.getUid());
        module.getFlowShopList(map).subscribe(new Subscriber<MyFlowShopListResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(MyFlowShopListResponse myFlowShopListResponse) {
                // Here the status is an int compared with 0, unlike the string comparison in
                // getList.
                if(myFlowShopListResponse.getStatus()==0){
                    view.onRequestSuccess();
                    view.notifyAdapter(myFlowShopListResponse);
                }else{
                    view.showToast(myFlowShopListResponse.getMsg());
                }
            }
        });
    }
}
