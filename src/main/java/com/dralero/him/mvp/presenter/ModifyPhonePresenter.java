/*
 * Sends a phone-number change and requests a code for a phone number, each through
 * ModifyPhoneModule with an RxJava Subscriber that reports to the view. The fields of the change
 * request are the map the caller supplies, passed through unchanged.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.bean.ModifyPhoneResponse;
import com.dralero.him.mvp.contact.ModifyPhoneContact;
import com.dralero.him.mvp.module.ModifyPhoneModule;

import java.util.Map;

import rx.Subscriber;

public class ModifyPhonePresenter extends BasePresenter implements ModifyPhoneContact.ModifyPhonePresenter {

    private ModifyPhoneContact.ModifyPhoneView view;
    private ModifyPhoneContact.ModifyPhoneModule module;

    public ModifyPhonePresenter(ModifyPhoneContact.ModifyPhoneView view) {
        this.view = view;
        module = new ModifyPhoneModule();
    }

    @Override
    public void getModifyPhone(Map<String, String> map) {
        // The map goes to the module as is; this presenter adds and checks no keys.
        module.getModifyPhone(map).subscribe(new Subscriber<ModifyPhoneResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(ModifyPhoneResponse modifyPhoneResponse) {
                // Status 0 reports success, and any other status shows the server message. In both
                // cases onCompleted then hides loading.
                if (modifyPhoneResponse.getStatus() == 0) {
                    view.onRequestSuccess();
                } else {
                    view.showToast(modifyPhoneResponse.getMsg());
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
        // The phone number is passed straight to the module; empty or malformed input is not
        // checked here.
        module.getCode(phone).subscribe(new Subscriber<GetCodeResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(GetCodeResponse getCodeResponse) {
                // On status 0 the server message is toasted too, before onGetcodeSuccess, so the
                // user sees the message on success and failure alike.
                if (getCodeResponse.getStatus() == 0) {
                    view.showToast(getCodeResponse.getMsg());
                    view.onGetcodeSuccess();
                } else {
                    view.showToast(getCodeResponse.getMsg());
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
