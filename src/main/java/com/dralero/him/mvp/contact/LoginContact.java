/*
 * Contract for login. The view hands over the user name and password through getters, the
 * presenter's login takes only a Context, and the module sends name, password and channel id.
 * Success has two view callbacks, onLoginSuccess and onHuanXinLoginSuccess.
 */
package com.dralero.him.mvp.contact;

import android.content.Context;

import com.dralero.him.bean.LoginResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface LoginContact {
    interface LoginView extends IBaseView {
        String getPwd();
        String getUserName();
        void onLoginSuccess();

        void onHuanXinLoginSuccess();
    }

    interface LoginModule extends IBaseModule {
        /**
         * channelId is the push registration id.
         */
        Observable<LoginResponse> login(String name, String pwd, String channelId);
    }

    interface LoginPresenter extends IBasePresenter {
        void login(Context context);

    }
}
