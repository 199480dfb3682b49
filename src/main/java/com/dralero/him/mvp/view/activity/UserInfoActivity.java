/*
 * Shows and edits the current user's avatar, nickname and signature through a UserInfoContact
 * presenter. init asks the presenter for the user's info, which returns in onGetUserInfoSuccess
 * and fills the fields. A picked photo goes to the presenter at once, and the save button in the
 * title bar sends the trimmed text fields keyed by the user's uid. Results return through the view
 * callbacks: onUpdateLogoSuccess redraws the avatar, onRequestSuccess closes the screen and
 * onRequestFailed only shows a toast.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.mvp.contact.UserInfoContact;
import com.dralero.him.mvp.presenter.UserInfoPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.glide.GlideCircleTransform;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.HashMap;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/**
 * My user info: avatar (tap to pick a new one, uploaded at once), nickname and signature (saved
 * with the title bar's "保存").
 */
@Route(path = "/activity/UserInfoActivity")
public class UserInfoActivity extends BaseActivity implements UserInfoContact.UserInfoView {
    /**
     * Request code for the avatar picker, checked in onActivityResult.
     */
    public final static int RC_CHOOSE_PHOTO = 54;

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.userLogo)
    ImageView userLogo;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_introduce)
    EditText etIntroduce;

    private UserInfoContact.UserInfoPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public UserInfoContact.UserInfoPresenter getPresenter() {
        // The presenter is made on the first call and reused, so later calls return the same
        // instance.
        if (presenter == null) presenter = new UserInfoPresenter(this);
        return presenter;
    }

    @Override
    public void init() {
        titleCenter.setText("个人信息");
        rightTitle.setText("保存");
        presenter.getUserInfo(DBUtils.getUid());
    }

    @OnClick({R.id.back, R.id.rightTitle, R.id.userLogo})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.userLogo:
                // The picker allows a single photo, since only one avatar is kept.
                Intent intent = new BGAPhotoPickerActivity.IntentBuilder(this)
                        .maxChooseCount(1)
                        .selectedPhotos(null)
                        .build();
                startActivityForResult(intent, RC_CHOOSE_PHOTO);
                break;
            case R.id.rightTitle:
                String name = etNickname.getText().toString().trim();
                // The nickname is required after trimming, so input of only spaces is rejected;
                // the signature may be empty.
                if (name.isEmpty()) {
                    showToast("昵称不能为空");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", DBUtils.getUid());
                map.put("username", name);
                map.put("introduce", etIntroduce.getText().toString().trim());
                presenter.udpateUserInfo(map);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a different request code leaves the avatar as it is.
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (photos != null && photos.size() > 0) {
                // Only the first path is used; the upload and its result are left to the
                // presenter.
                presenter.updateUserLogo(photos.get(0));
            }
        }
    }

    private void showLogo(String icon) {
        // Shows the placeholder while the image loads and crops the picture to a circle with
        // GlideCircleTransform.
        Glide.with(this).load(icon)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder).transform(new GlideCircleTransform(this)))
                .into(userLogo);
    }

    @Override
    public void onGetUserInfoSuccess(GetUserInfoResponse.DataBean dataBean) {
        // A null result leaves the fields as they are.
        if (dataBean != null) {
            showLogo(dataBean.getIcon());
            etNickname.setText(dataBean.getUsername());
            etIntroduce.setText(dataBean.getIntroduce());
        }
    }

    @Override
    public void onUpdateLogoSuccess(String path) {
        showToast("头像修改成功");
        showLogo(path);
    }

    @Override
    public void onRequestSuccess() {
        showToast("修改成功");
        finish();
    }

    @Override
    public void onRequestFailed() {
        showToast("网络错误，请稍后再试");
    }
}
