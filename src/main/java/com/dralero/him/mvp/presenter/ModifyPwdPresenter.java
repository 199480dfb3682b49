/*
 * Submits a password change. getModifyPwd hands the caller's map to ModifyPwdModule and reports to
 * the view through an RxJava Subscriber, showing loading on start.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.ModifyPwdResponse;
import com.dralero.him.mvp.contact.ModifyPwdContact;
import com.dralero.him.mvp.module.ModifyPwdModule;

import java.util.Map;

import rx.Subscriber;

public class ModifyPwdPresenter extends BasePresenter implements ModifyPwdContact.ModifyPwdPresenter {
    private ModifyPwdContact.ModifyPwdView view;
    private ModifyPwdContact.ModifyPwdModule module;

    public ModifyPwdPresenter(ModifyPwdContact.ModifyPwdView view) {
        this.view = view;
        module = new ModifyPwdModule();
    }

    @Override
    public void getModifyPwd(Map<String, String> map) {
        // The map is forwarded unchanged, so the caller supplies every request field.
        module.getModifyPwd(map).subscribe(new Subscriber<ModifyPwdResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(ModifyPwdResponse modifyPwdResponse) {
                // Status 0 calls onRequestSuccess, and any other status toasts the server message.
                // onCompleted then hides loading either way.
                if (modifyPwdResponse.getStatus() == 0) {
                    view.onRequestSuccess();
                } else {
                    view.showToast(modifyPwdResponse.getMsg());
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
