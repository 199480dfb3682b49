/*
 * Lists nearby users in pages, filtered by sex, with follow buttons, profile navigation and an
 * option to stop sharing location. init asks the presenter for the device location, and initLatLng
 * stores the coordinates and triggers the first list load. Every load calls presenter.getList()
 * with no arguments, so the query lives in the fields lat, lng, sex and pageIndex, which
 * getParams_2 packs into a map. Results return through fillAdapter and setLastPageIndex, and
 * load-more advances pageIndex until pageTotal is reached. Turning off location sharing posts
 * directly through the Retrofit manager and closes the screen on success.
 */
package com.dralero.him.mvp.view.activity;

import android.graphics.drawable.Drawable;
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
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.ExitLocationResponse;
import com.dralero.him.bean.NearByUserListResponse;
import com.dralero.him.mvp.contact.NearByUserListContact;
import com.dralero.him.mvp.presenter.NearByUserListPresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.view.RecyclerViewDivider;
import com.dralero.him.widget.NearByUserDialog;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/activity/NearByUserListActivity")
public class NearByUserListActivity extends BaseActivity implements NearByUserListContact.NearByUserListView, BaseQuickAdapter.RequestLoadMoreListener {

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
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    /**
     * Assigned only in getPresenter, which must have run before init uses this field.
     */
    private NearByUserListPresenter presenter;
    private CustomAdapter adapter;

    private int pageIndex = 1; // 当前页数
    private int pageTotal = 1; // 总页数

    private List<NearByUserListResponse.DataBean> list = new ArrayList<>();
    /**
     * Coordinates kept as strings for the request map; they are null until initLatLng runs.
     */
    private String lat;
    private String lng;
    private String sex = "";//""不限 1男 2女

    @Override
    public int getLayoutId() {
        return R.layout.activity_near_by_user_list;
    }

    @Override
    public void init() {
        titleCenter.setText("附近的人");
        // The add button in the title bar is shown with a share icon and opens the filter dialog.
        add.setVisibility(View.VISIBLE);
        add.setImageResource(R.mipmap.icon_friend_share);
        initAdapter();
        // The list is not requested here; it loads once the location arrives in initLatLng.
        presenter.location(this);
    }

    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.add:
                NearByUserDialog dialog = new NearByUserDialog(this, R.style.BottomDialogStyle);

                dialog.show(new NearByUserDialog.OnNearByUserDialogListener() {
                    @Override
                    public void OnSelected(int which) {
                        // Choices 0, 1 and 2 set sex to "2", "1" and "" and reload from page 1;
                        // choice 4 turns off location sharing.
                        switch (which) {
                            case 0:
                                pageIndex = 1;
                                sex = "2";
                                presenter.getList();
                                break;
                            case 1:
                                pageIndex = 1;
                                sex = "1";
                                presenter.getList();
                                break;
                            case 2:
                                pageIndex = 1;
                                sex = "";
                                presenter.getList();
                                break;
                            case 4:
                                exit();
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onGuanZhuSuccess() {
        // Reloads from page 1 so every row is rebuilt, including the follow state of the user just
        // followed.
        pageIndex = 1;
        presenter.getList();
    }

    @Override
    public void onRequestSuccess() {
        // Lets the adapter accept the next load-more trigger.
        adapter.loadMoreComplete();
    }

    @Override
    public void onRequestFailed() {
        // Rolls back the increment from onLoadMoreRequested so the failed page is requested again;
        // page 1 is left as is.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new CustomAdapter(R.layout.activity_near_by_user_list_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-empty remark stored locally for this uid marks the user as a friend, so
                // the profile opens with isStranger false; an empty remark opens it as a stranger.
                NearByUserListResponse.DataBean data = (NearByUserListResponse.DataBean) adapter.getItem(position);
                String fuid = data.getUid();
                boolean isStranger;
                if (!"".equals(DBUtils.getFriendRemark(fuid))) {
                    isStranger = false;
                } else {
                    isStranger = true;
                }
                ARouter.getInstance().build(ARouterPath.getInstance().getFriendDataPath())
                        .withBoolean("isStranger", isStranger)
                        .withString("fuid", fuid)
                        .navigation();
            }
        });
    }

    @Override
    public void fillAdapter(List<NearByUserListResponse.DataBean> list) {
        // On page 1 the result replaces the rows, so an empty result both shows the empty state
        // and clears rows left from an earlier filter; later pages are appended.
        if (pageIndex == 1) {
            if (list.size() == 0) {
                showEmpty();
            }
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
    }

    @Override
    public void initLatLng(double lat, double lng) {
        // Coordinates are stored as decimal strings, for example 39.9 becomes "39.9", and then the
        // first page is requested with them.
        this.lat = "" + lat;
        this.lng = "" + lng;
        presenter.getList();
    }

    @Override
    public void setLastPageIndex(int lastPageIndex) {
        // onLoadMoreRequested compares pageIndex against this value to decide whether more pages
        // exist.
        pageTotal = lastPageIndex;
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page counter and asks for that page.
        if (pageIndex < pageTotal) {
            // For example, with pageTotal 2 the first trigger loads page 2 and the next one shows
            // the end footer.
            pageIndex++;
            presenter.getList();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public Map<String, String> getParams_2() {
        // Request parameters read from the current state: page changes on load-more and on filter
        // choices, sex changes on filter choices, and lat and lng change when the location
        // arrives.
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("sex", sex);
        map.put("page", pageIndex + "");
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public NearByUserListContact.NearByUserListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new NearByUserListPresenter(this);
        }
        return presenter;
    }

    private class CustomAdapter extends BaseQuickAdapter<NearByUserListResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NearByUserListResponse.DataBean item) {
            ImageView nearIcon = helper.getView(R.id.nearIcon);
            setImage(nearIcon, item.getIcon());
            TextView nearName = helper.getView(R.id.nearName);
            // A locally stored remark takes precedence over the server username for the displayed
            // name.
            String remark = DBUtils.getFriendRemark(item.getUid());
            if (remark != null && !"".equals(remark)) {
                setText(nearName, StringUtils.convertString(remark));
            } else {
                setText(nearName, StringUtils.convertString(item.getUsername()));
            }
            TextView nearSign = helper.getView(R.id.nearSign);
            setText(nearSign, StringUtils.convertString(item.getIntroduce()));
            TextView nearDistance = helper.getView(R.id.nearDistance);
            // The distance is shown as received, with "km" appended.
            setText(nearDistance, item.getDistance() + "km");
            if ("1".equals(item.getSex())) {
                //男
                Drawable drawableNan = getResources().getDrawable(R.mipmap.icon_sex_nan);
                // setCompoundDrawables draws nothing without bounds, so the drawable is first
                // sized to its minimum width and height.
                drawableNan.setBounds(0, 0, drawableNan.getMinimumWidth(), drawableNan.getMinimumHeight());
                nearName.setCompoundDrawables(null, null, drawableNan, null);
            } else if ("2".equals(item.getSex())) {
                //女
                Drawable drawableNv = getResources().getDrawable(R.mipmap.icon_sex_nv);
                drawableNv.setBounds(0, 0, drawableNv.getMinimumWidth(), drawableNv.getMinimumHeight());
                nearName.setCompoundDrawables(null, null, drawableNv, null);
            } else {
                // Rows are recycled, so the icon is cleared explicitly when sex is neither "1" nor
                // "2".
                nearName.setCompoundDrawables(null, null, null, null);
            }

            ImageView ivGz = helper.getView(R.id.guanzhu);
            // The follow button shows only when fllow is "0"; any other value, including null,
            // hides it. The listener is set on every bind so it captures this row's item.
            if (!"0".equals(item.getFllow())) {
                ivGz.setVisibility(View.GONE);
            } else {
                ivGz.setVisibility(View.VISIBLE);
                ivGz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a follow of this row's user by the current uid, with type "gz".
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "gz");
                        params.put("user_id", DBUtils.getUid());
                        params.put("fllow_id", item.getUid());
                        presenter.guanzhu(params);
                    }
                });
            }
        }

    }

    /**
     * Asks the server to stop sharing this user's location. Status 0 closes the screen, any other
     * status shows the server message, and a request error shows a fixed failure toast.
     */
    private void exit() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        // The request runs on an io thread and results arrive on the main thread for the UI calls.
        RetrofitTools.getManager().exitweizhi(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExitLocationResponse>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("tag", "exitweizhi onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("tag", "exitweizhi onError");
                        showToast("关闭位置共享失败");
                    }

                    @Override
                    public void onNext(ExitLocationResponse bean) {
                        LogUtils.e("tag", "exitweizhi onNext");
                        if (bean != null) {
                            if (bean.getStatus() == 0) {
                                backActivity();
                            } else {
                                showToast(bean.getMsg());
                            }
                        }
                    }
                });
    }
}
