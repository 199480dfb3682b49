/*
 * Loads one HTML text page chosen by the "type" and "title" extras. init sets up the WebView,
 * shows the title and requests the page body through Retrofit with RxJava. The reply is handled on
 * the main thread: a zero status puts the unescaped body into the WebView, and any other status
 * shows the server's message as a toast. The subscription is kept in a field so onDestroy can
 * cancel it.
 */
package com.dralero.him.mvp.view.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sincerly.common_util_lib.WebViewUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.BaseWebResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.net.RetrofitTools;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseWebViewActivity extends BaseActivity {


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
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.statusBar)
    View statusBar;
    /**
     * Both come from the launching Intent; a missing extra leaves them null, and the request map
     * then carries a null type.
     */
    private String type;
    private String title;
    /**
     * Set by getWebContent during init and released in onDestroy.
     */
    private Subscription subscription;

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void init() {
        // The WebView is set up before the request starts, so its settings are in place when the
        // reply is loaded.
        WebViewUtils.init(webView);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        titleCenter.setText(title);
        getWebContent(type);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        backActivity();
    }

    private void getWebContent(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // subscribeOn runs the network call on the io scheduler. observeOn moves the callbacks to
        // the main thread, where the WebView and toast calls in onNext must run.
        subscription = RetrofitTools.getManager().getWebData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseWebResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("tag", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null". Errors are
                        // only logged, and the WebView is left empty.
                        Log.e("tag", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(BaseWebResponse baseWebResponse) {
                        // A null reply changes nothing on screen.
                        if (baseWebResponse != null) {
                            if (baseWebResponse.getStatus() == 0) {
                                // The body arrives with angle brackets escaped, so "&lt;p&gt;" is
                                // turned back into "<p>" before rendering as HTML.
                                String s = baseWebResponse.getData().replaceAll("&lt;", "<");
                                String s1 = s.replaceAll("&gt;", ">");
                                // With a null base URL the HTML is shown on its own, with no
                                // address to resolve relative links against.
                                webView.loadDataWithBaseURL(null, s1, "text/html", "UTF-8", null);
                            } else {
                                // Any non-zero status counts as a failure and is shown with the
                                // server's own message.
                                showToast(baseWebResponse.getMsg());
                            }
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen is gone must not reach its WebView.
        subscription.unsubscribe();
        super.onDestroy();
    }

}
