/*
 * Holds an empty tab: it inflates fragment_tab1, supplies no presenter and does nothing in doWork.
 */
package com.dralero.him.mvp.view.fragment;

import android.view.View;

import com.dralero.him.R;
import com.dralero.him.base.BaseFragment;
import com.dralero.him.mvp.IBasePresenter;

public class Tab1Fragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }
    @Override
    protected void doWork(View view) {
    }
}
