package com.dralero.him.mvp.contact;

import com.dralero.him.bean.AcceptApplyResponse;
import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

/**
 * Contract for incoming friend requests: it loads the list and answers one request.
 */
public interface NewFriendsContact {

    interface NewFriendsModule extends IBaseModule{
        Observable<NewFriendsResponse> getList(Map<String,String> params);

        /**
         * The user id is passed explicitly here. The presenter's accept adds it, because accept
         * only receives friendId and remarks.
         */
        Observable<AcceptApplyResponse> acceptApply(String userId,String friendId,String remarks);
    }

    interface NewFriendsView extends IBaseView{
        void initAdapter();

        void notifyAdapter(NewFriendsResponse response);

        void onRequestSuccess();

        void onRequestFailed();

        void onAcceptSuccess();
    }

    interface NewFriendsPresenter extends IBasePresenter{
        void getList();

        /**
         * The remarks string goes to the module unchanged.
         */
        void accept(String friendId,String remarks);
    }

}
