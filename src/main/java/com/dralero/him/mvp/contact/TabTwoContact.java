/*
 * Declares the roles for a friends tab with teams. The module loads friends and teams, and can
 * rename, delete and create a team, delete a friend and move a friend into a team. Each module
 * call takes a userId that the matching presenter method omits. The view gets the GetFriends
 * result, team and friend lists, and callbacks for cancel, refresh and failure.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.CreateTeamResponse;
import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.DeleteTeamResponse;
import com.dralero.him.bean.GetFriends;
import com.dralero.him.bean.MoveFriendToTeamResponse;
import com.dralero.him.bean.UpdateTeamNameResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.List;

import rx.Observable;

public interface TabTwoContact {

    interface TabModule extends IBaseModule{
        Observable<GetFriends> getFriends(String userId);
        /**
         * Parameter order is userId, teamName, teamId. The presenter's udpateTeamName keeps
         * teamName before teamId.
         */
        Observable<UpdateTeamNameResponse> updateTeamName(String userId,String teamName,String teamId);
        /**
         * The presenter calls this action cancelTeam, and its view callback is
         * onTeamCancelSuccess.
         */
        Observable<DeleteTeamResponse> deleteTeam(String userId,String teamId);
        Observable<CreateTeamResponse> createTeam(String userId,String teamName);
        /**
         * The type string is sent unchanged.
         */
        Observable<DeleteFriendAndBlackResponse> deleteFriend(String friendId,String userId,String type);
        /**
         * The order here is userId, teamId, friendId. The presenter's moveFriendToTeam keeps
         * teamId before friendId.
         */
        Observable<MoveFriendToTeamResponse> moveFriendToTeam(String userId,String teamId,String friendId);
    }

    interface TabView extends IBaseView{
        /**
         * Receives the whole GetFriends object, while parseGroups and parseFriends take its
         * DataBean and ListBean lists separately.
         */
        void onRequestSuccess(GetFriends friends);
        void onTeamCancelSuccess();
        void onRequestFailed();
        void parseGroups(List<GetFriends.DataBean> groups);
        void parseFriends(List<GetFriends.ListBean> friends);
        void refreshData();
    }

    interface TabPresenter extends IBasePresenter{
        void getFriends();
        void udpateTeamName(String teamName,String teamId);
        void cancelTeam(String teamId);
        void createTeam(String teamName);
        /**
         * Passes friendId and type, and the module's deleteFriend puts userId between them.
         */
        void deleteFriend(String friendId,String type);
        void moveFriendToTeam(String teamId,String friendId);
    }

}
