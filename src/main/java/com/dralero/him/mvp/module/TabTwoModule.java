/*
 * Backs the second tab's friend and group screens. Each method passes its ids and names straight
 * to one request-manager call and returns the Observable wrapped by the inherited subscribe
 * helper. The methods share no state, so they can be called in any order.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.CreateTeamResponse;
import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.DeleteTeamResponse;
import com.dralero.him.bean.GetFriends;
import com.dralero.him.bean.MoveFriendToTeamResponse;
import com.dralero.him.bean.UpdateTeamNameResponse;
import com.dralero.him.mvp.contact.TabTwoContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class TabTwoModule extends BaseModule implements TabTwoContact.TabModule {

    /**
     * The friend list comes from the manager's getGroupList endpoint and is keyed only by uid.
     */
    @Override
    public Observable<GetFriends> getFriends(String uid) {
        return subscribe(RetrofitTools.getManager().getGroupList(uid));
    }


    @Override
    public Observable<CreateTeamResponse> createTeam(String uid, String gname) {
        return subscribe(RetrofitTools.getManager().createTeam(uid, gname));
    }

    @Override
    public Observable<UpdateTeamNameResponse> updateTeamName(String uid, String gname, String gid) {
        return subscribe(RetrofitTools.getManager().updateTeamName(uid, gname, gid));
    }

    @Override
    public Observable<DeleteTeamResponse> deleteTeam(String uid, String gid) {
        return subscribe(RetrofitTools.getManager().deleteTeam(uid, gid));
    }

    /**
     * fuids travels as a single string, so the caller sets the format for several friend ids.
     */
    @Override
    public Observable<MoveFriendToTeamResponse> moveFriendToTeam(String uid, String gid, String fuids) {
        return subscribe(RetrofitTools.getManager().moveFriendToTeam(uid, gid, fuids));
    }

    /**
     * The argument order here is fid, uid, atonce, matching the manager call rather than the
     * uid-first order of the other methods.
     */
    @Override
    public Observable<DeleteFriendAndBlackResponse> deleteFriend(String fid, String uid, String atonce) {
        return subscribe(RetrofitTools.getManager().deleteFriend(fid, uid, atonce));
    }

}
