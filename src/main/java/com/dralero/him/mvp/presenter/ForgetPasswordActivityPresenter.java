/*
 * Resets a password and requests a verification code. getForgetPasswordActivity sends the phone
 * number, code and new password given by the caller, while getCode reads the phone from the view.
 * Both show loading on start and hide it on completion, and both show the server message; only a
 * status-0 reset also calls onRequestSuccess.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.ForgetPasswordActivityResponse;
import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.mvp.contact.ForgetPasswordActivityContact;
import com.dralero.him.mvp.module.ForgetPasswordActivityModule;

import rx.Subscriber;

public class ForgetPasswordActivityPresenter extends BasePresenter implements ForgetPasswordActivityContact.ForgetPasswordActivityPresenter {

    private ForgetPasswordActivityContact.ForgetPasswordActivityView view;
    private ForgetPasswordActivityContact.ForgetPasswordActivityModule module;

    public ForgetPasswordActivityPresenter(ForgetPasswordActivityContact.ForgetPasswordActivityView view) {
        this.view = view;
        module = new ForgetPasswordActivityModule();
    }

    @Override
    public void getForgetPasswordActivity( String tel , String code ,String newpass) {
        module.getForgetPasswordActivity(tel ,code ,newpass).subscribe(new Subscriber<ForgetPasswordActivityResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // onError ends the sequence without onCompleted, so loading is hidden here before
                // the failure is reported.
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(ForgetPasswordActivityResponse response) {
                // A null response is skipped. Otherwise the message is shown, and only status 0
                // also calls onRequestSuccess.
                if (response != null) {
                    if (response.getStatus() == 0) {
                        view.showToast(response.getMsg());
                        view.onRequestSuccess();
                    } else {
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

    @Override
    public void getCode() {
        // The phone number is read from the view when getCode runs; it is not passed in.
        module.getCode(view.getPhone()).subscribe(new Subscriber<GetCodeResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(GetCodeResponse response) {
                // Both branches show the same message, so the status does not change what the user
                // sees. A null response shows nothing.
                if (response!=null){
                    if (response.getStatus()==0){
                        view.showToast(response.getMsg());
                    }else {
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
