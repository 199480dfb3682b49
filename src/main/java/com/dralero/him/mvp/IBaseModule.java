/*
 * Module base contract with one method, dispose, which takes an RxJava 2 Disposable.
 */
package com.dralero.him.mvp;

import io.reactivex.disposables.Disposable;

public interface IBaseModule {
    void dispose(Disposable disposable);
}
