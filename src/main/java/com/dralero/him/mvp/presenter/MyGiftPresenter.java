/*
 * Fetches a list using the view's parameter map and hands a successful response to the view's
 * adapter, toasting the server message otherwise.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.MyGiftResponse2;
import com.dralero.him.mvp.contact.MyGiftContact;
import com.dralero.him.mvp.module.MyGiftModule;

import rx.Subscriber;

public class MyGiftPresenter extends BasePresenter implements MyGiftContact.MyGiftPresenter {
    private MyGiftContact.MyGiftView view;
    private MyGiftContact.MyGiftModule module;

    public MyGiftPresenter(MyGiftContact.MyGiftView view) {
        this.view = view;
        module = new MyGiftModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<MyGiftResponse2>() {
            @Override
            public void onCompleted() {
                // onCompleted follows onNext, so onRequestSuccess is signalled after either branch
                // there runs, including when the status was not 1.
                view.hideLoading();
                view.onRequestSuccess();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(MyGiftResponse2 myGiftResponse2) {
                // Unlike the other presenters here, success is a status of 1.
                if (myGiftResponse2.getStatus()==1) {
                    view.notifyAdapter(myGiftResponse2);
                } else {
                    view.showToast(myGiftResponse2.getMsg());
                }
            }
        });
    }
}
