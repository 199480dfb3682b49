/*
 * Declares the roles for setting a remark: one module call and plain success and failure
 * callbacks.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.SetRemarkResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface SetRemarkContact {

    interface SetRemarkModule extends IBaseModule{

        Observable<SetRemarkResponse> getSetRemark(String userId,String id,String memo);

    }

    interface SetRemarkView extends IBaseView{

        void onRequestSuccess();

        void onRequestFailed();

    }

    interface SetRemarkPresenter extends IBasePresenter{
        /**
         * Omits the userId that the module's getSetRemark requires, so an implementation adds it.
         */
        void getSetRemark(String id,String memo);
    }

}
