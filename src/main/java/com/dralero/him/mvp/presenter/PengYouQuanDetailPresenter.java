/*
 * Sends four requests through one module and reports each one to the view. getList loads content
 * with the view's parameter map, pinglun and dianzan take their maps from dedicated view getters,
 * and shanchu takes a map from the caller. Every call shows loading on start and hides it on
 * completion or error. Each request has its own success and failure callbacks, so the view can
 * tell which one finished. A status of 0 is success in every case; any other status toasts the
 * server message.
 */
package com.dralero.him.mvp.presenter;

import android.util.Log;

import com.dralero.him.bean.PengYouQuanDetailResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.PengYouQuanDetailContact;
import com.dralero.him.mvp.module.PengYouQuanDetailModule;

import java.util.Map;

import rx.Subscriber;

public class PengYouQuanDetailPresenter extends BasePresenter implements PengYouQuanDetailContact.PengYouQuanDetailPresenter {
    private PengYouQuanDetailContact.PengYouQuanDetailView view;
    private PengYouQuanDetailContact.PengYouQuanDetailModule module;

    public PengYouQuanDetailPresenter(PengYouQuanDetailContact.PengYouQuanDetailView view) {
        this.view = view;
        module = new PengYouQuanDetailModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<PengYouQuanDetailResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // Load-more is ended only on completion; errors go through onRequestFailed
                // instead.
                view.loadMoreComplete();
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
                Log.e("tag", "onError");
            }

            @Override
            public void onNext(PengYouQuanDetailResponse pengYouQuanResponse) {
                if (pengYouQuanResponse.getStatus() == 0) {
                    view.notifyAdapter(pengYouQuanResponse);
                } else {
                    view.showToast(pengYouQuanResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void pinglun() {
        // The parameters come from getPinglunParams when this runs, so the view must have them
        // ready before calling.
        module.pinglun(view.getPinglunParams()).subscribe(new Subscriber<PingLunResponse>() {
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
                // A dedicated failure callback keeps a failed pinglun separate from a failed list
                // load.
                view.onPinglunRequestFailed();
            }

            @Override
            public void onNext(PingLunResponse pingLunResponse) {
                // A non-zero status does not call onPinglunRequestFailed; that callback is kept
                // for stream errors only.
                if (pingLunResponse.getStatus() == 0) {
                    view.onPinglunRequestSuccess();
                } else {
                    view.showToast(pingLunResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void dianzan() {
        // The parameters come from getDianZanParams when this runs. Only stream errors reach
        // onDianZanRequestFailed, while a non-zero status shows a toast instead.
        module.dianzan(view.getDianZanParams()).subscribe(new Subscriber<PingLunResponse>() {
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
                view.onDianZanRequestFailed();
            }

            @Override
            public void onNext(PingLunResponse pingLunResponse) {
                if (pingLunResponse.getStatus() == 0) {
                    view.onDianZanRequestSuccess();
                } else {
                    view.showToast(pingLunResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void shanchu(Map<String, String> stringStringMap) {
        // The caller's map goes to the module unchanged, with no checks, so an empty map is sent
        // as is.
        module.shanchu(stringStringMap).subscribe(new Subscriber<PingLunResponse>() {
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
                // The exception message is toasted directly. That message may be null or
                // technical text.
                view.showToast(e.getMessage());
            }

            @Override
            public void onNext(PingLunResponse pingLunResponse) {
                if (pingLunResponse.getStatus() == 0) {
                    // Success is reported through onDelRequestSuccess; the onCompleted that
                    // follows only hides loading.
                    view.onDelRequestSuccess();
                } else {
                    view.showToast(pingLunResponse.getMsg());
                }
            }
        });
    }
}
