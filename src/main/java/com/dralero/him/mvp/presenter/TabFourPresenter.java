/*
 * Loads the profile for the uid held by DBUtils and passes its data to the view; with no stored
 * uid the call does nothing.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.mvp.contact.TabFourContact;
import com.dralero.him.mvp.module.TabFourModule;
import com.dralero.him.orm.DBUtils;

import rx.Subscriber;

public class TabFourPresenter extends BasePresenter implements TabFourContact.TabPresenter{
    private TabFourContact.TabView view;
    private TabFourContact.TabModule module;

    public TabFourPresenter(TabFourContact.TabView view) {
        this.view = view;
        module = new TabFourModule();
    }

    @Override
    public void getUserInfo() {
        // The caller supplies nothing; a null or empty uid returns before the request and before
        // any loading is shown.
        String uid = DBUtils.getUid();
        if(uid == null || "".equals(uid)){
            return;
        }
        module.getUserInfo(uid).subscribe(new Subscriber<GetUserInfoResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Errors only hide the indicator; the view gets no failure callback.
                view.hideLoading();
            }

            @Override
            public void onNext(GetUserInfoResponse response) {
                if(response != null){
                    if(response.getStatus() == 0){
                        // Only the data part is handed on, not the whole response.
                        view.onRequestSuccess(response.getData());
                    }else{
                        view.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }
}
