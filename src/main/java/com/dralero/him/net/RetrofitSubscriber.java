/*
 * Base RxJava 1 subscriber that ties a request to an IBaseView: onStart shows loading, and onNext
 * passes a non-null item to onSuccess or turns a null one into an error. When mult is true,
 * onCompleted and onError close the list indicator for the view's current ViewState and hide
 * loading. Subclasses supply onSuccess and onFailed.
 */
package com.dralero.him.net;

import com.dralero.him.mvp.IBaseView;
import com.dralero.him.view.ViewState;

import rx.Observer;
import rx.Subscriber;

/**
 * Retrofit订阅者的基类
 */
public abstract class RetrofitSubscriber<T> extends Subscriber<T> implements Observer<T> {
    public IBaseView view;

    /**
     * view must be non-null by subscription, since onStart calls showLoading without a check,
     * while onCompleted and onError skip the view when it is null.
     */
    public RetrofitSubscriber(IBaseView view, boolean mult) {
        this.view = view;
        isMult = mult;
    }

    /**
     * When false, onCompleted and onError leave the view untouched, so this class never calls
     * hideLoading.
     */
    private boolean isMult;

    @Override
    public void onStart() {
        super.onStart();
        view.showLoading();
    }

    @Override
    public void onCompleted() {
        if (view != null && isMult) {
            ViewState state = view.getRecyclerViewState();
            // The state read from the view decides which list indicator to close.
            switch (state) {
                case PULL:
                    view.endPull();
                    break;
                case LOAD:
                    view.endLoadMore();
                    break;
                case EMPTY:
                    view.hideEmpty();
                    break;
                case NET_ERROR:
                    view.hideNetError();
                    break;
            }
            // hideLoading runs after the switch for every state, including any ViewState the
            // switch does not list.
            view.hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        // This runs the same teardown as onCompleted, then hands the error to onFailed.
        if (view != null && isMult) {
            ViewState state = view.getRecyclerViewState();
            switch (state) {
                case PULL:
                    view.endPull();
                    break;
                case LOAD:
                    view.endLoadMore();
                    break;
                case EMPTY:
                    view.hideEmpty();
                    break;
                case NET_ERROR:
                    view.hideNetError();
                    break;
            }
            view.hideLoading();
        }
        // onFailed is called whether or not mult is set and whether or not the view is null.
        onFailed(e);
    }

    @Override
    public void onNext(T t) {
        if (t == null) {
            // A null item is routed through onError, so it gets the same teardown and reaches
            // onFailed as an IllegalArgumentException.
            onError(new IllegalArgumentException("the request not response"));
        } else {
            onSuccess(t);
        }
    }

    /**
     * 重写此方法可以对请求成功做处理，
     */
    public abstract void onSuccess(T t);

    /**
     * 重写此方法可以对请求失败做处理
     *
     * @param e 错误
     */
    public abstract void onFailed(Throwable e);
}
