/*
 * Loads the block list and removes entries from it. Both methods take their request parameters
 * from the view at call time, show loading on start and hide it on completion. List results go to
 * notifyAdapter, while removal results go to separate remove success and failure callbacks.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.BlackNameListResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.BlackNameListContact;
import com.dralero.him.mvp.module.BlackNameListModule;

import rx.Subscriber;

public class BlackNameListPresenter extends BasePresenter implements BlackNameListContact.BlackNameListPresenter {

    private BlackNameListContact.BlackNameListView view;
    private BlackNameListContact.BlackNameListModule module;

    public BlackNameListPresenter(BlackNameListContact.BlackNameListView view) {
        this.view = view;
        module=new BlackNameListModule();
    }

    @Override
    public void getList() {
        // getParams_2 is read when getList runs, so the view must have its parameters ready before
        // this call.
        module.getList(view.getParams_2()).subscribe(new Subscriber<BlackNameListResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // loadMoreComplete runs only on completion, after onNext has already handed the
                // response to the adapter.
                view.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(BlackNameListResponse response) {
                // Status 0 hands the whole response to the adapter. Any other status uses the same
                // failure callback as a network error.
                if (response.getStatus()==0){
                    view.notifyAdapter(response);
                }else {
                    view.onRequestFailed();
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
    public void remove() {
        // Removal parameters come from getRemoveParams, and only the status of the PingLunResponse
        // reply is read.
        module.remove(view.getRemoveParams()).subscribe(new Subscriber<PingLunResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRemoveRequestFailed();
            }

            @Override
            public void onNext(PingLunResponse response) {
                if (response.getStatus()==0){
                    view.onRemoveRequestSuccess();
                }else {
                    view.onRemoveRequestFailed();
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
