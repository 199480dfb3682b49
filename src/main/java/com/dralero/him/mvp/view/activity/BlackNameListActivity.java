/*
 * Shows the user's blacklist as a paged list and lets each entry be removed. getParams_2 builds
 * the page and uid parameters for a list request, and notifyAdapter takes a page of results: page
 * 1 replaces the list and later pages are appended. Load-more raises pageIndex until pageTotal is
 * reached, and onRequestFailed lowers it again. A remove tap fills removeMap and calls
 * presenter.remove; on success the list reloads from page 1.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.BlackNameListResponse;
import com.dralero.him.mvp.contact.BlackNameListContact;
import com.dralero.him.mvp.presenter.BlackNameListPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.view.CircleImageView;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/activity/BlackNameListActivity")
public class BlackNameListActivity extends BaseActivity
        implements BlackNameListContact.BlackNameListView, BaseQuickAdapter.RequestLoadMoreListener {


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
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in initAdapter, which init calls before the first request so the reply has an
     * adapter to fill.
     */
    private CustomAdapter adapter;
    /**
     * init and the click handlers use this field directly, so getPresenter must have run before
     * them.
     */
    private BlackNameListContact.BlackNameListPresenter presenter;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    /**
     * Pages are counted from 1; pageTotal is taken from the first page's reply.
     */
    private int pageIndex = 1, pageTotal = 1;

    /**
     * One map is shared by every remove button. Each click overwrites uid and hid before
     * presenter.remove, and getRemoveParams hands out this same map.
     */
    HashMap<String, String> removeMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_name_list;
    }

    @Override
    public void init() {
        titleCenter.setText("黑名单列表");
        // The adapter must exist before getList, since the reply is passed to it.
        initAdapter();
        presenter.getList();
    }

    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_black_name_list_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With isFirstOnly(true) the fade-in plays only the first time each row appears, not when
        // rows are recycled.
        adapter.isFirstOnly(true);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BlackNameListResponse.DataBean item = (BlackNameListResponse.DataBean) adapter.getData().get(position);
            }
        });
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
    public BlackNameListContact.BlackNameListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new BlackNameListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {

    }

    @Override
    public void onRequestFailed() {
        // Undoes the step made in onLoadMoreRequested so that the failed page is asked for again;
        // page 1 never drops to 0. For example, if pageIndex 3 fails it becomes 2, and the next
        // scroll requests 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with pageTotal 3, scrolling asks for pages 2 and 3. At pageIndex 3 the next
        // call goes to loadMoreEnd, which ends further load-more.
        if (pageIndex < pageTotal) {
            pageIndex++;
            presenter.getList();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void notifyAdapter(BlackNameListResponse response) {
        // Only page 1 sets pageTotal and replaces the list; later pages are appended, so they must
        // arrive in order.
        if (pageIndex == 1) {
            pageTotal = response.getList_page();
            adapter.setNewData(response.getData());
        } else {
            adapter.addData(response.getData());
        }
    }

    @Override
    public Map<String, String> getRemoveParams() {
        return removeMap;
    }

    @Override
    public void onRemoveRequestSuccess() {
        // Going back to page 1 makes the reply replace the list instead of being appended, and
        // pageTotal is read again.
        pageIndex = 1;
        presenter.getList();
    }

    @Override
    public void onRemoveRequestFailed() {
        showToast("移出黑名单失败");
    }


    private class CustomAdapter extends BaseQuickAdapter<BlackNameListResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, BlackNameListResponse.DataBean item) {
            final CircleImageView civHead = helper.getView(R.id.civ_head);
            Glide.with(mContext).load(item.getIcon()).into(civHead);

            helper.setText(R.id.tv_username, item.getUsername());

            TextView tvRemove = helper.getView(R.id.tv_remove);
            // A new listener on each bind holds the row's current item, so a recycled row removes
            // the entry it now shows.
            tvRemove.setOnClickListener(new RemoveClickListener(item));
        }
    }

    private class RemoveClickListener implements View.OnClickListener{
        private BlackNameListResponse.DataBean item;

        public RemoveClickListener(BlackNameListResponse.DataBean item){
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            removeMap.put("uid", DBUtils.getUid());
            removeMap.put("hid", item.getHid());
            presenter.remove();
        }
    }

    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        // The page goes out as a decimal string built from pageIndex, for example "2".
        map.put("page", "" + pageIndex);
        map.put("uid", DBUtils.getUid());
        return map;
    }
}
