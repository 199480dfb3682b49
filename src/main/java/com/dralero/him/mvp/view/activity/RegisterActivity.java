/*
 * Registration form that collects phone, account, SMS code and two password fields and exposes
 * each as raw text through the view getters. Tapping the code button requests a code for the typed
 * phone and starts a 60-step countdown on a shared timer, guarded by isRunning. Tapping register
 * calls presenter.register, which takes no arguments, so the form is available to it only through
 * those getters. On success the login screen opens and this one finishes; failure does nothing
 * here.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sincerly.common_util_lib.action.GetCodeTimerUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.RegisterContact;
import com.dralero.him.mvp.presenter.RegisterPresenter;
import com.dralero.lib.widget.MultipleStatusView;

@Route(path = "/activity/RegisterActivity")
public class RegisterActivity extends BaseActivity implements RegisterContact.RegisterView {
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
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    @BindView(R.id.tel)
    EditText tel;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password2)
    EditText password2;
    @BindView(R.id.reg)
    TextView reg;
    private RegisterContact.RegisterPresenter presenter;
    /**
     * Shared timer from getInstance, fetched in init. onDestroy must stop it and clear its
     * listener because the same instance outlives this screen.
     */
    GetCodeTimerUtils utils;
    /**
     * True from the moment a countdown starts until the timer's onFinish clears it.
     */
    private boolean isRunning = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void init() {
        titleCenter.setText("注册");
        utils = GetCodeTimerUtils.getInstance();
    }

    @Override
    public RegisterContact.RegisterPresenter getPresenter() {
        if (presenter == null) {
            presenter = new RegisterPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {
        // Finishing after opening login removes this form from the back stack, so Back from login
        // does not return to it.
        goToActivity(ARouterPath.getInstance().getLoginPath());
        finish();
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public String getPhone() {
        // Returns the field text as typed, with no trimming, and an empty string when the field is
        // blank. The other getters below work the same way.
        return tel.getText().toString();
    }

    @Override
    public String getUserName() {
        return account.getText().toString();
    }

    @Override
    public String getCode() {
        return code.getText().toString();
    }

    @Override
    public String getPwd() {
        return password.getText().toString();
    }

    @Override
    public String getConfirmPwd() {
        return password2.getText().toString();
    }

    @OnClick({R.id.back, R.id.reg,R.id.getCode, R.id.rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                break;
            case R.id.getCode:
                // Blocks a second code request while the countdown runs; the flag is set as the
                // countdown starts, so a quick double tap sends one request.
                if(!isRunning){
                    // A delay of 60 with a step of 1. The label shows each totalTime the timer
                    // reports followed by a seconds suffix, and switches to the retry text at
                    // finish.
                    utils.initDelayTime(60);
                    utils.initStepTime(1);
                    utils.setOnGetCodeListener(new GetCodeTimerUtils.OnGetCodeListener() {
                        @Override
                        public void onRunning(int totalTime) {
                            getCode.setText(totalTime + "s后可重新获取");
                            isRunning = true;
                        }

                        @Override
                        public void onFinish() {
                            getCode.setText("重新获取");
                            isRunning = false;
                        }
                    });
                    utils.startDelay();
                    isRunning = true;
                    // The code is requested with whatever getPhone returns at tap time. The
                    // countdown has already started by then, so the button is locked even if the
                    // request fails.
                    presenter.getCode(getPhone());
                }
                break;
            case R.id.reg:
                presenter.register();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is shared: stop it and drop its listener, which holds this screen.
        utils.stopDelay();
        utils.setOnGetCodeListener(null);
        super.onDestroy();
    }
}
