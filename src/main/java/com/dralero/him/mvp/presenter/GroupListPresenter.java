/*
 * Loads a paged group list. getList passes the view's parameter map to GroupListModule and routes
 * the RxJava result back to the view, showing loading on start and hiding it on completion or
 * error.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.GroupListResponse;
import com.dralero.him.mvp.contact.GroupListContact;
import com.dralero.him.mvp.module.GroupListModule;

import rx.Subscriber;

public class GroupListPresenter extends BasePresenter implements GroupListContact.GroupListPresenter {
    private GroupListContact.GroupListView view;
    private GroupListContact.GroupListModule module;

    public GroupListPresenter(GroupListContact.GroupListView view) {
        this.view = view;
        module = new GroupListModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<GroupListResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // Completion signals loadMoreComplete rather than onRequestSuccess. The list
                // update itself happens earlier, in onNext, when the status is 0.
                view.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(GroupListResponse response) {
                if (response.getStatus() == 0) {
                    view.notifyAdapter(response);
                } else {
                    view.showToast(response.getMsg());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void createGroup() {

    }

}
