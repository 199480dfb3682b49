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
         * uid is the sender, which the presenter adds; then the friend, the message and the remark.
         */
        Observable<ApplyFriendsResponse> getApplyFriends(String uid, String fuid, String acontent, String fuid_beiz);
    }

    interface ApplyFriendsPresenter extends IBasePresenter {
        void getApplyFriends(String buid,String acontent ,String bname);
    }
}
