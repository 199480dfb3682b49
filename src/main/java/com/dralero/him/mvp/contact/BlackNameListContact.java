/*
 * Contract tying the black-name-list view, presenter and module together. The presenter's getList
 * and remove take no arguments, while both module calls need a parameter map; getRemoveParams on
 * the view is where a removal map can come from. Removal answers with a PingLunResponse and has
 * its own success and failure callbacks.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.BlackNameListResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface BlackNameListContact {
    interface BlackNameListView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void onRemoveRequestSuccess();

        void onRemoveRequestFailed();

        void initAdapter();

        void notifyAdapter(BlackNameListResponse data);

        Map<String, String> getRemoveParams();
    }

    interface BlackNameListModule extends IBaseModule {
        Observable<BlackNameListResponse> getList(Map<String,String> params);

        Observable<PingLunResponse> remove(Map<String,String> params);
    }

    interface BlackNameListPresenter extends IBasePresenter {
        void getList();

        void remove();
    }
}
