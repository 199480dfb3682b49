/*
 * Screen that only shows the activity_coding layout; it has no presenter and nothing to set up in
 * init.
 */
package com.dralero.him.mvp.view.activity;

import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.IBasePresenter;

public class CodingActivity extends BaseActivity {
    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coding;
    }

    @Override
    public void init() {
    }
}
