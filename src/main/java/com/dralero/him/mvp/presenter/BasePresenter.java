/*
 * Holds the view given to attach and clears it on dettach. The subclasses shown here keep their
 * own typed view field, set in their constructors, instead of this one.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

public abstract class BasePresenter implements IBasePresenter{
    private IBaseView view;
    @Override
    public void attach(IBaseView view) {
        this.view=view;
    }

    @Override
    public void dettach() {
        view=null;
    }
}
