package com.dralero.him.mvp.module;

import com.dralero.him.mvp.IBaseModule;

import io.reactivex.disposables.Disposable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of every module: requests run on the io scheduler and their results arrive on the main
 * thread.
 */
public class BaseModule implements IBaseModule {

    /**
     * Apply this to every request before subscribing; without observeOn, Subscriber callbacks
     * would run on an io thread and touch views there.
     */
    protected <T> Observable<T> subscribe(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void dispose(Disposable disposable) {
        // Null-safe, and a second call on a disposed handle is skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
