/*
 * Contract for a gift list: the presenter's getList takes no arguments, the module's takes a
 * parameter map, and notifyAdapter receives each MyGiftResponse2 alongside an initAdapter hook.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.MyGiftResponse2;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface MyGiftContact {
    interface MyGiftView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void notifyAdapter(MyGiftResponse2 data);

        void initAdapter();
    }

    interface MyGiftModule extends IBaseModule {
        Observable<MyGiftResponse2> getList(Map<String,String> params);
    }

    interface MyGiftPresenter extends IBasePresenter {
        void getList();
    }
}
