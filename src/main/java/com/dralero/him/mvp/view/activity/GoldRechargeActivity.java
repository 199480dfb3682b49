/*
 * Gold bean top-up screen: the amount typed into content goes to the presenter to request an
 * Alipay order. getAlipayOrderSuccess passes the returned order string to PayUtils.startAlipay
 * along with mHandler and the code 1. A message with what 1 carries a map in obj, which mHandler
 * logs as JSON before closing the screen.
 */
package com.dralero.him.mvp.view.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sincerly.common_util_lib.PayUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.GoldRechargeContact;
import com.dralero.him.mvp.presenter.GoldRechargePresenter;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.Map;

@Route(path = "/activity/GoldRechargeActivity")
public class GoldRechargeActivity extends BaseActivity implements GoldRechargeContact.GoldRechargeView {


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
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    private GoldRechargeContact.GoldRechargePresenter presenter;
    /**
     * Built during construction on the main thread, so handleMessage runs on that thread's Looper
     * and can call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Unchecked cast: obj must hold a map of strings, and any other type throws
                    // ClassCastException here.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    Log.e("tag", new Gson().toJson(map));
                    // The map is only logged; the screen closes for any message with what 1.
                    finish();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_gold_recharge;
    }

    @Override
    public void init() {
        titleCenter.setText("金豆充值");
    }

    @OnClick({R.id.back, R.id.rightTitle, R.id.recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                break;
            case R.id.recharge:
                // The text goes to the presenter as typed, so an empty field is sent as "".
                presenter.getAlipayOrder(content.getText().toString());
                break;
        }
    }

    @Override
    public GoldRechargeContact.GoldRechargePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GoldRechargePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void getAlipayOrderSuccess(String data) {
        // The 1 passed here is the what value that handleMessage waits for; changing one means
        // changing the other.
        PayUtils.startAlipay(this, mHandler, 1, data);
    }
}
