/*
 * Shows the signed-in user's follows in two tabs: followed users (type 0) and followed shops (type
 * 1). The presenter fetches each list and hands it to one of the two notifyAdapter overloads. Each
 * overload builds a fresh adapter for its list type, then either replaces or appends rows
 * depending on pageIndex. pageIndex, pageTotal and type are shared by the tab listener, the
 * load-more callback and onRequestFailed, so paging and retries follow whichever list the current
 * tab picked. Each row has an unfollow button behind a confirmation dialog, and a status of 0 from
 * the server reloads the matching list.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.FlowShopResponse;
import com.dralero.him.bean.MyFlowShopListResponse;
import com.dralero.him.bean.MyFollowResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.MyFollowContact;
import com.dralero.him.mvp.presenter.MyFollowPresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.view.CircleImageView;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/activity/MyFollowActivity")
public class MyFollowActivity extends BaseActivity implements MyFollowContact.MyFollowView, BaseQuickAdapter.RequestLoadMoreListener {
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
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * adapter holds followed users and adapter2 followed shops; each is replaced on every
     * notifyAdapter call of its type, so each stays null until the first response of that type
     * arrives.
     */
    private CustomAdapter adapter;
    private CustomAdapter2 adapter2;
    /**
     * Assigned only in getPresenter, so init relies on getPresenter having run before it.
     */
    private MyFollowContact.MyFollowPresenter presenter;
    /**
     * 1-based page of the list on screen; page 1 replaces the rows, any higher page appends to
     * them.
     */
    private int pageIndex = 1;
    private int pageTotal = 1;
    /**
     * Selected tab, 0 for users and 1 for shops; onLoadMoreRequested reads it to choose which
     * fetch to repeat.
     */
    private int type=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_follow;
    }

    @Override
    public void init() {
        titleCenter.setText("我的关注");

        initAdapter();
        // Loads the user list, which belongs to the first tab, before any tab change has happened.
        presenter.getList();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // type is set before fetching so that later load-more calls go to the same list;
                // reselecting the current tab does nothing.
                switch (tab.getPosition()){
                    case 0:
                        type=0;
                        presenter.getList();
                        break;
                    case 1:
                        type=1;
                        presenter.getFlowShopList();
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
    }

    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.add:
                break;
        }
    }

    @Override
    public void onRequestSuccess() {
    }

    /**
     * Undoes the increment made in onLoadMoreRequested so the failed page is requested again next
     * time, e.g. a failed fetch of page 3 leaves pageIndex at 2; page 1 is not decremented,
     * keeping the index at least 1.
     */
    @Override
    public void onRequestFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void initAdapter() {
    }

    /**
     * Runs for each user-list response, and each call swaps in a new layout manager and
     * CustomAdapter before filling it.
     */
    @Override
    public void notifyAdapter(MyFollowResponse response) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_my_follow_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's bean supplies the friend id, and the locally stored remark becomes the
                // chat title; when the lookup returns an empty string the server nickname is used
                // instead.
                MyFollowResponse.DataBean bean = (MyFollowResponse.DataBean) adapter.getItem(position);
                String fuid = bean.getUid();
                String remark = DBUtils.getFriendRemark(fuid);
                if ("".equals(remark)) {
                    remark = bean.getNicename();
                }
                startActivity(new Intent(MyFollowActivity.this, ChatActivity.class).putExtra("userId", fuid).putExtra("remarkname", remark));
            }
        });

        // Returning true consumes child long clicks so nothing further handles them.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return true;
            }
        });

        // An exception thrown by the adapter is printed and otherwise ignored, so the rows stay as
        // they were.
        if (pageIndex == 1) {
            try {
                adapter.setNewData(response.getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                adapter.addData(response.getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    /**
     * Same flow as the user overload, for followed shops with CustomAdapter2.
     */
    @Override
    public void notifyAdapter(MyFlowShopListResponse response) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter2 = new CustomAdapter2(R.layout.activity_my_flow_shop_item2);
        mRecyclerView.setAdapter(adapter2);
        adapter2.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyFlowShopListResponse.DataBean dataBean = (MyFlowShopListResponse.DataBean) adapter.getItem(position);
                String shopid=dataBean.getShopid();
                // A null shopid or "0" means the user has no shop, and only a toast is shown;
                // otherwise the shop page opens with null lat and lng plus the shop and owner ids.
                if (shopid!=null&&!"0".equals(shopid)){
                    ARouter.getInstance().build(ARouterPath.getInstance().getSmallShopPath())
                            .withString("lat",null)
                            .withString("lng",null).withString("shopid",shopid)
                            .withString("uid",dataBean.getUid()).navigation();
                }else{
                    showToast("对方未开通小店！");
                }
            }
        });
        adapter2.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return true;
            }
        });
        if (pageIndex == 1) {
            try {
                adapter2.setNewData(response.getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                adapter2.addData(response.getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * While pageIndex is below pageTotal it advances the page and repeats the fetch for the
     * current tab, e.g. pageIndex 1 with pageTotal 3 becomes 2; otherwise the user adapter is told
     * there is no more data.
     */
    @Override
    public void onLoadMoreRequested() {
        if (pageIndex < pageTotal) {
            pageIndex++;
            if (type==0){
                presenter.getList();
            }else{
                presenter.getFlowShopList();
            }

        } else {
            adapter.loadMoreEnd();
        }

    }

    /**
     * Request parameters for the presenter, holding only the signed-in user's id from the local
     * store.
     */
    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", DBUtils.getUid());
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    /**
     * Creates the presenter on the first call and returns the same instance afterwards.
     */
    @Override
    public MyFollowContact.MyFollowPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MyFollowPresenter(this);
        }
        return presenter;
    }

    /**
     * Rows for followed shops: shop name and description, plus an unfollow button.
     */
    private class CustomAdapter2 extends BaseQuickAdapter<MyFlowShopListResponse.DataBean, BaseViewHolder> {

        public CustomAdapter2(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyFlowShopListResponse.DataBean item) {
            TextView nearName = helper.getView(R.id.nearName);
            setText(nearName, StringUtils.convertString(item.getShopname()));

            TextView nearSign = helper.getView(R.id.nearSign);
            setText(nearSign, StringUtils.convertString(item.getDesc()));

            TextView cancel = helper.getView(R.id.cancel);
            cancel.setVisibility(View.VISIBLE);

            // The listener is set again on every bind and captures that bind's item, so a recycled
            // row's button acts on the item currently shown in it.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(MyFollowActivity.this)
                            .title("是否取消关注该店铺")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Confirming sends the unfollow request for this row's shop
                                    // id.
                                    cancelFllowShop(item.getShopid());
                                }
                            }).show();
                }
            });
        }
    }

    /**
     * Rows for followed users: avatar, display name and phone number, plus an unfollow button.
     */
    private class CustomAdapter extends BaseQuickAdapter<MyFollowResponse.DataBean, BaseViewHolder> {
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyFollowResponse.DataBean item) {
            CircleImageView civHead = helper.getView(R.id.civ_head);
            // Glide loads the avatar asynchronously into the circular view and ties the load to
            // this activity.
            Glide.with(MyFollowActivity.this).load(item.getIcon()).into(civHead);

            //如果有备注名称则显示备注名称
            String remark = DBUtils.getFriendRemark(item.getUid());
            if (!"".equals(remark)) {
                helper.setText(R.id.tv_nickname, StringUtils.convertString(remark));
            } else {
                helper.setText(R.id.tv_nickname, item.getNicename());
            }

            // The second line of the row shows the phone number in the tv_sign view.
            helper.setText(R.id.tv_sign, item.getPhone());

            TextView cancel = helper.getView(R.id.cancel);
            cancel.setVisibility(View.VISIBLE);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(MyFollowActivity.this)
                            .title("是否取消关注")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Confirming sends the unfollow request for this row's user
                                    // id.
                                    cancelFllowUser(item.getUid());
                                }
                            }).show();
                }
            });
        }
    }

    /**
     * Sends the unfollow request for one user, carrying the signed-in user's id and the followed
     * id.
     */
    private void cancelFllowUser(String fuid) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "qxgz");
        params.put("user_id", DBUtils.getUid());
        params.put("fllow_id", fuid);
        // The request is made on the io scheduler and the result handled on the main thread.
        // On an error the list stays as it was.
        RetrofitTools.getManager().guanzhu(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<PingLunResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.e("tag", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("tag", "onError");
                showToast("取消关注失败");
            }

            @Override
            public void onNext(PingLunResponse pingLunResponse) {
                LogUtils.e("tag", "onNext 关注");
                // Status 0 shows the server message and reloads the user list; any other status
                // only shows the message.
                if (pingLunResponse.getStatus() == 0) {
                    showToast(pingLunResponse.getMsg());
                    presenter.getList();
                } else {
                    showToast(pingLunResponse.getMsg());
                }

            }
        });
    }

    /**
     * Shop counterpart of cancelFllowUser, keyed by shop id instead of user id; a failed request
     * only shows a toast.
     */
    private void cancelFllowShop(String shopid){
        Map<String, String> map = new HashMap<>();
        map.put("user_id", DBUtils.getUid());
        map.put("type", "qxgz");
        map.put("shopid", shopid);
        RetrofitTools.getManager().flowShopStatus(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<FlowShopResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("取消关注失败");
            }

            @Override
            public void onNext(FlowShopResponse flowShopResponse) {
                // Status 0 reloads the shop list.
                if (flowShopResponse.getStatus() == 0) {
                    showToast(flowShopResponse.getMsg());
                    presenter.getFlowShopList();
                } else {
                    showToast(flowShopResponse.getMsg());
                }
            }
        });
    }
}
