/*
 * Changes the password. onSubmit checks the old password, the new one and its repeat, then sends
 * the uid, type "2", the new password and the old password to the presenter. On success the saved
 * login uid is cleared, finishAllActivity is called, the chat helper logs out and the login screen
 * is opened. Because the uid is cleared, the next start requires a fresh login. On failure nothing
 * happens on this screen.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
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
import com.dralero.him.mvp.contact.ModifyPwdContact;
import com.dralero.him.mvp.presenter.ModifyPwdPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;

@Route(path = "/activity/ModifyPwdActivity")
public class ModifyPwdActivity extends BaseActivity implements ModifyPwdContact.ModifyPwdView {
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
    @BindView(R.id.et_pwd_old)
    EditText etPwdOld;
    private ModifyPwdContact.ModifyPwdPresenter presenter;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }


    @Override
    public void init() {
        titleCenter.setText("修改密码");
    }

    @OnClick({R.id.back, R.id.search})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;
        }
    }

    @Override
    public ModifyPwdContact.ModifyPwdPresenter getPresenter() {
        if (presenter == null) presenter = new ModifyPwdPresenter(this);
        return presenter;
    }

    @Override
    public void onRequestSuccess() {
        showToast("密码修改成功");
        //退出登录
        SharedPreferencesUtils.saveLoginUid(this, "");
        AppManager.getAppManager().finishAllActivity();
        DemoHelper.getInstance().logout(false,null);
        goToActivity(ARouterPath.getInstance().getLoginPath());
        finish();
    }

    @Override
    public void onRequestFailed() {
    }


    public void onSubmit(View v) {
        String phoneStr = etPhone.getText().toString();
        String pwdOldStr = etPwdOld.getText().toString();
        // The checks run in this order: old password, new password, repeat, then a match between
        // the last two, and each failure stops with a toast. Example: new "abc1" and repeat "abc2"
        // are both filled in but do not match, so nothing is sent.
        if (pwdOldStr.isEmpty()) {
            showToast("请输入老密码");
            return;
        }
        String pwdNewStr = etPwd.getText().toString();
        if (pwdNewStr.isEmpty()) {
            showToast("请输入新密码");
            return;
        }
        String pwdNewAgainStr = etPwdAgain.getText().toString();
        if (pwdNewAgainStr.isEmpty()) {
            showToast("请再次输入密码");
            return;
        }
        if (!pwdNewAgainStr.equals(pwdNewStr)) {
            showToast("两次密码输入不一致");
            return;
        }

        // The request holds the new password under "password" and the old one under "oldpassword",
        // together with the uid and type "2".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", DBUtils.getUid());
        hashMap.put("type", "2");
        hashMap.put("password", pwdNewStr);
        hashMap.put("oldpassword", pwdOldStr);
        presenter.getModifyPwd(hashMap);
    }
}
