/*
 * Contract for resetting a password with a phone code. The view supplies the phone through
 * getPhone, which the argument-free presenter getCode can draw on, while the reset itself takes
 * phone, code and new password explicitly. Each module call returns an Observable of its own
 * response type.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.ForgetPasswordActivityResponse;
import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface ForgetPasswordActivityContact {
    interface ForgetPasswordActivityView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        String getPhone();
    }

    interface ForgetPasswordActivityModule extends IBaseModule {
        Observable<ForgetPasswordActivityResponse> getForgetPasswordActivity(String phone,String code,String password);

        Observable<GetCodeResponse> getCode(String phone);
    }

    interface ForgetPasswordActivityPresenter extends IBasePresenter {
        void getForgetPasswordActivity(String phone, String code, String pwd);

        void getCode();
    }
}
