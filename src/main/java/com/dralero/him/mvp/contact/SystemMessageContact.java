/*
 * Declares the roles for a message list: one module call returning an Observable, a presenter
 * trigger, and view methods for the adapter and the outcome.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface SystemMessageContact {

    interface SystemMessageModule extends IBaseModule{
        Observable<SystemMessageResponse> getList(Map<String,String> params);
    }

    interface SystemMessageView extends IBaseView{

        void initAdapter();

        void notifyAdapter(SystemMessageResponse response);

        void onRequestSuccess();

        void onRequestFailed();
    }

    interface SystemMessagePresenter extends IBasePresenter{
        /**
         * Takes no arguments while the module needs a map, so an implementation provides the
         * parameters.
         */
        void getList();
    }

}
