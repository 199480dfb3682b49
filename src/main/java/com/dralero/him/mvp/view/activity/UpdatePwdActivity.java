/*
 * Password-change screen: init only sets the title, and the request itself goes through
 * UpdatePwdPresenter. On success the user is fully signed out. The saved login uid is cleared,
 * every open activity is finished, the DemoHelper session is logged out, and the login route from
 * ARouterPath is opened. A failure changes nothing on screen.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.chatuidemo.DemoHelper;
import com.sincerly.common_util_lib.AppManager;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.UpdatePwdContact;
import com.dralero.him.mvp.presenter.UpdatePwdPresenter;
import com.dralero.lib.widget.MultipleStatusView;

@Route(path = "/activity/UpdatePwdActivity")
public class UpdatePwdActivity extends BaseActivity implements UpdatePwdContact.UpdatePwdView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    private UpdatePwdContact.UpdatePwdPresenter presenter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void init() {
        titleCenter.setText("修改密码");
    }

    /**
     * Created lazily once, and the same instance is returned on later calls.
     */
    @Override
    public UpdatePwdContact.UpdatePwdPresenter getPresenter() {
        if (presenter == null) {
            presenter = new UpdatePwdPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {
        // Clearing the saved uid means a restart will not find a logged-in user.
        SharedPreferencesUtils.saveLoginUid(this,"");
        // The open screens are finished before the login route is opened, so the new login screen
        // is not among those closed.
        AppManager.getAppManager().finishAllActivity();
        DemoHelper.getInstance().logout(false,null);
        goToActivity(ARouterPath.getInstance().getLoginPath());
    }

    @Override
    public void onRequestFailed() {

    }

    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.add:
                // The add icon has no action on this screen.
                break;
            default:
                break;
        }
    }
}
