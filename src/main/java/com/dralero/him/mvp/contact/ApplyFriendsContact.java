package com.dralero.him.mvp.contact;

import com.dralero.him.bean.ApplyFriendsResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface ApplyFriendsContact {
    interface ApplyFriendsView extends IBaseView {
        /**
         * Success and failure callbacks carry no data; the view must hold the results it needs.
         */
        void onRequestSuccess();

        void onRequestFailed();
    }

    interface ApplyFriendsModule extends IBaseModule {
        /**
         * Paging arguments go as strings; the presenter gets page size from elsewhere.
         */
        Observable<ApplyFriendsResponse> getApplyFriends(String uid, String token, String page, String pageSize);
    }

    interface ApplyFriendsPresenter extends IBasePresenter {
        void getApplyFriends(String uid,String token ,String page);
    }
}
