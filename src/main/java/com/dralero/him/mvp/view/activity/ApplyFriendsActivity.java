/*
 * Shows a friend-request form and sends it through the presenter when the right title button is
 * tapped. The message is prefilled with a greeting built from the signed-in user's name, and the
 * remark with the value passed in. Success closes the screen; failure shows a toast and leaves the
 * form open.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sincerly.common_util_lib.StringUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.ApplyFriendsContact;
import com.dralero.him.mvp.presenter.ApplyFriendsPresenter;
import com.dralero.him.orm.DBUtils;

/**
 * Sends a friend request to the user passed in "fuid", with a message and the remark to give
 * them ("remarkName", the user's name, is the default remark).
 */
@Route(path = "/activity/ApplyFriendsActivity")
public class ApplyFriendsActivity extends BaseActivity implements ApplyFriendsContact.ApplyFriendsView {
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.remark)
    EditText remark;
    private ApplyFriendsPresenter presenter;
    private String fuid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_friends;
    }

    @Override
    public void init() {
        titleCenter.setText("好友验证");
        rightTitle.setText("发送");
        rightTitle.setVisibility(View.VISIBLE);
        // fuid is read once here and reused for the request; a missing extra leaves it null, and
        // it is sent as is.
        fuid = getIntent().getStringExtra("fuid");
        // The greeting is only a prefill: the user can edit it, and the click handler rejects it
        // only once it trims to empty.
        message.setText("我是" + StringUtils.convertString(DBUtils.getUserName()));
        remark.setText(StringUtils.convertString(getIntent().getStringExtra("remarkName")));
    }

    @OnClick({R.id.back, R.id.rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                // Only the message is required. The remark may be empty, and both values are
                // trimmed before sending.
                String text = message.getText().toString().trim();
                if ("".equals(text)) {
                    showToast("请输入验证信息");
                } else {
                    // presenter is set by getPresenter, which must have run before a click reaches
                    // here.
                    presenter.getApplyFriends(fuid, text, remark.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public ApplyFriendsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ApplyFriendsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {
        finish();
    }

    @Override
    public void onRequestFailed() {
        showToast("发送失败，请稍后重试");
    }
}
