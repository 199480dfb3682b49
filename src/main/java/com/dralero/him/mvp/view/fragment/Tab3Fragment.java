/*
 * Shows a paged list of nearby shops under three menu entries, once the presenter reports through
 * checkShow that the list is enabled. Control runs from init or onResume to presenter.getStatus
 * and then checkShow, which asks the presenter for a location. initLatLng stores that location and
 * requests page 1. The presenter reads uid, position and page back through getParams_2 and answers
 * with fillNearByShopList or onRequestFailed. pageIndex and pageTotal are paging state shared by
 * the refresh listener, the result callbacks and the request parameters, while close and guanzhu
 * taps also go through the presenter.
 */
package com.dralero.him.mvp.view.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sincerly.common_util_lib.RecyclerViewHelper;
import com.sincerly.common_util_lib.StringUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseFragment;
import com.dralero.him.bean.NearByShopResponse;
import com.dralero.him.bean.NearByUserListResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.contact.TabThreeContact;
import com.dralero.him.mvp.presenter.TabThreePresenter;
import com.dralero.him.mvp.view.activity.NearByUserListActivity;
import com.dralero.him.mvp.view.activity.PengYouQuanActivity;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab3Fragment extends BaseFragment implements View.OnClickListener, TabThreeContact.TabView {

    @BindView(R.id.tab3Menu1)
    LinearLayout tab3Menu1;
    @BindView(R.id.tab3Menu2)
    LinearLayout tab3Menu2;
    @BindView(R.id.tab3Menu3)
    LinearLayout tab3Menu3;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.close)
    TextView close;
    @BindView(R.id.closeRightIcon)
    ImageView closeRightIcon;
    /**
     * Built in initAdapter during doWork; fillNearByShopList and loadMoreComplete use it, so
     * doWork must have run before any shop result arrives.
     */
    private CustomAdapter adapter;
    private TabThreePresenter presenter;

    /**
     * Page of the latest request, sent as "page" by getParams_2; it starts at 1 and is reset to 1
     * on refresh, on a new location and after a guanzhu.
     */
    private int pageIndex = 1;
    /**
     * Last page number reported in fillNearByShopList. Example: with pageTotal 3, pulls reach
     * pages 2 and 3, and a fourth pull only ends the indicator.
     */
    private int pageTotal = 1;
    private List<NearByUserListResponse.DataBean> list = new ArrayList<>();
    private boolean isShow = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected IBasePresenter getPresenter() {
        // Built lazily here; init and every callback use the field directly, so this must run
        // before them.
        if (presenter == null) {
            presenter = new TabThreePresenter(this);
        }
        return presenter;
    }

    @Override
    public void init() {
        super.init();
        // The answer comes back through checkShow.
        presenter.getStatus();
    }

    @Override
    public void checkShow(boolean status) {
        if (status) {
            close.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The fix arrives later in initLatLng, which makes the first page request; this branch
            // itself loads nothing.
            presenter.location(getActivity());
            // Further pages load only on an explicit pull, not automatically at the end of the
            // list.
            smartRefresh.setEnableAutoLoadMore(false);
            smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The next page is asked for only while below pageTotal; after the last one
                    // the pull just ends.
                    if (pageIndex < pageTotal) {
                        pageIndex++;
                        presenter.getNearByShopList();
                    } else {
                        smartRefresh.finishLoadMore();
                    }
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Pull-to-refresh starts again from page 1, so fillNearByShopList replaces the
                    // rows instead of appending.
                    pageIndex = 1;
                    presenter.getNearByShopList();
                }
            });
        } else {
            // When hidden, no location or listener is set up, so no shop request starts from here.
            close.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status is checked again on each resume, so returning to the tab can show or hide the
        // list and, if shown, starts a fresh location and page-1 load.
        presenter.getStatus();
    }

    @Override
    protected void doWork(View view) {
        initAdapter();
    }

    @Override
    @OnClick({R.id.close, R.id.tab3Menu1, R.id.tab3Menu2, R.id.tab3Menu3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab3Menu1:
                goToActivity(PengYouQuanActivity.class);
                break;
            case R.id.tab3Menu2:
                goToActivity(NearByUserListActivity.class);
                break;
            case R.id.tab3Menu3:
                // Passes the stored position as strings; both stay null until the first
                // initLatLng.
                ARouter.getInstance()
                        .build(ARouterPath.getInstance().getNearByShopPath())
                        .withString("lat", lat)
                        .withString("lng", lng)
                        .navigation();
                break;
            case R.id.close:
                // The list is hidden only once the presenter calls onCloseSuccess, not on the tap
                // itself.
                presenter.closeStatus("2");
                break;
            default:
        }
    }

    @Override
    public void onGetNearByShopListSuccess() {
        // Only ends the refresh indicator; rows are filled through fillNearByShopList.
        smartRefresh.finishRefresh(true);
    }

    @Override
    public void onRequestFailed() {
        smartRefresh.finishRefresh(true);
        smartRefresh.finishLoadMore();
        // Rolls back the page onLoadMore advanced so the next pull asks for it again. Example:
        // pageIndex 2 fails and becomes 1, the next pull asks for 2 again; page 1 never drops to
        // 0.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void fillNearByShopList(List<NearByShopResponse.DataBean> dataBean, int lastPage) {
        // Taken before the null check, so even a null list updates the page limit.
        pageTotal = lastPage;
        smartRefresh.finishRefresh(true);
        smartRefresh.finishLoadMore();
        if (dataBean != null) {
            // Page 1 replaces the adapter data; later pages are appended. An empty first page
            // shows the empty view and still clears the old rows.
            if (pageIndex == 1) {
                if (dataBean.size() == 0) {
                    showEmpty();
                }
                adapter.setNewData(dataBean);
            } else {
                adapter.addData(dataBean);
            }
        }
    }

    @Override
    public void initAdapter() {
        RecyclerViewHelper.initVLayoutManager(mRecyclerView, getActivity());
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 8));
        adapter = new CustomAdapter(R.layout.activity_near_by_shop_list_item);
        mRecyclerView.setAdapter(adapter);
        // Rows fade in, and with isFirstOnly only the first time each position appears, not on
        // every rebind while scrolling.
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because this adapter is only ever given
                // NearByShopResponse.DataBean rows.
                NearByShopResponse.DataBean data = (NearByShopResponse.DataBean) adapter.getItem(position);
                String shopId = data.getShopid();
                // "0" means the user has no shop yet
                if (shopId == null || "0".equals(shopId)) {
                    showToast("对方未开通小店！");
                    return;
                }
                // Opens the shop page with a null position, the tapped row's shop id and its uid.
                ARouter.getInstance().build(ARouterPath.getInstance().getSmallShopPath())
                        .withString("lat", null)
                        .withString("lng", null)
                        .withString("shopid", shopId)
                        .withString("uid", data.getUid())
                        .navigation();
            }
        });
    }

    /**
     * Binds each shop row and wires its guanzhu icon; as an inner class it reaches the fragment's
     * presenter directly.
     */
    private class CustomAdapter extends BaseQuickAdapter<NearByShopResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NearByShopResponse.DataBean item) {
            TextView nearName = helper.getView(R.id.nearName);
            // Name and description go through StringUtils.convertString; the distance is set as
            // received.
            setText(nearName, StringUtils.convertString(item.getShopname()));

            TextView nearSign = helper.getView(R.id.nearSign);
            setText(nearSign, StringUtils.convertString(item.getDesc()));

            TextView nearDistance = helper.getView(R.id.nearDistance);
            setText(nearDistance, item.getDistance());

            final ImageView guanzhu = helper.getView(R.id.guanzhu);
            // The guanzhu icon shows only when isFlow() is exactly "0"; any other value, null
            // included, hides it.
            if ("0".equals(item.isFlow())) {
                guanzhu.setVisibility(View.VISIBLE);
            } else {
                guanzhu.setVisibility(View.GONE);
            }
            guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends this row's shop id with "gz"; on success onGuanZhuSuccess reloads page
                    // 1, so the icon state is redrawn from fresh data.
                    presenter.guanzhu(item.getShopid(), "gz");
                }
            });
        }
    }

    @Override
    public void initLatLng(double lat, double lng) {
        // Stored as decimal strings for the request map and router extras; for example 31.25
        // becomes "31.25".
        this.lat = lat + "";
        this.lng = lng + "";
        // A new fix (each resume takes one) starts the list again from page 1.
        pageIndex = 1;
        presenter.getNearByShopList();
    }

    @Override
    public void onCloseSuccess() {
        close.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onGuanZhuSuccess() {
        // Reloading from page 1 replaces the whole list, dropping any later pages already loaded.
        pageIndex = 1;
        presenter.getNearByShopList();
    }

    /**
     * Null until initLatLng runs.
     */
    private String lat;
    private String lng;

    @Override
    public Map<String, String> getParams_2() {
        // Read by the presenter when it builds a shop list request; page reflects pageIndex at
        // that moment, so each caller sets pageIndex before calling getNearByShopList.
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("page", pageIndex + "");
        return map;
    }

    @Override
    public void loadMoreComplete() {
        // Forwards to the adapter's own load-more state.
        adapter.loadMoreComplete();
    }
}
