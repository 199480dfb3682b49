/*
 * Signs the user in with two steps: first the app's own account login through the presenter, then
 * the HuanXin chat login using the stored uid and the typed password. When the second step
 * succeeds, the uid is saved to shared preferences and the main screen replaces this one. On
 * start, a saved uid that is not empty skips both steps and goes straight to the main screen, so a
 * user who signed in before never sees the form. The register and forgot-password buttons navigate
 * through ARouter paths.
 */
package com.dralero.him.mvp.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.contact.LoginContact;
import com.dralero.him.mvp.presenter.LoginPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.view.CircleImageView;
import com.dralero.lib.widget.MultipleStatusView;

@Route(path = "/activity/LoginActivity")
public class LoginActivity extends BaseActivity implements LoginContact.LoginView {

    @BindView(R.id.logo)
    CircleImageView logo;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.reg)
    TextView reg;
    @BindView(R.id.backPassword)
    TextView backPassword;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    private LoginPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        // The back arrow is hidden and back is disabled, since this screen has nothing to return
        // to.
        back.setVisibility(View.GONE);
        titleCenter.setText("登录");

        setBackEnable(false);

        // check() may open the main screen and finish this activity before any click can reach the
        // presenter.
        check();
        Log.e("tag", "ca");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!"".equals(DBUtils.getUserName())) {
        }
    }

    @OnClick({R.id.login, R.id.reg, R.id.backPassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                // The presenter reads the credentials back through getUserName and getPwd and
                // reports the result through onLoginSuccess.
                presenter.login(this);

                break;
            case R.id.reg:
                ARouter.getInstance().build(ARouterPath.getInstance().getRegisterPath()).navigation();
                break;
            case R.id.backPassword:
                ARouter.getInstance().build(ARouterPath.getInstance().getForgetPasswordActivityPath()).navigation();
                break;
        }
    }


    private void check() {
        // An empty string means no saved session. ModifyPwdActivity stores "" here when it signs
        // the user out.
        if (!"".equals(SharedPreferencesUtils.getLoginUid(this))) {
            onHuanXinLoginSuccess();
        }
    }

    @Override
    public String getUserName() {
        return account.getText().toString();
    }

    @Override
    public String getPwd() {
        return password.getText().toString();
    }

    @Override
    public void onLoginSuccess() {
        Log.e("tag", "普通登录成功  开始登录环信：" + DBUtils.getUid());
        // The chat login uses the app uid as its user name together with the password typed in
        // this form.
        presenter.loginToHuanXin(this, DBUtils.getUid(), getPwd());
    }

    @Override
    public void onHuanXinLoginSuccess() {
        Log.e("tag", "环信登录成功：" + DBUtils.getUid());
        // Saving the uid is what lets check() skip the form on a later start, and finish removes
        // the login screen from the back stack.
        SharedPreferencesUtils.saveLoginUid(LoginActivity.this, DBUtils.getUid());
        goToActivity(ARouterPath.getInstance().getMainActivityPath());
        finish();
    }

    @Override
    protected IBasePresenter getPresenter() {
        if (presenter == null) presenter = new LoginPresenter(this);
        return presenter;
    }
}
