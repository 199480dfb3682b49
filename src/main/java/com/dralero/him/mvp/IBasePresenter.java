/*
 * Presenter base contract: attach binds a view, and dettach releases it.
 */
package com.dralero.him.mvp;

public interface IBasePresenter {
    void attach(IBaseView iBaseView);

    void dettach();
}
