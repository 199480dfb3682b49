/*
 * Changes the account's phone number. The user first requests a verification code for the new
 * number, then submits the number, the code and the current password. A successful code request
 * starts a 60-step countdown on the get-code button through GetCodeTimerUtils, and isRunning keeps
 * a repeated request from restarting it. onSubmit checks the three fields and sends them to the
 * presenter, whose result comes back as onRequestSuccess or onRequestFailed. onDestroy stops the
 * timer and drops its listener, so ticks no longer reach this screen's views.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sincerly.common_util_lib.action.GetCodeTimerUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.ModifyPhoneContact;
import com.dralero.him.mvp.presenter.ModifyPhonePresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;

@Route(path = "/activity/ModifyPhoneActivity")
public class ModifyPhoneActivity extends BaseActivity implements ModifyPhoneContact.ModifyPhoneView {

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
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
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.et_code)
    EditText etCode;

    private ModifyPhoneContact.ModifyPhonePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone;
    }


    @Override
    public void init() {
        titleCenter.setText("修改手机号");
    }

    @OnClick({R.id.back, R.id.search, R.id.tv_getcode})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.tv_getcode:
                String phoneStr = etPhone.getText().toString();
                // An empty number is rejected before any request is made, and any other text goes
                // to the presenter as typed.
                if (phoneStr.isEmpty()) {
                    showToast("手机号不能为空");
                } else {
                    presenter.getCode(phoneStr);
                }
                break;
        }
    }

    @Override
    public ModifyPhoneContact.ModifyPhonePresenter getPresenter() {
        if (presenter == null) presenter = new ModifyPhonePresenter(this);
        return presenter;
    }

    @Override
    public void onRequestSuccess() {
        showToast("手机号修改成功");
        // The screen closes after a successful change, while a failure only shows a toast and
        // leaves the form as it is.
        finish();
    }

    @Override
    public void onRequestFailed() {
        showToast("修改手机号失败");
    }

    /**
     * This is set by the first successful code request and stays null if none was made.
     */
    GetCodeTimerUtils utils;
    /**
     * True while the resend countdown is running. It blocks starting a second countdown.
     */
    private boolean isRunning = false;

    @Override
    public void onGetcodeSuccess() {
        utils = GetCodeTimerUtils.getInstance();
        if (!isRunning) {
            // A total of 60 with a step of 1 shows the remaining count on the button as seconds,
            // counting down from 60 to the finish callback.
            utils.initDelayTime(60);
            utils.initStepTime(1);
            utils.setOnGetCodeListener(new GetCodeTimerUtils.OnGetCodeListener() {
                @Override
                public void onRunning(int totalTime) {
                    // While the countdown ticks, the button cannot be clicked. isRunning turns
                    // true on the first tick, not at startDelay.
                    tvGetcode.setClickable(false);
                    tvGetcode.setText(totalTime + "s后可重新获取");
                    isRunning = true;
                }

                @Override
                public void onFinish() {
                    // When the countdown finishes, the button becomes clickable again and the
                    // guard is cleared, so the next successful request starts a new countdown.
                    tvGetcode.setClickable(true);
                    tvGetcode.setText("重新获取");
                    isRunning = false;
                }
            });
            utils.startDelay();
        }
    }

    /**
     * The phone, code and password are checked in that order, and the first empty field stops the
     * submit with a toast. The request is built only when all three are present.
     */
    public void onSubmit(View v) {
        String phoneStr = etPhone.getText().toString();
        if (phoneStr.isEmpty()) {
            showToast("手机号不能为空");
            return;
        }
        String codeStr = etCode.getText().toString();
        if (codeStr.isEmpty()) {
            showToast("验证码不能为空");
            return;
        }
        String pwdStr = etPwd.getText().toString();
        if (pwdStr.isEmpty()) {
            showToast("密码不能为空");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", DBUtils.getUid());
        hashMap.put("type", "3");
        hashMap.put("phone", phoneStr);
        hashMap.put("code", codeStr);
        // The current password is sent under the key "oldpassword", along with the new phone, the
        // code, the uid and type "3".
        hashMap.put("oldpassword", pwdStr);
        presenter.getModifyPhone(hashMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // utils is set only when a code was requested; the countdown may not have ticked yet.
        if (utils != null) {
            utils.stopDelay();
            utils.setOnGetCodeListener(null);
        }
    }
}
