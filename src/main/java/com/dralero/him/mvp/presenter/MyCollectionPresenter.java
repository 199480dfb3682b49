/*
 * Backs a list screen with four actions. getList loads a page from the view's parameters, and
 * guanzhu, shouchang and dashang each send one request through MyCollectionModule. Every call
 * subscribes with an RxJava Subscriber that shows loading on start and hides it on completion or
 * error. The three action calls share the PingLunResponse type and treat status 0 as success.
 * getList hands its response to the view without a status check.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.MyCollectionContact;
import com.dralero.him.mvp.module.MyCollectionModule;

import java.util.Map;

import rx.Subscriber;

public class MyCollectionPresenter extends BasePresenter implements MyCollectionContact.MyCollectionPresenter {
    private MyCollectionContact.MyCollectionView view;
    /**
     * Typed as the concrete MyCollectionModule rather than a contract interface, unlike the module
     * fields in the other presenters.
     */
    private MyCollectionModule module;

    public MyCollectionPresenter(MyCollectionContact.MyCollectionView view) {
        this.view = view;
        module = new MyCollectionModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<PengYouQuanResponse>() {
            @Override
            public void onCompleted() {
                // All three view callbacks run on completion, after notifyAdapter has already
                // received the page in onNext.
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
                // The response goes to notifyAdapter as is; this presenter reads neither its
                // status nor its message.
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
        // Params come from view.getGzParams(). On error onGuanZhuFailed is called.
        module.guanzhu(view.getGzParams()).subscribe(new Subscriber<PingLunResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden before onGuanZhuFailed, so the view is already out of the
                // loading state when it handles the failure.
                view.hideLoading();
                view.onGuanZhuFailed();
            }

            @Override
            public void onNext(PingLunResponse pingLunResponse) {
                if (pingLunResponse.getStatus() == 0) {
                    view.onGuanZhuSuccess();
                } else {
                    view.showToast(pingLunResponse.getMsg());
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
    public void shouchang(Map<String, String> map) {
        // The caller builds the request map. Success calls onShouChangSuccess, and a non-zero
        // status shows the server message.
        module.shouchang(map).subscribe(new Subscriber<PingLunResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // The raw throwable message is shown as the toast. It may be null.
                view.showToast(e.getMessage());
            }

            @Override
            public void onNext(PingLunResponse pingLunResponse) {
                if (pingLunResponse.getStatus() == 0) {
                    view.onShouChangSuccess();
                } else {
                    view.showToast(pingLunResponse.getMsg());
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
        // Same flow as shouchang, but success is reported only as a fixed toast, with no dedicated
        // view callback.
        module.dashang(map).subscribe(new Subscriber<PingLunResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Errors show the raw throwable message, as in shouchang.
                view.showToast(e.getMessage());
            }

            @Override
            public void onNext(PingLunResponse pingLunResponse) {
                if (pingLunResponse.getStatus() == 0) {
                    view.showToast("打赏成功！");
                } else {
                    view.showToast(pingLunResponse.getMsg());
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
