/*
 * Edits the remark for the friend whose uid comes in the "fuid" extra. init fills the field from
 * the locally stored remark. Saving sends the trimmed text to the presenter; on success the text
 * is written into each local Friends row with that uid, and then the screen closes.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.SetRemarkContact;
import com.dralero.him.mvp.presenter.SetRemarkPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.Friends;

import org.simple.eventbus.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Sets the remark of the friend passed in "fuid". A saved remark goes into the local Friends row
 * at once, and the contacts tab reloads ("refreshFriends").
 */
@Route(path = "/activity/SetRemarkActivity")
public class SetRemarkActivity extends BaseActivity implements SetRemarkContact.SetRemarkView {
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.remark)
    EditText remark;
    private SetRemarkPresenter presenter;
    private String fuid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_remark;
    }

    @Override
    public void init() {
        titleCenter.setText("设置备注");
        rightTitle.setText("保存");
        fuid = getIntent().getStringExtra("fuid");
        remark.setText(DBUtils.getFriendRemark(fuid));
    }

    @OnClick({R.id.back, R.id.rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                // The text is not checked for empty; a blank field is sent as an empty remark.
                presenter.getSetRemark(fuid, remark.getText().toString().trim());
                break;
        }
    }

    @Override
    public SetRemarkPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SetRemarkPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {
        // Reads the field again rather than keeping the value sent. Each matching row is updated
        // by its own id.
        List<Friends> friends = DataSupport.where("uid=?", fuid).find(Friends.class);
        for (Friends f : friends) {
            f.remark = remark.getText().toString().trim();
            f.update(f.id);
        }
        // The payload is an empty string; subscribers react to the tag.
        EventBus.getDefault().post("", "refreshFriends");
        finish();
    }

    @Override
    public void onRequestFailed() {
        // The screen stays open so the user can try again.
        showToast("设置失败，请稍后重试");
    }
}
