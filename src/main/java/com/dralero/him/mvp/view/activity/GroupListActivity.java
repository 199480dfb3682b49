/*
 * Shows the signed-in user's groups in a paged list, caches the first page in the local database,
 * and opens a group chat when a row is tapped. Each onResume resets to page 1 and asks the
 * presenter for the list. The presenter reads the uid and page through getParams_2 and hands the
 * response to notifyAdapter. Page 1 replaces both the adapter data and the cached QunZu rows and
 * records the page total, while later pages are appended. Scrolling to the end calls
 * onLoadMoreRequested, which advances pageIndex until it reaches pageTotal, and a failed request
 * steps pageIndex back so the same page can be asked for again.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.GroupListResponse;
import com.dralero.him.mvp.contact.GroupListContact;
import com.dralero.him.mvp.presenter.GroupListPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.QunZu;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

@Route(path = "/activity/GroupListActivity")
public class GroupListActivity extends BaseActivity implements GroupListContact.GroupListView, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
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
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private GroupListContact.GroupListPresenter presenter;

    private CustomAdapter adapter;
    /**
     * 1-based page number sent as "page". It is shared by onResume, onLoadMoreRequested,
     * onRequestFailed and notifyAdapter, and notifyAdapter uses it to choose between replacing and
     * appending.
     */
    private int pageIndex = 1;
    /**
     * Page count reported by the first page. It starts at 1, so load-more ends at once until a
     * first page has arrived.
     */
    private int pageTotal = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }


    @Override
    public void init() {

        titleCenter.setText("群组列表");

        initAdapter();

        search.setVisibility(View.VISIBLE);
        // The search button is shown with the add icon, and a click on it opens the friend picker
        // through onViewClicked.
        search.setImageDrawable(getResources().getDrawable(R.mipmap.icon_add));

    }

    @OnClick({R.id.back, R.id.search})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.search:
                goToActivity(SelectAllFriendsActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes notifyAdapter replace the list and the cache rather than
        // append, so coming back from a chat or the friend picker reloads from the start.
        pageIndex = 1;
        presenter.getList();
    }

    @Override
    public void onRequestSuccess() {
        adapter.loadMoreComplete();
    }

    @Override
    public void onRequestFailed() {
        // This undoes the increment made by onLoadMoreRequested, so the next load-more retries the
        // same page, and page 1 never goes below 1. Example: loading page 3 fails, pageIndex drops
        // back to 2, and the next scroll asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CustomAdapter(R.layout.activity_group_list_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The fade-in plays only the first time each row appears, not when rows are scrolled back
        // into view.
        adapter.isFirstOnly(true);
        // Passing the RecyclerView lets the adapter detect the end of the list and call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's whole data list, which holds the rows of
                // every page loaded so far.
                GroupListResponse.DataBean data = (GroupListResponse.DataBean) adapter.getData().get(position);
                Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
                // 2 = group chat
                intent.putExtra("chatType", 2);
                // The group id goes out as the chat's "userId" and the group title as
                // "remarkname".
                intent.putExtra("userId", data.getGroupId());
                intent.putExtra("remarkname", data.getTitle());
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void notifyAdapter(GroupListResponse response) {
        // Only the first page sets the total and refreshes the cache. Calling deleteAll before
        // saving leaves QunZu holding just the groups of the latest page 1, with no duplicates
        // from earlier loads.
        if (pageIndex == 1) {
            pageTotal = response.getList_page();
            DataSupport.deleteAll(QunZu.class);
            List<GroupListResponse.DataBean> data = response.getData();
            for (int i = 0; i < data.size(); i++) {
                GroupListResponse.DataBean item = data.get(i);
                QunZu g = new QunZu();
                g.title = item.getTitle();
                g.gid = item.getGid();
                g.groupId = item.getGroupId();
                g.save();
            }
            adapter.setNewData(data);
            // An empty first page switches the screen to its empty state, while an empty later
            // page simply appends nothing.
            if (response.getData().size() == 0) {
                showEmpty();
            }
        } else {
            adapter.addData(response.getData());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with pageTotal 3, scrolls take pageIndex from 1 to 2 to 3 and fetch each page.
        // At 3 the next scroll calls loadMoreEnd instead of requesting.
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
        map.put("uid", "" + DBUtils.getUid());
        map.put("page", pageIndex + "");
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public GroupListContact.GroupListPresenter getPresenter() {
        // The first call creates the presenter and later calls reuse that same instance.
        if (presenter == null) presenter = new GroupListPresenter(this);
        return presenter;
    }


    private void createTeam() {
        new MaterialDialog.Builder(this)
                .title("创建群聊")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入群聊名称", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The name is read from the dialog's edit text when the positive button is
                        // pressed, and an empty name gets a toast.
                        String tempNick = dialog.getInputEditText().getText().toString();
                        if (tempNick.isEmpty()) {
                            showToast("群聊名称不能为空");
                        }
                    }
                }).show();
    }

    private class CustomAdapter extends BaseQuickAdapter<GroupListResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupListResponse.DataBean item) {
            // Each row shows only the group title.
            helper.setText(R.id.groupName, item.getTitle());
        }
    }
}
