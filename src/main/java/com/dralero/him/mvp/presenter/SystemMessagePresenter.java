/*
 * Fetches a list using view.getParams_2() and forwards each status-0 response to the adapter.
 * Non-zero statuses become toasts and errors call onRequestFailed. Completion hides loading and
 * ends load-more.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.mvp.contact.SystemMessageContact;
import com.dralero.him.mvp.module.SystemMessageModule;

import rx.Subscriber;

/**
 * 系统消息
 */
public class SystemMessagePresenter extends BasePresenter implements SystemMessageContact.SystemMessagePresenter {

    private SystemMessageContact.SystemMessageView view;
    private SystemMessageContact.SystemMessageModule module;

    public SystemMessagePresenter(SystemMessageContact.SystemMessageView view) {
        this.view = view;
        module = new SystemMessageModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<SystemMessageResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // Unlike the other list presenters, completion ends load-more without calling
                // onRequestSuccess.
                view.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(SystemMessageResponse response) {
                // A status-0 response goes to notifyAdapter; for example, status 2 shows its
                // message and leaves the adapter untouched.
                if(response.getStatus() == 0){
                    view.notifyAdapter(response);
                }else{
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
}
