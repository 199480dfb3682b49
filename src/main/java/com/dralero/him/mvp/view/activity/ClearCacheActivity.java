/*
 * Clear-cache screen: tapping the image walks the app's internal cache folder depth-first, deletes
 * its contents and then shows a success toast.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.IBasePresenter;

@Route(path = "/activity/ClearCacheActivity")
public class ClearCacheActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.clearImage)
    ImageView clearImage;
    @BindView(R.id.content)
    TextView content;

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_cache;
    }

    @Override
    public void init() {
        titleCenter.setText("清除缓存");
    }

    /**
     * Tapping the clear-cache image deletes what the app's cache folder holds.
     */
    @OnClick({R.id.back, R.id.clearImage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.clearImage:
                clear(getCacheDir());
                // The toast does not depend on what clear deleted, since clear reads no delete
                // results.
                showToast("缓存清除成功");
                break;
        }
    }

    /** Deletes everything under dir, folders included; dir itself stays. */
    private void clear(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion at each leaf.
        if (files == null) return;
        for (File file : files) {
            // Children go first because File.delete removes a folder only when it is empty.
            clear(file);
            file.delete();
        }
    }
}
