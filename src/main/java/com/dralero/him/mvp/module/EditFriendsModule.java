/*
 * Carries out friend edits for the contract: moving a set of friends into a group, and deleting or
 * blacklisting friends. Neither method keeps state. Each builds a request through the shared
 * manager and returns it through subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.MoveFriendToTeamResponse;
import com.dralero.him.mvp.contact.EditFriendsContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class EditFriendsModule extends BaseModule implements EditFriendsContact.EditFriendsModule{
    @Override
    public Observable<MoveFriendToTeamResponse> moveFriendsToGroup(String uid, String gid, String fuids) {
        // Arguments are passed in the order uid, gid, fuids, which is the same order
        // getManager().moveFriendToTeam takes them.
        return subscribe(RetrofitTools.getManager().moveFriendToTeam(uid,gid,fuids));
    }

    @Override
    public Observable<DeleteFriendAndBlackResponse> backOrDeleteFriends(Map<String, String> paramsMap) {
        // The back and delete cases both go through the same deleteFriend request, so the map's
        // contents alone tell them apart.
        return subscribe(RetrofitTools.getManager().deleteFriend(paramsMap));
    }
}
