/*
 * Contract for changing the password with one call: presenter and module both take a string
 * parameter map, and the view hears only success or failure.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.ModifyPwdResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface ModifyPwdContact {
    interface ModifyPwdView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();
    }

    interface ModifyPwdModule extends IBaseModule {
        Observable<ModifyPwdResponse> getModifyPwd(Map<String, String> params);
    }

    interface ModifyPwdPresenter extends IBasePresenter {
        void getModifyPwd(Map<String, String> params);
    }
}
