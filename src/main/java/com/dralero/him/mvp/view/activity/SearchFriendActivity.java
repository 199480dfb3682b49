/*
 * Searches for friends in two ways. Every edit of the query box calls presenter.searchNative with
 * the current text, and tapping the search layout with non-empty text calls getSearchFriend.
 * Results arrive through onSearchNative and onSearchNet, which both replace the list and record
 * their source in mode, and mode decides whether tapping a row opens a chat. Each row's button
 * reads "已同意" when the uid already exists in the local Friends table and "添加" otherwise. Only "添加"
 * leads to the friend-application screen. setSearchState rewrites the search label from the text
 * it is given.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.widget.EaseImageView;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.SearchFriendContact;
import com.dralero.him.mvp.presenter.SearchFriendPresenter;
import com.dralero.him.orm.Friends;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.List;

import org.litepal.crud.DataSupport;

@Route(path = "/activity/SearchFriendActivity")
public class SearchFriendActivity extends BaseActivity implements SearchFriendContact.SearchFriendView {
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
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchState)
    TextView searchState;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    /**
     * Created lazily by getPresenter. The text watcher and click handler read this field directly.
     */
    private SearchFriendPresenter presenter;
    private CustomAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public void init() {
        titleCenter.setText("查找好友");
        initAdapter();
        initQuery();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_new_friends_item);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows from the local search open a chat. A tap on a network result does
                // nothing here, though its button still works.
                if (mode == 0) {
                    Friends f = (Friends) adapter.getItem(position);
                    Intent intent = new Intent(SearchFriendActivity.this, ChatActivity.class);
                    // The row's uid is passed to the chat screen as the "userId" extra.
                    intent.putExtra("userId", f.uid);
                    startActivity(intent);
                }
            }
        });
    }

    private void initQuery() {
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including one that clears the box, so an empty string is
                // also passed on to searchNative.
                presenter.searchNative(s.toString());
            }
        });
    }

    @OnClick({R.id.back, R.id.searchLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.searchLayout:
                // Only an exactly empty box is refused; text of spaces alone is sent as a search.
                if ("".equals(query.getText().toString())) {
                    showToast("请输入对方账号");
                } else {
                    presenter.getSearchFriend(query.getText().toString());
                }
                break;
        }
    }

    @Override
    public SearchFriendContact.SearchFriendPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SearchFriendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {

    }

    @Override
    public void onRequestFailed() {

    }


    private class CustomAdapter extends BaseQuickAdapter<Friends, BaseViewHolder> {
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Friends item) {
            EaseImageView nearIcon = helper.getView(R.id.avatar);
            setImage(nearIcon, item.icon);

            TextView nearName = helper.getView(R.id.name);
            setText(nearName,StringUtils.convertString(item.username));

            TextView nearSign = helper.getView(R.id.sign);
            setText(nearSign,StringUtils.convertString(item.sign));

            TextView state = helper.getView(R.id.state);

            // Label and click action both depend on the local lookup. A null uid counts as not
            // stored and shows "添加".
            if (searchOnDB(item.uid)) {
                state.setText("已同意");
            } else {
                state.setText("添加");
            }
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the button's own current text, so the action always matches
                    // what the row displays.
                    if ("添加".equals(state.getText())) {
                        //添加好友（发送好友申请）
                        ARouter.getInstance().build(ARouterPath.getInstance().getApplyFriendsPath()).withString("fuid", item.uid).withString("remarkName",item.username).navigation();
                    } else {
                        showToast("您已添加该好友！");
                    }
                }
            });
        }
    }

    private boolean searchOnDB(String fuid) {
        // A null uid short-circuits to false without touching the database; otherwise it runs a
        // LitePal existence check on uid.
        return fuid != null && DataSupport.isExist(Friends.class, "uid = ?", fuid);
    }

    /**
     * Stays 0 until the first result arrives, so before any search a row tap is handled as if the
     * data were local.
     */
    private int mode;//0为数据库，1为网络数据

    @Override
    public void onSearchNative(List<Friends> list) {
        // The source is set before the new data is shown, so taps on the fresh rows use the right
        // mode.
        mode = 0;
        adapter.setNewData(list);
    }

    @Override
    public void onSearchNet(List<Friends> list) {
        mode = 1;
        LogUtils.e("search of net result");
        adapter.setNewData(list);
    }

    @Override
    public void setSearchState(String text) {
        // Empty text gives the bare label. For example, "abc" gives "搜索好友：abc".
        searchState.setText("".equals(text) ? "搜索好友" : "搜索好友：" + text);
    }
}
