/*
 * Lists shops near a location page by page, lets the user follow or unfollow each one, and opens a
 * shop's page on tap. init builds the list first. It then loads page 1 at once when both "lat" and
 * "lng" extras are present; otherwise it starts a location fix, and initLatLng stores the result
 * and loads page 1. pageIndex and pageTotal are shared by onLoadMoreRequested, getParams_2,
 * notifyAdapter and the success and failure callbacks. After a follow change the list reloads from
 * page 1, so the button labels match the server.
 */
package com.dralero.him.mvp.view.activity;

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
import com.dralero.him.bean.NearByShopResponse;
import com.dralero.him.mvp.contact.NearByShopContact;
import com.dralero.him.mvp.presenter.NearByShopPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.view.RecyclerViewDivider;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shops near my location, paged: follow or unfollow one, open one. The location comes with the
 * route ("lat", "lng"); without it the presenter takes a fix first.
 */
@Route(path = "/activity/NearByShopActivity")
public class NearByShopActivity extends BaseActivity implements NearByShopContact.NearByShopView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    private NearByShopPresenter presenter;
    private CustomAdapter adapter;
    private int pageIndex = 1;
    private int pageTotal = 1;
    /**
     * Kept as the strings received. They are sent with every page request and passed on to the
     * shop page.
     */
    private String lat;
    private String lng;

    @Override
    public int getLayoutId() {
        return R.layout.activity_near_by_shop;
    }

    @Override
    public void init() {
        titleCenter.setText("附近的店");
        // The adapter exists before any request, so the callbacks always have a list to fill.
        initAdapter();
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        // If either coordinate is missing, both are taken from the location fix instead.
        if (lat == null || lng == null) {
            presenter.initLocation(this);
        } else {
            presenter.getList();
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        backActivity();
    }

    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new CustomAdapter(R.layout.activity_near_by_shop_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Each row animates only the first time it appears.
        adapter.isFirstOnly(true);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearByShopResponse.DataBean data = (NearByShopResponse.DataBean) adapter.getItem(position);
                // A null or "0" shopid means the user has no shop, so nothing opens.
                if (data.getShopid() == null || "0".equals(data.getShopid())) {
                    showToast("对方未开通小店！");
                    return;
                }
                // Forwards the current coordinates together with the shop id and the owner's uid.
                ARouter.getInstance().build(ARouterPath.getInstance().getSmallShopPath())
                        .withString("lat", lat)
                        .withString("lng", lng)
                        .withString("shopid", data.getShopid())
                        .withString("uid", data.getUid())
                        .navigation();
            }
        });
    }

    @Override
    public void notifyAdapter(List<NearByShopResponse.DataBean> data, int type) {
        // The second argument carries the page count, so pageTotal is refreshed on every page, not
        // only the first.
        pageTotal = type;
        if (pageIndex == 1) {
            // An empty first page shows the empty state and still clears the list through
            // setNewData.
            if (data == null || data.size() == 0) {
                showEmpty();
            }
            adapter.setNewData(data);
        } else if (data != null) {
            adapter.addData(data);
        }
    }

    @Override
    public void onRequestSuccess() {
        // Ends load-more once the last page has arrived. With pageTotal 2, after page 2 no further
        // scroll request is made.
        if (pageIndex < pageTotal) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onRequestFailed() {
        // Rolls back a failed later page so the next scroll retries it. Page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void onGuanZhuSuccess() {
        // Reloads from page 1 so every follow label reflects the new state.
        pageIndex = 1;
        presenter.getList();
    }

    @Override
    public void initLatLng(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
        // Paging restarts because the coordinates changed.
        pageIndex = 1;
        presenter.getList();
    }

    @Override
    public void onLoadMoreRequested() {
        if (pageIndex < pageTotal) {
            pageIndex++;
            presenter.getList();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("page", pageIndex + "");
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public NearByShopContact.NearByShopPresenter getPresenter() {
        if (presenter == null) {
            presenter = new NearByShopPresenter(this);
        }
        return presenter;
    }

    private class CustomAdapter extends BaseQuickAdapter<NearByShopResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NearByShopResponse.DataBean item) {
            setText(helper.getView(R.id.nearName), StringUtils.convertString(item.getShopname()));
            setText(helper.getView(R.id.nearSign), StringUtils.convertString(item.getDesc()));
            setText(helper.getView(R.id.nearDistance), StringUtils.convertString(item.getDistance()));
            TextView guanzhu = helper.getView(R.id.guanzhu);
            // "0": not followed yet
            final boolean followed = !"0".equals(item.isFlow());
            // Label and action are fixed when the row is bound. A followed shop shows 取消关注 and a
            // tap sends "qxgz"; otherwise it shows 关注 and sends "gz".
            guanzhu.setText(followed ? "取消关注" : "关注");
            guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.guanzhu(item.getShopid(), followed ? "qxgz" : "gz");
                }
            });
        }
    }
}
