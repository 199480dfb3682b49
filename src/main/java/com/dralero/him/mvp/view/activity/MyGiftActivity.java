/*
 * Shows the signed-in user's gifts as a six-column grid. init sets up the adapter and asks the
 * presenter for the list, and the presenter passes the response to notifyAdapter, which fills the
 * grid or switches to the empty state. pageIndex and pageTotal drive load-more, and
 * onRequestFailed rolls pageIndex back when a later page fails.
 */
package com.dralero.him.mvp.view.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sincerly.common_util_lib.StringUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.MyGiftResponse2;
import com.dralero.him.mvp.contact.MyGiftContact;
import com.dralero.him.mvp.presenter.MyGiftPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/activity/MyGiftActivity")
public class MyGiftActivity extends BaseActivity implements MyGiftContact.MyGiftView, BaseQuickAdapter.RequestLoadMoreListener {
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
    private CustomAdapter adapter;
    /**
     * Assigned only in getPresenter, and init uses it, so getPresenter must have run before init.
     */
    private MyGiftPresenter presenter;
    private int pageIndex = 1;
    private int pageTotal = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gift;
    }

    @Override
    public void init() {
        titleCenter.setText("我的礼物");

        // The adapter must exist before the fetch because notifyAdapter writes into it.
        initAdapter();
        presenter.getList();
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
     * Undoes the load-more increment so the failed page is requested again, e.g. page 2 goes back
     * to 1; page 1 stays at 1.
     */
    @Override
    public void onRequestFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
    }


    @Override
    public void initAdapter() {
        // Six gift cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,6));
        adapter = new CustomAdapter(R.layout.activity_my_gift_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Items animate in only the first time they appear, not each time they are bound again.
        adapter.isFirstOnly(true);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void notifyAdapter(MyGiftResponse2 response) {
        // Only page 1 responses are applied. A non-null empty list switches to the empty view,
        // while a null list skips showEmpty.
        if (pageIndex==1){
            adapter.setNewData(response.getData());
            if (response.getData()!=null&&response.getData().size()==0){
                showEmpty();
            }
        }
    }

    /**
     * Advances the page and fetches again while pages remain; otherwise tells the adapter there is
     * nothing more to load.
     */
    @Override
    public void onLoadMoreRequested() {
        if (pageIndex < pageTotal) {
            pageIndex++;
            presenter.getList();
        } else {
            adapter.loadMoreEnd();
        }

    }
    /**
     * Parameters for the gift request, holding only the signed-in user's id.
     */
    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map=new HashMap<String,String>();
        map.put("user_id", DBUtils.getUid());
        return map;
    }
    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public MyGiftContact.MyGiftPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MyGiftPresenter(this);
        }
        return presenter;
    }

    private class CustomAdapter extends BaseQuickAdapter<MyGiftResponse2.DataBean, BaseViewHolder> {
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }
        /**
         * The icon falls back to a local gift image when loading fails, and the title and price
         * pass through convertString before display.
         */
        @Override
        protected void convert(BaseViewHolder helper, MyGiftResponse2.DataBean item) {
            ImageView imageView=helper.getView(R.id.giftIcon);
            RequestOptions options = new RequestOptions().error(R.mipmap.icon_liwu);
            Glide.with(MyGiftActivity.this).load(item.getPath()).apply(options).into(imageView);
            helper.setText(R.id.giftTitle, StringUtils.convertString(item.getTitle()));
            helper.setText(R.id.giftPrice, StringUtils.convertString(item.getDoudou()));
        }
    }
}
