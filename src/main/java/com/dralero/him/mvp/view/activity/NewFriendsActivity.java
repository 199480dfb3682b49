/*
 * Shows the current user's incoming friend requests in a list and lets the user accept pending
 * ones. init sets the title and builds the adapter, and building the adapter starts the first
 * presenter.getList call. A response passed to notifyAdapter replaces the rows while pageIndex is
 * 1 and appends them otherwise. Accepting goes through presenter.accept, and onAcceptSuccess
 * reloads the list and posts two tagged EventBus events. Tapping a row opens the friend-data
 * screen for that request's uid.
 */
package com.dralero.him.mvp.view.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.widget.EaseImageView;
import com.sincerly.common_util_lib.StringUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.mvp.contact.NewFriendsContact;
import com.dralero.him.mvp.presenter.NewFriendsPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.glide.GlideCircleTransform;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@Route(path = "/activity/NewFriendsActivity")
public class NewFriendsActivity extends BaseActivity implements NewFriendsContact.NewFriendsView {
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
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Decides how notifyAdapter treats a response: 1 replaces the rows, any higher value appends.
     * onRequestFailed lowers it but never below 1.
     */
    private int pageIndex = 1;
    private int pageTotal = 1;
    /**
     * Created lazily by getPresenter. initAdapter, onAcceptSuccess and the row buttons use this
     * field directly, so getPresenter must have run before them.
     */
    private NewFriendsPresenter presenter;
    private CustomAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friends;
    }

    @Override
    public void init() {
        titleCenter.setText("新的朋友");
        initAdapter();
    }

    @OnClick({R.id.back, R.id.rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                break;
        }
    }

    @Override
    public void onRequestSuccess() {

    }

    @Override
    public void onAcceptSuccess() {
        // Reloads the list after an accept. Each post sends an empty payload under a tag, so only
        // subscribers registered for "refreshFriends" or "refreshNewFriendsTab1" react.
        presenter.getList();
        EventBus.getDefault().post("", "refreshFriends");
        EventBus.getDefault().post("", "refreshNewFriendsTab1");
    }

    @Override
    public void onRequestFailed() {
        // Undoes a page step after a failed request, for example from 3 back to 2. At 1 it stays
        // put, so a first-page failure leaves notifyAdapter in replace mode.
        if(pageIndex>1){
            pageIndex--;
        }
    }

    /**
     * Binds one request per row, and the flag string picks the look of the state button.
     */
    private class CustomAdapter extends BaseQuickAdapter<NewFriendsResponse.DataBean, BaseViewHolder> {
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewFriendsResponse.DataBean item) {
            EaseImageView logo = helper.getView(R.id.avatar);
            // Loads the avatar as a circle, falls back to the launcher icon on error, and caches
            // both original and transformed images on disk.
            Glide.with(NewFriendsActivity.this).load(item.getIcon())
                    .apply(
                            RequestOptions.errorOf(R.mipmap.ic_launcher)
                                    .transform(new GlideCircleTransform(NewFriendsActivity.this))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(logo);

            helper.setText(R.id.name, StringUtils.convertString(item.getUsername()));
            helper.setText(R.id.sign, StringUtils.convertString(item.getAcontent()));
            TextView state = helper.getView(R.id.state);

            // Flag "0" gives the accept button, "1" and "2" give plain text on white. Any other
            // value sets nothing here, so a recycled row keeps the previous item's text and style.
            if ("0".equals(item.getFlag())) {
                state.setText("接受");
                state.setTextColor(Color.WHITE);
                state.setBackgroundResource(R.drawable.bg_accept_btn_selector);
            } else if ("1".equals(item.getFlag())) {
                state.setText("已添加");
                state.setTextColor(getResources().getColor(R.color.textColor));
                state.setBackgroundColor(getResources().getColor(R.color.white));
            } else if ("2".equals(item.getFlag())) {
                state.setText("已拒绝");
                state.setTextColor(getResources().getColor(R.color.textColor));
                state.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // The listener is set for every flag, but only a pending request is accepted, with an
            // empty second argument.
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(item.getFlag())) presenter.accept(item.getFid(), "");
                }
            });
        }
    }

    @Override
    public void initAdapter() {
        // isFirstOnly(true) plays the alpha-in animation only the first time each position
        // appears, not when scrolling back.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_new_friends_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's bean supplies its uid, which is sent to the friend-data route
                // as "fuid".
                NewFriendsResponse.DataBean data = (NewFriendsResponse.DataBean) adapter.getItem(position);
                ARouter.getInstance().build(ARouterPath.getInstance().getFriendDataPath()).withString("fuid", data.getUid()).navigation();
            }
        });
        // The first load is requested only after the adapter is attached, so notifyAdapter always
        // has an adapter to fill.
        presenter.getList();
    }

    @Override
    public void notifyAdapter(NewFriendsResponse response) {
        if (pageIndex == 1) {
            adapter.setNewData(response.getData());
            // A null or empty list shows the empty view.
            if (response.getData() == null || response.getData().isEmpty()) {
                showEmpty();
            }
        } else {
            adapter.addData(response.getData());
        }
    }

    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        return map;
    }

    @Override
    public void loadMoreComplete() {
        // Clears the adapter's load-more state so a further load can be triggered.
        adapter.loadMoreComplete();
    }

    @Override
    public NewFriendsContact.NewFriendsPresenter getPresenter() {
        // Builds the presenter once and returns that same instance on every later call.
        if (presenter == null) {
            presenter = new NewFriendsPresenter(this);
        }
        return presenter;
    }

}
