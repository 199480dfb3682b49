/*
 * Loads the signed-in user's friends grouped by team and runs the team and friend actions for the
 * contacts tab. Each request takes the uid from DBUtils and subscribes to the matching module
 * call. A failed request calls onRequestFailed, and a null response does nothing. getFriends also
 * rebuilds the local Groups and Friends tables from the loaded teams before handing them to the
 * view. The write actions leave those tables alone: on success they call back to the view, with
 * refreshData for most of them and onTeamCancelSuccess for deleting a team.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.CreateTeamResponse;
import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.DeleteTeamResponse;
import com.dralero.him.bean.GetFriends;
import com.dralero.him.bean.MoveFriendToTeamResponse;
import com.dralero.him.bean.UpdateTeamNameResponse;
import com.dralero.him.mvp.contact.TabTwoContact;
import com.dralero.him.mvp.module.TabTwoModule;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.Friends;
import com.dralero.him.orm.Groups;

import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Subscriber;

/**
 * Presenter for the contacts tab: loads the friends by team, mirrors them into the local Friends
 * and Groups tables (read for remarks, icons and the move-to-team dialog), and runs the team and
 * friend actions. Arguments come in the order Tab2Fragment passes them.
 */
public class TabTwoPresenter extends BasePresenter implements TabTwoContact.TabPresenter {
    private TabTwoContact.TabView view;
    private TabTwoContact.TabModule module;

    public TabTwoPresenter(TabTwoContact.TabView view) {
        this.view = view;
        // The module is created here rather than passed in, so each presenter gets its own
        // instance.
        module = new TabTwoModule();
    }

    @Override
    public void getFriends() {
        String uid = DBUtils.getUid();
        module.getFriends(uid).subscribe(new Subscriber<GetFriends>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(GetFriends response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // The tables are rewritten before any view callback, so anything that
                        // reads Friends or Groups after these callbacks sees the data just loaded.
                        saveFriends(response.getData());
                        view.onRequestSuccess(response);
                        // Teams come from getData and the friend list from getList; both go to the
                        // view as received.
                        view.parseGroups(response.getData());
                        view.parseFriends(response.getList());
                    } else {
                        view.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Replaces the local teams and friends with the ones just loaded.
     */
    private void saveFriends(List<GetFriends.DataBean> teams) {
        DataSupport.deleteAll(Groups.class);
        DataSupport.deleteAll(Friends.class);
        // Both tables are cleared before this check, so a response with no teams leaves them empty
        // rather than stale.
        if (teams == null) return;
        for (GetFriends.DataBean team : teams) {
            Groups g = new Groups();
            g.gid = team.getGid();
            g.title = team.getTitle();
            g.save();
            // A team with a null friend list is still saved, just with no Friends rows under it.
            if (team.getFriends() == null) continue;
            for (GetFriends.DataBean.FriendsBean friend : team.getFriends()) {
                Friends f = new Friends();
                // The server's fuid is stored as uid and its fid as fid. EditFriendsActivity sends
                // uid to move a friend and fid to delete or block one.
                f.uid = friend.getFuid();
                f.fid = friend.getFid();
                f.remark = friend.getRemarks();
                f.username = friend.getUsername();
                f.icon = friend.getIcon();
                f.sign = friend.getSign();
                // Each friend row records the gid of the team it was listed under, which is how
                // EditFriendsActivity picks out one team's members.
                f.gid = team.getGid();
                f.save();
            }
        }
    }

    @Override
    public void udpateTeamName(String teamName, String teamId) {
        String uid = DBUtils.getUid();
        module.updateTeamName(uid, teamName, teamId).subscribe(new Subscriber<UpdateTeamNameResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(UpdateTeamNameResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // Success does not touch the local Groups row; the view's refreshData is
                        // left to bring the new name in.
                        view.refreshData();
                    } else {
                        view.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void cancelTeam(String teamId) {
        String uid = DBUtils.getUid();
        module.deleteTeam(uid, teamId).subscribe(new Subscriber<DeleteTeamResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(DeleteTeamResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // Deleting a team reports through its own callback instead of refreshData.
                        view.onTeamCancelSuccess();
                    } else {
                        view.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void createTeam(String teamName) {
        String uid = DBUtils.getUid();
        module.createTeam(uid, teamName).subscribe(new Subscriber<CreateTeamResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(CreateTeamResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        view.refreshData();
                    } else {
                        view.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void deleteFriend(String friendId, String type) {
        String uid = DBUtils.getUid();
        // The module takes friendId before uid here, a different order from the other calls in
        // this class.
        module.deleteFriend(friendId, uid, type).subscribe(new Subscriber<DeleteFriendAndBlackResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(DeleteFriendAndBlackResponse response) {
                if (response != null) {
                    // The server message is shown for both outcomes, whereas the other actions
                    // here show it only on failure.
                    view.showToast(response.getMsg());
                    if (response.getStatus() == 0) {
                        view.refreshData();
                    }
                }
            }
        });
    }

    @Override
    public void moveFriendToTeam(String teamId, String friendId) {
        String uid = DBUtils.getUid();
        // EditFriendsActivity passes the ticked friends' uids joined by commas as friendId.
        module.moveFriendToTeam(uid, teamId, friendId).subscribe(new Subscriber<MoveFriendToTeamResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(MoveFriendToTeamResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        view.refreshData();
                    } else {
                        view.showToast(response.getMsg());
                    }
                }
            }
        });
    }
}
