/*
 * Shows a static about screen whose three text links each open BaseWebViewActivity with a page
 * type code and a title. BaseWebViewActivity uses that type to fetch the HTML body from the server
 * and shows the title in its header.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.IBasePresenter;

/**
 * The route path lets this screen be opened through ARouter by this string instead of by class.
 */
@Route(path = "/activity/AboutUsActivity")
public class AboutUsActivity extends BaseActivity {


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

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.jieshao1)
    TextView jieshao1;
    @BindView(R.id.privacyRegulations)
    TextView privacyRegulations;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.fw)
    TextView fw;
    @BindView(R.id.fl)
    TextView fl;

    @Override
    protected IBasePresenter getPresenter() {
        // Returns null because this screen sends no requests of its own.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void init() {
        titleCenter.setText("关于我们");
    }


    /**
     * Taps on privacyRegulations and rightTitle reach this method but match no case, so they do
     * nothing.
     */
    @OnClick({R.id.back, R.id.rightTitle, R.id.privacyRegulations, R.id.jieshao1, R.id.fw, R.id.fl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jieshao1:
                // Each link passes type as a string, because BaseWebViewActivity reads it back
                // with getStringExtra. The three links use the codes "2", "4" and "3" with their
                // own titles.
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("title", "平台介绍");
                startActivity(intent);
                break;
            case R.id.fw:
                intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra("title", "服务流程");
                startActivity(intent);
                break;
            case R.id.fl:
                intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("title", "相关法律");
                startActivity(intent);
                break;
            case R.id.back:
                backActivity();
                break;
        }
    }
}
