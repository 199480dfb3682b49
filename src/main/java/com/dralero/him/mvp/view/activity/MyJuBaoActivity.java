/*
 * Collects report text about a user or item and submits it directly through the Retrofit manager,
 * with no presenter. The reported ids and type come from intent extras read in init. A text
 * watcher keeps a character counter in step with the input. The submit click sends content, uid,
 * cid and type, and the screen closes when the server answers with status 0.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.JuBaoResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.net.RetrofitTools;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyJuBaoActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.login)
    TextView submit;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.textContentSize)
    TextView textContentSize;
    @BindView(R.id.statusBar)
    View statusBar;
    /**
     * Filled from the juid, type and jcid extras; they stay null if the extras are absent or there
     * is no intent, and are then put into the request map as null.
     */
    private String uid;
    private String type;
    private String cid;

    @Override
    protected IBasePresenter getPresenter() {
        // No presenter: the request is made directly in request().
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_jubao;
    }

    @Override
    public void init() {
        titleCenter.setText("举报");
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("juid");
            type = intent.getStringExtra("type");
            cid = intent.getStringExtra("jcid");
            // The watcher is registered only when an intent exists, so without one the counter
            // never updates.
            content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the current length over 100; for example, "abc" gives "3/100" and
                    // empty text gives "0/100".
                    String c = s.toString();
                    if ("".equals(c)) {
                        textContentSize.setText("0/100");
                    } else {
                        textContentSize.setText(c.length() + "/100");
                    }
                }
            });
        }
    }

    @OnClick({R.id.back, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.login:
                request();
                break;
        }
    }

    private void request() {
        // Only an exactly empty field is rejected; text made only of spaces passes and is sent.
        if ("".equals(content.getText().toString())) {
            showToast("请填写举报内容！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("content", content.getText().toString());
            map.put("uid", uid);
            map.put("cid", cid);
            map.put("type", type);
            // The request runs on an io thread and its callbacks run on the main thread, which is
            // where the toasts and backActivity must happen.
            RetrofitTools.getManager().jubao(map).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<JuBaoResponse>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.e("jubao onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a network or parsing error, only the message is logged and a
                            // fixed failure toast is shown; the screen stays open.
                            LogUtils.e("jubao onError" + e.getMessage());
                            showToast("举报失败");
                        }

                        @Override
                        public void onNext(JuBaoResponse juBaoResponse) {
                            LogUtils.e("jubao onNext");
                            if (juBaoResponse != null) {
                                // Status 0 shows the server message and closes the screen; any
                                // other status shows the message and keeps the screen open for
                                // another try. A null response does nothing.
                                if (juBaoResponse.getStatus() == 0) {
                                    showToast(juBaoResponse.getMsg());
                                    backActivity();
                                } else {
                                    showToast(juBaoResponse.getMsg());
                                }
                            }
                        }
                    });
        }
    }
}
