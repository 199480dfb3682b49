/*
 * Declares the roles for sign-up. The view exposes the form fields through getters, so register
 * needs no arguments. The module takes phone, user name, code and password, and a separate call
 * requests a code for a phone.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.bean.RegisterResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface RegisterContact {

    interface RegisterModule extends IBaseModule{

        Observable<GetCodeResponse> getCode(String phone);

        Observable<RegisterResponse> register(String phone,String userName,String code,String pwd);

    }

    interface RegisterView extends IBaseView{
        String getUserName();

        String getPhone();

        String getPwd();

        String getCode();

        /**
         * No matching module parameter exists, and only pwd reaches the module's register.
         */
        String getConfirmPwd();

        void onRequestSuccess();

        void onRequestFailed();
    }

    interface RegisterPresenter extends IBasePresenter{

        void register();

        /**
         * Unlike register, receives the phone directly instead of reading getPhone.
         */
        void getCode(String phone);
    }

}
