/*
 * Moves friends into a group and blocks or deletes friends. moveFriendToTeam reads the uid from
 * DBUtils and sends nothing when it is null or empty; backOrDeleteFriends takes all its parameters
 * from the view. Each request shows loading on start and hides it on completion or error. Status 0
 * triggers refreshData or onRequestSuccess, and any other status shows the server message.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.MoveFriendToTeamResponse;
import com.dralero.him.mvp.contact.EditFriendsContact;
import com.dralero.him.mvp.module.EditFriendsModule;
import com.dralero.him.orm.DBUtils;

import rx.Subscriber;

public class EditFriendsPresenter extends BasePresenter implements EditFriendsContact.EditFriendsPresenter {

    private EditFriendsContact.EditFriendsView view;
    private EditFriendsContact.EditFriendsModule module;

    public EditFriendsPresenter(EditFriendsContact.EditFriendsView view) {
        this.view = view;
        module=new EditFriendsModule();
    }

    @Override
    public void moveFriendToTeam(String gid,String fuid) {
        String uid = DBUtils.getUid();
        // With no uid the method returns silently: no loading, toast or callback reaches the view.
        if (uid!=null && !"".equals(uid)){
            module.moveFriendsToGroup(uid,gid,fuid).subscribe(new Subscriber<MoveFriendToTeamResponse>() {
                @Override
                public void onCompleted() {
                    view.hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    // A network error shows a fixed message instead of a server one, because there
                    // is no response to read.
                    view.showToast("移动失败");
                }

                @Override
                public void onNext(MoveFriendToTeamResponse moveFriendToTeamResponse) {
                    if (moveFriendToTeamResponse!=null){
                        if (moveFriendToTeamResponse.getStatus()==0){
                            // On success the view reloads its own data rather than receiving this
                            // response.
                            view.refreshData();
                        }else {
                            view.showToast(moveFriendToTeamResponse.getMsg());
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    view.showLoading();
                }
            });
        }
    }

    @Override
    public void backOrDeleteFriends() {
        // getParams_2 supplies every field of this request, so the view alone decides what it
        // contains.
        module.backOrDeleteFriends(view.getParams_2()).subscribe(new Subscriber<DeleteFriendAndBlackResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(DeleteFriendAndBlackResponse response) {
                // A null response is ignored, which leaves only the hideLoading call from
                // onCompleted.
                if (response!=null){
                    if (response.getStatus()==0){
                        view.onRequestSuccess();
                    }else {
                        view.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }
}
