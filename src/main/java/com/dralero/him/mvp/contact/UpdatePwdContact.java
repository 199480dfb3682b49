/*
 * Declares the roles for a password update: one string goes to the module, and the view gets
 * success or failure.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.UpdatePwdResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface UpdatePwdContact {

    interface UpdatePwdModule extends IBaseModule{
        /**
         * The only parameter is the password, with no user id or second password.
         */
        Observable<UpdatePwdResponse> getUpdatePwd(String password);
    }

    interface UpdatePwdView extends IBaseView{

        void onRequestSuccess();

        void onRequestFailed();
    }

    interface UpdatePwdPresenter extends IBasePresenter{

        void getUpdatePwd(String password);

    }

}
