/*
 * Handles two requests. getList loads a list with the view's parameter map. accept sends an
 * acceptance for one entry, identified by fid with a remark, on behalf of the locally stored uid.
 * Both show loading on start, hide it on completion or error, report stream errors through
 * onRequestFailed, and treat a status of 0 as success.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.AcceptApplyResponse;
import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.mvp.contact.NewFriendsContact;
import com.dralero.him.mvp.module.NewFriendsModule;
import com.dralero.him.orm.DBUtils;

import rx.Subscriber;

public class NewFriendsPresenter extends BasePresenter implements NewFriendsContact.NewFriendsPresenter {
    private NewFriendsContact.NewFriendsView view;
    private NewFriendsContact.NewFriendsModule module;

    public NewFriendsPresenter(NewFriendsContact.NewFriendsView view) {
        this.view = view;
        module = new NewFriendsModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<NewFriendsResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // onRequestSuccess is signalled in onCompleted, after onNext, whichever status
                // branch ran.
                view.onRequestSuccess();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(NewFriendsResponse newFriendsResponse) {
                // A null response is ignored, leaving only the onCompleted callbacks to update the
                // view.
                if (newFriendsResponse != null) {
                    if (newFriendsResponse.getStatus() == 0) {
                        view.notifyAdapter(newFriendsResponse);
                    } else {
                        view.showToast(newFriendsResponse.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void accept(String fid,String remark) {
        // The current user id is read from DBUtils each time the method runs, not taken from the
        // view.
        module.acceptApply(DBUtils.getUid(),fid,remark).subscribe(new Subscriber<AcceptApplyResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Accept errors use the same onRequestFailed callback as list errors, so that
                // callback alone does not say which request failed.
                view.onRequestFailed();
            }

            @Override
            public void onNext(AcceptApplyResponse acceptApplyResponse) {
                if (acceptApplyResponse != null) {
                    if (acceptApplyResponse.getStatus() == 0) {
                        view.onAcceptSuccess();
                    } else {
                        view.showToast(acceptApplyResponse.getMsg());
                    }
                }
            }
        });
    }
}
