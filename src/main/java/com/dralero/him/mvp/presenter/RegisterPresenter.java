/*
 * Runs the register request and the getCode request, reading the form fields from the view at call
 * time and reporting the outcome through view callbacks. Both requests show loading in onStart and
 * hide it in onCompleted. In both, a status-0 response displays the server message.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.bean.RegisterResponse;
import com.dralero.him.mvp.contact.RegisterContact;
import com.dralero.him.mvp.module.RegisterModule;

import rx.Subscriber;

public class RegisterPresenter extends BasePresenter implements RegisterContact.RegisterPresenter {
    private RegisterContact.RegisterView view;
    private RegisterContact.RegisterModule module;

    public RegisterPresenter(RegisterContact.RegisterView view) {
        this.view = view;
        module = new RegisterModule();
    }

    @Override
    public void register() {
        // Phone, user name, code and password are read from the view in that order each time
        // register runs; nothing is cached.
        module.register(
                view.getPhone(),
                view.getUserName(),
                view.getCode(),
                view.getPwd()
        ).subscribe(new Subscriber<RegisterResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(RegisterResponse response) {
                if(response != null){
                    // Status 0 shows the server message and then signals success; any other status
                    // shows the message alone, and a null response produces neither.
                    if(response.getStatus() == 0){
                        view.showToast(response.getMsg());
                        view.onRequestSuccess();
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

    @Override
    public void getCode(String phone) {
        // The phone number sent to the module is taken from view.getPhone().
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
                if(response != null){
                    // Both branches show the server message, so the status changes nothing here;
                    // for example, status 0 and status 1 both end in the same toast.
                    if(response.getStatus() == 0){
                        view.showToast(response.getMsg());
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
