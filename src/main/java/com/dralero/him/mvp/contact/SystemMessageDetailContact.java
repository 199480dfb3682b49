/*
 * Declares the roles for a single message. The presenter and module both take a message id. The
 * view's success callback receives the whole response.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.SystemMessageDetailResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface SystemMessageDetailContact {

    interface SystemMessageDetailModule extends IBaseModule{
        Observable<SystemMessageDetailResponse> getSystemMessageDetail(String messageId);
    }

    interface SystemMessageDetailView extends IBaseView{
        /**
         * Unlike the list contracts, the success callback carries the response directly instead of
         * going through an adapter method.
         */
        void onRequestSuccess(SystemMessageDetailResponse response);

        void onRequestFailed();
    }

    interface SystemMessageDetailPresenter extends IBasePresenter{
        void getSystemMessageDetail(String messageId);
    }

}
