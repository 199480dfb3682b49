/*
 * Contract for editing friends: view callbacks, a module with two network calls, and a presenter
 * that starts them. backOrDeleteFriends takes a parameter map in the module but nothing in the
 * presenter. moveFriendToTeam passes group_id and ids, while the module call also needs uid, which
 * the presenter signature lacks. refreshData lets the view reload after a change.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.MoveFriendToTeamResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface EditFriendsContact {
    interface EditFriendsView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void refreshData();
    }

    interface EditFriendsModule extends IBaseModule {
        Observable<DeleteFriendAndBlackResponse> backOrDeleteFriends(Map<String,String> params);

        /**
         * Uid, group_id and ids go as strings; ids can name several friends in one call.
         */
        Observable<MoveFriendToTeamResponse> moveFriendsToGroup(String uid, String group_id, String ids);
    }

    interface EditFriendsPresenter extends IBasePresenter {
        void backOrDeleteFriends();

        void moveFriendToTeam(String group_id, String ids);
    }
}
