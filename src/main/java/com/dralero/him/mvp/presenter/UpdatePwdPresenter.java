/*
 * Sends a new password and reports the result, showing the loading indicator from onStart until
 * onCompleted or onError.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.UpdatePwdResponse;
import com.dralero.him.mvp.contact.UpdatePwdContact;
import com.dralero.him.mvp.module.UpdatePwdModule;

import rx.Subscriber;

/**
 * Presenter for the change-password screen: status 0 is success, any other status shows the
 * server's message.
 */
public class UpdatePwdPresenter extends BasePresenter implements UpdatePwdContact.UpdatePwdPresenter {
    private UpdatePwdContact.UpdatePwdView view;
    private UpdatePwdContact.UpdatePwdModule module;

    public UpdatePwdPresenter(UpdatePwdContact.UpdatePwdView view) {
        this.view = view;
        module = new UpdatePwdModule();
    }

    @Override
    public void getUpdatePwd(String password) {
        module.getUpdatePwd(password).subscribe(new Subscriber<UpdatePwdResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // RxJava delivers only one terminal event, either onError or onCompleted, so both
                // paths hide the indicator.
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(UpdatePwdResponse response) {
                // Status 0 goes to onRequestSuccess and any other status toasts the server
                // message. The indicator is hidden by onCompleted, not here.
                if (response.getStatus() == 0) {
                    view.onRequestSuccess();
                } else {
                    view.showToast(response.getMsg());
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
