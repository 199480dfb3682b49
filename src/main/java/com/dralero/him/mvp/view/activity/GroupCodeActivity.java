/*
 * Shows a group's QR card. init reads the group name and id from the Intent extras, shows the
 * name, and calls createCode. createCode encodes a CodeJson with type "2", the group id as user
 * and the signed-in uid as parent user id, and passes the app logo to ZxingUtils along with it.
 */
package com.dralero.him.mvp.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.CodeJson;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.zxing.util.ZxingUtils;

public class GroupCodeActivity extends BaseActivity {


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
    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.name)
    TextView name;
    String gname, gid;

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_code;
    }

    @Override
    public void init() {
        gname = getIntent().getStringExtra("gname");
        // A missing extra leaves gname null, and the name goes through StringUtils.convertString
        // before it is shown.
        name.setText(StringUtils.convertString(gname));
        gid = getIntent().getStringExtra("gid");
        titleCenter.setText("群二维码名片");

        createCode();
    }

    private void createCode() {
        Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_logo);
        // The side is three quarters of the display width, multiplied before dividing. For
        // example, a 1080-pixel-wide display gives 3240 / 4 = 810, so the image is 810 by 810.
        int width = DisplayUtils.getDisplayWidth(this)*3/4;
        CodeJson json = new CodeJson();
        json.setType("2");
        json.setUser(gid);
        json.setParentUserId(DBUtils.getUid());

        // The QR payload is the Gson JSON of json, so any scanner must read the same CodeJson
        // fields.
        Bitmap qrImage = ZxingUtils.createQRImage(new Gson().toJson(json),
                width,
                width,
                logo,
                ""
        );
        code.setImageBitmap(qrImage);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        backActivity();
    }
}
