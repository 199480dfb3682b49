/*
 * Password reset screen: the user enters a phone number, asks for a verification code, then
 * submits the code with a new password typed twice. A code request starts a 60-second countdown on
 * the GetCodeTimerUtils instance and calls presenter.getCode; getPhone exposes the entered number.
 * Submit checks each field in turn and passes phone, code and password to the presenter, and
 * onRequestSuccess closes the screen. onDestroy stops the timer and clears its listener.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sincerly.common_util_lib.action.GetCodeTimerUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.ForgetPasswordActivityContact;
import com.dralero.him.mvp.presenter.ForgetPasswordActivityPresenter;
import com.dralero.lib.widget.MultipleStatusView;

@Route(path = "/activity/ForgetPasswordActivityActivity")
public class ForgetPasswordActivityActivity extends BaseActivity implements ForgetPasswordActivityContact.ForgetPasswordActivityView {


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
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.statusBar)
    View statusBar;
    /**
     * Bound to the view whose id is email, but held and checked as the phone number.
     */
    @BindView(R.id.email)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirmPasswrod)
    EditText confirmPasswrod;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.content_view)
    FrameLayout contentView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.getCode)
    TextView getCode;
    private ForgetPasswordActivityContact.ForgetPasswordActivityPresenter presenter;
    /**
     * Obtained with getInstance in init; its delay, step and listener are set again on each code
     * request.
     */
    GetCodeTimerUtils utils;
    private boolean isRunning = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void init() {
        titleCenter.setText("忘记密码");
        utils = GetCodeTimerUtils.getInstance();
    }

    @OnClick({R.id.back, R.id.rightTitle, R.id.submit, R.id.getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                break;
            case R.id.getCode:
                // An empty phone number stops the code request before any timer starts.
                if ("".equals(phone.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                // Blocks a second code request while the 60-second countdown runs; isRunning turns
                // true as it starts and false when it ends.
                if (!isRunning) {
                    // The delay of 60 and step of 1 are set before startDelay so the countdown
                    // uses them.
                    utils.initDelayTime(60);
                    utils.initStepTime(1);
                    utils.setOnGetCodeListener(new GetCodeTimerUtils.OnGetCodeListener() {
                        @Override
                        public void onRunning(int totalTime) {
                            // totalTime is the remaining count passed in by the timer, shown as
                            // the button text.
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
                    // Set right away, not only in onRunning, so a quick second tap before the
                    // first tick is already blocked.
                    isRunning = true;
                    presenter.getCode();
                }
                break;
            case R.id.submit:
                // The checks run in order and stop at the first empty field, so each tap shows at
                // most one toast. Only an exactly empty string counts as empty; spaces pass.
                if ("".equals(phone.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if ("".equals(code.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                if ("".equals(password.getText().toString())) {
                    showToast("请输入密码");
                    return;
                }
                if ("".equals(confirmPasswrod.getText().toString())) {
                    showToast("请输入确认密码");
                    return;
                }
                // Compared only after both fields are known to be non-empty. The confirm value is
                // the one sent, and it equals the password at this point.
                if (!password.getText().toString().equals(confirmPasswrod.getText().toString())) {
                    showToast("两次密码不一致");
                    return;
                }
                presenter.getForgetPasswordActivity(phone.getText().toString(), code.getText().toString(), confirmPasswrod.getText().toString());
                break;
        }
    }

    @Override
    public void onRequestSuccess() {
        // A successful reset closes this screen and returns to the one below it.
        finish();
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public String getPhone() {
        return phone.getText().toString();
    }

    @Override
    public ForgetPasswordActivityContact.ForgetPasswordActivityPresenter getPresenter() {
        // Created lazily; the same presenter serves both the code request and the submit request.
        if (presenter == null) {
            presenter = new ForgetPasswordActivityPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // The timer is shared: stop it and drop its listener, which holds this screen.
        utils.stopDelay();
        utils.setOnGetCodeListener(null);
        super.onDestroy();
    }
}
