/*
 * Contract for changing the phone number with two calls. getCode requests a code for a phone and
 * has its own success callback, onGetcodeSuccess. getModifyPhone sends the change as a string map,
 * with the same map type in presenter and module.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.bean.ModifyPhoneResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface ModifyPhoneContact {
    interface ModifyPhoneView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void onGetcodeSuccess();
    }

    interface ModifyPhoneModule extends IBaseModule {
        Observable<GetCodeResponse> getCode(String phone);

        Observable<ModifyPhoneResponse> getModifyPhone(Map<String, String> params);
    }

    interface ModifyPhonePresenter extends IBasePresenter {
        void getModifyPhone(Map<String, String> params);

        void getCode(String phone);
    }
}
