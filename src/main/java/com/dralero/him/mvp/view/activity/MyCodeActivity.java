/*
 * Shows the signed-in user's card with avatar, name and a QR code. The QR content is a CodeJson
 * with type "1" and the user's uid, turned into a string by Gson, so a scanner reads that JSON
 * text. Everything except the title is filled in only when DBUtils.getLastUser() returns a user,
 * and otherwise the views keep their layout defaults. The screen uses no presenter.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.CodeJson;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.UserBean;
import com.dralero.lib.zxing.util.ZxingUtils;

@Route(path = "/activity/MyCodeActivity")
public class MyCodeActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sexImage)
    ImageView sexImage;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_code;
    }

    @Override
    public void init() {
        titleCenter.setText("我的二维码");

        CodeJson c = new CodeJson();
        c.setType("1");
        // The uid is set before the user check, but the object is encoded only when a user is
        // found.
        c.setUser(DBUtils.getUid());


        UserBean userBean = DBUtils.getLastUser();
        if (userBean != null) {
            Glide.with(this)
                    .load(DBUtils.getUserIcon())
                    .apply(RequestOptions.errorOf(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(logo);
            // The stored user name goes through StringUtils.convertString before it is displayed.
            name.setText(StringUtils.convertString(userBean.username));

            Bitmap bitmap = BitmapFactory
                    .decodeResource(getResources(), R.mipmap.icon_logo);
            // Example: on a screen 1080 pixels wide the code is 1080 * 3 / 4 = 810 pixels square.
            // Multiplying before dividing keeps integer rounding to the final step.
            int width = DisplayUtils.getDisplayWidth(this) * 3 / 4;
            code.setImageBitmap(ZxingUtils.createQRImage(new Gson().toJson(c), width, width, bitmap, ""));
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        backActivity();
    }
}
