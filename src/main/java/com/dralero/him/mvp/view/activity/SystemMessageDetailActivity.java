/*
 * Shows one system message. init reads the "nid" extra, prepares the WebView and asks the
 * presenter for the detail. onRequestSuccess turns escaped angle brackets back into HTML, renders
 * it in the WebView and sets the title; a failed request leaves the screen as it was.
 */
package com.dralero.him.mvp.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sincerly.common_util_lib.WebViewUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.SystemMessageDetailResponse;
import com.dralero.him.mvp.contact.SystemMessageDetailContact;
import com.dralero.him.mvp.presenter.SystemMessageDetailPresenter;
import com.dralero.lib.widget.MultipleStatusView;

@Route(path = "/activity/SystemMessageDetailActivity")
public class SystemMessageDetailActivity extends BaseActivity implements SystemMessageDetailContact.SystemMessageDetailView {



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
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    /**
     * The message id passed by the list screen's item click.
     */
    String nid;
    private SystemMessageDetailContact.SystemMessageDetailPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message_detail;
    }

    @Override
    public void init() {
        nid=getIntent().getStringExtra("nid");
        titleCenter.setText("系统消息详情");
        // The WebView is configured before any content is loaded into it.
        WebViewUtils.init(webView);
        // The presenter field must already be set through getPresenter, since it is used directly
        // here.
        presenter.getSystemMessageDetail(nid);
    }


    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.add:
                break;
            default:
                break;
        }
    }

    @Override
    public SystemMessageDetailContact.SystemMessageDetailPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SystemMessageDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess(SystemMessageDetailResponse response) {
        // Only &lt; and &gt; are turned back into markup, so "&lt;p&gt;Hi&lt;/p&gt;" becomes
        // "<p>Hi</p>". Other entities pass through for the WebView to render. The patterns have no
        // regex metacharacters, so replaceAll matches them literally.
        String s = response.getData().getContent().replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        // With a null base URL the HTML has no origin for resolving relative links.
        webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
        title.setText(response.getData().getTitle());
    }

    @Override
    public void onRequestFailed() {

    }
}
