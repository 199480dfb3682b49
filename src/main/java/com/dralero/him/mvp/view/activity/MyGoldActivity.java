/*
 * Shows the user's gold-bean balance and a paged list of records filtered by three tabs, with
 * buttons that lead to the recharge and withdrawal screens. List requests go to the presenter with
 * uid, page and type. Results come back through notifyAdapter, which replaces the rows for page 1
 * and appends them for later pages. The adapter's load-more callback advances pageIndex up to
 * pageTotal. The fields pageIndex, pageTotal and currTag are the paging state shared by the tab
 * listener, load-more and failure handling, and setDouZi fills the balance text and keeps a parsed
 * copy for the withdrawal screen.
 */
package com.dralero.him.mvp.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sincerly.common_util_lib.StringUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.MyGoldResponse;
import com.dralero.him.mvp.contact.MyGoldContact;
import com.dralero.him.mvp.presenter.MyGoldPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.view.RecyclerViewDivider;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/activity/MyGoldActivity")
public class MyGoldActivity extends BaseActivity implements MyGoldContact.MyGoldView, BaseQuickAdapter.RequestLoadMoreListener {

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
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.backMoney)
    TextView backMoney;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.statusBar)
    View statusBar;
    private CustomAdapter adapter;
    /**
     * Assigned only in getPresenter, so that method must have run before init, the tab listener or
     * onResume use this field.
     */
    private MyGoldPresenter presenter;

    /**
     * Page most recently requested; it starts at 1 and goes back to 1 on every tab change.
     */
    private int pageIndex = 1;
    /**
     * Last page number reported by the server; load-more stops once pageIndex reaches it.
     */
    private int pageTotal = 1;
    /**
     * Type sent with list requests, "0", "1" or "2" to match the tab position; load-more reuses it
     * so later pages stay in the same tab.
     */
    private String currTag = "0";
    /**
     * Parsed balance passed to the withdrawal screen; it stays 0.0 until setDouZi parses a
     * non-empty value.
     */
    private double douzi;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gold;
    }

    @Override
    public void init() {
        titleCenter.setText("我的金豆");
        initAdapter();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab restarts paging at page 1 and records its type in currTag before
                // requesting, so notifyAdapter replaces the rows of the previous tab instead of
                // appending to them.
                switch (tab.getPosition()) {
                    case 0:
                        pageIndex = 1;
                        currTag = "0";
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", DBUtils.getUid());
                        params.put("page", "" + pageIndex);
                        params.put("type", currTag);
                        presenter.getList(params);
                        break;
                    case 1:
                        pageIndex = 1;
                        currTag = "1";
                        params = new HashMap<>();
                        params.put("uid", DBUtils.getUid());
                        params.put("page", "" + pageIndex);
                        params.put("type", currTag);
                        presenter.getList(params);
                        break;
                    case 2:
                        pageIndex = 1;
                        currTag = "2";
                        params = new HashMap<>();
                        params.put("uid", DBUtils.getUid());
                        params.put("page", "" + pageIndex);
                        params.put("type", currTag);
                        presenter.getList(params);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first load uses type "0", which matches the starting value of currTag and the first
        // tab.
        Map<String, String> params = new HashMap<>();
        params.put("uid", DBUtils.getUid());
        params.put("page", "" + pageIndex);
        params.put("type", "0");
        presenter.getList(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests user info on every resume, so coming back from the recharge or withdrawal
        // screen issues a fresh request.
        presenter.getUserInfo();
    }

    @OnClick({R.id.back, R.id.rightTitle, R.id.recharge, R.id.backMoney})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.recharge:
                goToActivity(ARouterPath.getInstance().getGoldRechargePath());
                break;
            case R.id.backMoney:
                // Passes the last parsed balance as the douzi extra, or 0.0 if none was ever
                // parsed.
                ARouter.getInstance().build(ARouterPath.getInstance().getTiXianActivityPath())
                        .withDouble("douzi", douzi)
                        .navigation();
                break;
        }
    }

    @Override
    public void onRequestSuccess() {

    }

    @Override
    public void setDouZi(String dz) {
        // The raw string goes to the text view through convertString, but only a non-null,
        // non-empty value is parsed; if parsing throws, the stack trace is printed and douzi keeps
        // its previous value.
        money.setText(StringUtils.convertString(dz));
        if (dz!=null){
            try {
                if (!"".equals(dz)){
                    douzi = Double.valueOf(dz);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestFailed() {
        // Undoes the increment from onLoadMoreRequested so the next load-more asks for the same
        // page again; for example, a failed page 3 sets pageIndex back to 2, and the next trigger
        // requests page 3 again. Page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new CustomAdapter(R.layout.activity_my_gold_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The fade-in animation runs only the first time each item appears.
        adapter.isFirstOnly(true);
        // Registers this activity as the load-more listener bound to the RecyclerView, which calls
        // onLoadMoreRequested when the list nears its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void notifyAdapter(MyGoldResponse response) {
        // Every response refreshes the last page, so pageTotal follows the total of the current
        // tab.
        pageTotal = response.getLastpage();
        if (pageIndex == 1) {
            adapter.setNewData(response.getData());
        } else {
            adapter.addData(response.getData());
        }
    }

    /**
     * Binds the values, dates and money strings of each record to the name, time and price views
     * of the item layout.
     */
    private class CustomAdapter extends BaseQuickAdapter<MyGoldResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyGoldResponse.DataBean item) {
            helper.setText(R.id.name, item.getValues());
            helper.setText(R.id.time, item.getDates());
            TextView tv = helper.getView(R.id.price);
            tv.setText(item.getMoney());
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // With pageTotal 3, pages 2 and 3 are requested in turn. The call after page 3 has loaded
        // finds 3 < 3 false and shows the end-of-list footer instead.
        if (pageIndex < pageTotal) {
            pageIndex++;
            Map<String, String> params = new HashMap<>();
            params.put("uid", DBUtils.getUid());
            params.put("page", "" + pageIndex);
            params.put("type", currTag);
            presenter.getList(params);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public Map<String, String> getParams_2() {
        // Builds a map of the current page and a fixed content value of "1"; the list requests in
        // this activity pass their own maps to getList.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("content", "1");
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public MyGoldContact.MyGoldPresenter getPresenter() {
        // Creates the presenter on the first call and returns the same instance afterwards.
        if (presenter == null) {
            presenter = new MyGoldPresenter(this);
        }
        return presenter;
    }
}
