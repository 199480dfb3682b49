/*
 * Contract for listing groups: the presenter's getList has no arguments while the module expects a
 * parameter map, and results reach the view through initAdapter and notifyAdapter. createGroup is
 * a presenter action taking no arguments.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.GroupListResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface GroupListContact {
    interface GroupListView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void initAdapter();

        void notifyAdapter(GroupListResponse data);
    }

    interface GroupListModule extends IBaseModule {
        Observable<GroupListResponse> getList( Map<String,String> params);
    }

    interface GroupListPresenter extends IBasePresenter {
        void getList();

        void createGroup();
    }
}
