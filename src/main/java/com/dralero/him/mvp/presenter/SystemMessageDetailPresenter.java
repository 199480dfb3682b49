/*
 * Loads the detail for one id through the module and passes a status-0 response to the view,
 * showing the server message otherwise. Loading shows in onStart and hides on both completion and
 * error.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.SystemMessageDetailResponse;
import com.dralero.him.mvp.contact.SystemMessageDetailContact;
import com.dralero.him.mvp.module.SystemMessageDetailModule;

import rx.Subscriber;

/**
 * 系统消息详情
 */
public class SystemMessageDetailPresenter extends BasePresenter implements SystemMessageDetailContact.SystemMessageDetailPresenter{

    private SystemMessageDetailContact.SystemMessageDetailView view;
    private SystemMessageDetailContact.SystemMessageDetailModule module;

    public SystemMessageDetailPresenter(SystemMessageDetailContact.SystemMessageDetailView view) {
        this.view = view;
        module = new SystemMessageDetailModule();
    }

    @Override
    public void getSystemMessageDetail(String nid) {
        // nid is forwarded to the module without validation.
        module.getSystemMessageDetail(nid).subscribe(new Subscriber<SystemMessageDetailResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(SystemMessageDetailResponse response) {
                // A null response gets no callback beyond hiding the indicator in onCompleted.
                if(response != null){
                    if (response.getStatus() == 0){
                        // The full response, not just its data, goes to onRequestSuccess.
                        view.onRequestSuccess(response);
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
