/*
 * Sends one withdrawal request whose parameters the view builds entirely, and drives the loading
 * indicator around it: shown in onStart, hidden in onCompleted or onError.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.TiXianActivityResponse;
import com.dralero.him.mvp.contact.TiXianActivityContact;
import com.dralero.him.mvp.module.TiXianActivityModule;

import java.util.Map;

import rx.Subscriber;

/**
 * Presenter for a withdrawal request; the view builds the whole parameter map.
 */
public class TiXianActivityPresenter extends BasePresenter implements TiXianActivityContact.TiXianActivityPresenter {
    private TiXianActivityContact.TiXianActivityView view;
    private TiXianActivityContact.TiXianActivityModule module;

    public TiXianActivityPresenter(TiXianActivityContact.TiXianActivityView view) {
        this.view = view;
        module = new TiXianActivityModule();
    }

    @Override
    public void getTiXian(Map<String, String> map) {
        module.getTiXianActivity(map).subscribe(new Subscriber<TiXianActivityResponse>() {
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
                // A transport error shows a fixed network-error toast and then the failure
                // callback.
                view.showToast("网络错误，请稍后再试");
                view.onRequestFailed();
            }

            @Override
            public void onNext(TiXianActivityResponse response) {
                if (response != null) {
                    // Any non-null response shows the server's message first. Status 0 then counts
                    // as success, and every other status as failure.
                    view.showToast(response.getMsg());
                    if (response.getStatus() == 0) {
                        view.onRequestSuccess();
                    } else {
                        view.onRequestFailed();
                    }
                }
            }
        });
    }
}
