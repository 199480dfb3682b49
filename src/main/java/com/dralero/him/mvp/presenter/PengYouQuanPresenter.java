/*
 * Drives a list screen and several one-shot actions by calling the module, which returns Rx
 * observables, and turning each observable's events into view callbacks. Every request follows the
 * same shape: onStart shows the loading indicator, onNext hands the response or its status to the
 * view, and onError or onCompleted hides the indicator. The two list requests read their
 * parameters from view.getParams_2(). guanzhu reads view.getGzParams(), and shouchang and dashang
 * take their parameter maps from the caller. The view and module are fixed at construction and
 * shared by all calls.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.PengYouQuanContact;
import com.dralero.him.mvp.module.PengYouQuanModule;

import java.util.Map;

import rx.Subscriber;

public class PengYouQuanPresenter extends BasePresenter implements PengYouQuanContact.PengYouQuanPresenter {

    /**
     * Target of every callback from every subscriber in this presenter, held for the presenter's
     * lifetime.
     */
    private PengYouQuanContact.PengYouQuanView view;
    private PengYouQuanContact.PengYouQuanModule module;

    public PengYouQuanPresenter(PengYouQuanContact.PengYouQuanView view) {
        this.view = view;
        // The module is created here rather than passed in, so each presenter owns its own
        // instance.
        module = new PengYouQuanModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<PengYouQuanResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // Success and load-more completion are signalled only in onCompleted, after every
                // onNext has delivered its response; an error ends the stream without them, so the
                // view gets onRequestFailed instead.
                view.onRequestSuccess();
                view.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(PengYouQuanResponse response) {
                // The response reaches the adapter without a status check; the status is only
                // inspected in the action requests below.
                view.notifyAdapter(response);
            }

            @Override
            public void onStart() {
                // super.onStart() keeps the Subscriber base behaviour, and Rx calls onStart before
                // any item is emitted, so the indicator is up before a response can arrive.
                super.onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void getMyFlowList() {
        // Same flow as getList, against the module's getMyFlowList request with the same view
        // parameters.
        module.getMyFlowList(view.getParams_2()).subscribe(new Subscriber<PengYouQuanResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.onRequestSuccess();
                view.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(PengYouQuanResponse response) {
                view.notifyAdapter(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void guanzhu() {
        // Parameters are read from the view at call time, not passed in.
        module.guanzhu(view.getGzParams()).subscribe(new Subscriber<PingLunResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Only a stream error reaches onGuanZhuFailed; a non-zero status instead shows the
                // server message from onNext.
                view.onGuanZhuFailed();
            }

            @Override
            public void onNext(PingLunResponse response) {
                // Status 0 means success; for example, status 1 shows response.getMsg() as a toast
                // and onGuanZhuSuccess is not called.
                if(response.getStatus() == 0){
                    view.onGuanZhuSuccess();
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

    @Override
    public void shouchang(Map<String, String> params) {
        module.shouchang(params).subscribe(new Subscriber<PingLunResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Errors show the exception message directly as a toast rather than calling a
                // dedicated failure callback.
                view.showToast(e.getMessage());
            }

            @Override
            public void onNext(PingLunResponse response) {
                if(response.getStatus() == 0){
                    view.onShouChangSuccess();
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

    @Override
    public void dashang(Map<String, String> map) {
        module.dashang(map).subscribe(new Subscriber<PingLunResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showToast(e.getMessage());
            }

            @Override
            public void onNext(PingLunResponse response) {
                if(response.getStatus() == 0){
                    // Success has no view callback; the view learns of it only through this fixed
                    // toast.
                    view.showToast("打赏成功！");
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
