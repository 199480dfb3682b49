/*
 * Sends a friend request and reports the result to the view. The current uid from DBUtils is
 * joined with the target's id, message and name in one module call. The subscriber shows loading
 * on start, hides it on completion or error, and turns the server status into a toast plus a
 * success callback.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.ApplyFriendsResponse;
import com.dralero.him.mvp.contact.ApplyFriendsContact;
import com.dralero.him.mvp.module.ApplyFriendsModule;
import com.dralero.him.orm.DBUtils;

import rx.Subscriber;

public class ApplyFriendsPresenter extends BasePresenter implements ApplyFriendsContact.ApplyFriendsPresenter {

    private ApplyFriendsContact.ApplyFriendsView view;
    private ApplyFriendsContact.ApplyFriendsModule module;

    public ApplyFriendsPresenter(ApplyFriendsContact.ApplyFriendsView view) {
        this.view = view;
        module = new ApplyFriendsModule();
    }

    @Override
    public void getApplyFriends(String buid, String acontent, String bname) {
        // The uid is read on each call, so each request uses the value current at that moment.
        String uid = DBUtils.getUid();
        module.getApplyFriends(uid, buid, acontent, bname).subscribe(new Subscriber<ApplyFriendsResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // RxJava calls either onCompleted or onError, never both, so loading must be
                // hidden here as well.
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(ApplyFriendsResponse response) {
                // A null response is skipped. Otherwise the server message is shown either way,
                // and only status 0 also calls onRequestSuccess.
                if (response!=null){
                    if (response.getStatus()==0){
                        view.showToast(response.getMsg());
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
