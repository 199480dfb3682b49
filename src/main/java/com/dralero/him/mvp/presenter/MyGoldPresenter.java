/*
 * Drives a screen with two independent requests. getUserInfo fetches the profile for the stored
 * uid and passes one field of its data to setDouZi. getList loads records with a map supplied by
 * the caller. Both requests show loading on start and hide it on completion or error. getList also
 * ends the view's load-more state on completion and reports errors through onRequestFailed.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.MyGoldResponse;
import com.dralero.him.mvp.contact.MyGoldContact;
import com.dralero.him.mvp.module.MyGoldModule;
import com.dralero.him.orm.DBUtils;

import java.util.Map;

import rx.Subscriber;

public class MyGoldPresenter extends BasePresenter implements MyGoldContact.MyGoldPresenter {
    private MyGoldContact.MyGoldView view;
    private MyGoldContact.MyGoldModule module;

    public MyGoldPresenter(MyGoldContact.MyGoldView view) {
        this.view = view;
        module = new MyGoldModule();
    }

    @Override
    public void getUserInfo() {
        // A null or empty uid skips the request entirely, so no loading indicator appears and the
        // view gets no callback.
        String uid = DBUtils.getUid();
        if (uid != null) {
            if (!"".equals(uid)) {
                module.getUserInfo(uid).subscribe(new Subscriber<GetUserInfoResponse>() {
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
                        // Errors only hide loading; no failure callback reaches the view from this
                        // request.
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(GetUserInfoResponse getUserInfoResponse) {
                        // Each level is null-checked. A null response is ignored, and status 0
                        // with a null data block leaves the view unchanged.
                        if (getUserInfoResponse != null) {
                            if (getUserInfoResponse.getStatus() == 0) {
                                GetUserInfoResponse.DataBean data = getUserInfoResponse.getData();
                                if (data != null) {
                                    view.setDouZi(data.getDuanxin());
                                }
                            } else {
                                view.showToast(getUserInfoResponse.getMsg());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void getList(Map<String, String> map) {
        module.getList(map).subscribe(new Subscriber<MyGoldResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // Load-more is ended only here on completion; the error path calls onRequestFailed
                // instead.
                view.loadMoreComplete();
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
            public void onNext(MyGoldResponse myGoldResponse) {
                // A status of 0 fills the adapter; any other value toasts the server message and
                // leaves the list as it was.
                if(myGoldResponse.getStatus()==0){
                    view.notifyAdapter(myGoldResponse);
                }else{
                    view.showToast(myGoldResponse.getMsg());
                }
            }
        });
    }
}
