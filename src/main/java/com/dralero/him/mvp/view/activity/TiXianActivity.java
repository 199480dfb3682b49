/*
 * Withdrawal form. It checks the typed amount against the balance passed in the "douzi" extra,
 * then sends the amount, Alipay account and real name to the presenter. The checks run in a fixed
 * order and stop at the first failure with a toast. The screen closes only when the presenter
 * reports success.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.TiXianActivityContact;
import com.dralero.him.mvp.presenter.TiXianActivityPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdrawal form: the amount of gold, the Alipay account and the real name. The balance comes
 * from MyGoldActivity as the "douzi" double extra; MyGoldActivity reloads it on resume.
 */
@Route(path = "/activity/TiXianActivity")
public class TiXianActivity extends BaseActivity implements TiXianActivityContact.TiXianActivityView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    private TiXianActivityContact.TiXianActivityPresenter presenter;
    /**
     * Balance from the intent, 0 when the extra is absent, in which case every amount is refused
     * as too large.
     */
    private double douzi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ti_xian;
    }

    @Override
    public void init() {
        titleCenter.setText("提现");
        douzi = getIntent().getDoubleExtra("douzi", 0);
        // Shown as whole beans only: 99.9 displays as 99.
        balance.setText("可提现金豆：" + (long) douzi);
    }

    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.submit:
                String num = money.getText().toString().trim();
                if ("".equals(num)) {
                    showToast("请输入提现金豆数");
                    return;
                }
                long n;
                try {
                    // Whole numbers only: "12.5" or "abc" throw and become 0, which the next check
                    // refuses.
                    n = Long.parseLong(num);
                } catch (NumberFormatException e) {
                    n = 0;
                }
                if (n <= 0) {
                    showToast("请输入正确的金额");
                    return;
                }
                // Compared with the balance before truncation: with 99.9, an amount of 99 passes
                // and 100 is refused.
                if (n > douzi) {
                    showToast("金豆不足");
                    return;
                }
                if ("".equals(account.getText().toString().trim())) {
                    showToast("请输入支付宝账号");
                    return;
                }
                if ("".equals(name.getText().toString().trim())) {
                    showToast("请输入真实姓名");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("uid", DBUtils.getUid());
                // The amount is sent as the trimmed text typed, not the parsed number, so "012" is
                // sent as "012".
                map.put("money", num);
                map.put("account", account.getText().toString().trim());
                map.put("name", name.getText().toString().trim());
                presenter.getTiXian(map);
                break;
        }
    }

    @Override
    public void onRequestSuccess() {
        finish();
    }

    @Override
    public void onRequestFailed() {
    }

    @Override
    public TiXianActivityContact.TiXianActivityPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TiXianActivityPresenter(this);
        }
        return presenter;
    }
}
