/*
 * Lets the user pick friends from the locally stored Friends table and start a chat with them.
 * init loads every Friends row, and initData wraps each one in a FriendsBean with a pinyin first
 * letter, then sorts and groups them by letter into mData. initAdapter binds mData to the list,
 * and the checkboxes write the checked flag back into each bean. On confirm, createTeam reads
 * those flags: one friend opens a direct chat, while several create a group on the server, which
 * is saved locally and opened as a group chat. The side bar only shows the touched letter in the
 * tips view.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.sincerly.common_util_lib.pinyin.PinYinUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.CreateGroupResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.Friends;
import com.dralero.him.orm.QunZu;
import com.dralero.lib.view.RightBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectAllFriendsActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.select)
    TextView select;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.n)
    EditText n;
    @BindView(R.id.sidebar)
    RightBar sidebar;
    @BindView(R.id.tips)
    TextView tips;
    /**
     * Group name used in the create request; it is set before the request and read again in
     * onNext, so it must not change while the request is running.
     */
    private String name;

    /**
     * Running start index of the next letter section while initData builds the list; reset to zero
     * on every call.
     */
    int lastListSize = 0;
    /**
     * Beans grouped by their letter, keyed by the same string getLatter returns; cleared and
     * refilled by initData.
     */
    Map<String, List<FriendsBean>> maps = new HashMap<>();
    /**
     * Rows shown by the adapter in section order; createTeam scans it for checked rows, so it is
     * the only record of the selection.
     */
    List<FriendsBean> mData = new ArrayList<>();
    private CustomAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_all_friends;
    }

    @Override
    public void init() {
        titleCenter.setText("发起群聊");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("确定");
        rightTitle.setBackgroundResource(R.drawable.bg_move_group_btn_selector);

        // initData also sets up the adapter, so it only runs when rows come back.
        List<Friends> friendsList = DataSupport.findAll(Friends.class);
        if (friendsList != null) {
            initData(friendsList);
        }

        sidebar.setListener(new RightBar.OnSideBarListener() {
            @Override
            public void onMove(float x, float y, int position, String text) {
                tips.setText(text);
            }

            @Override
            public void onUp() {
                tips.setVisibility(View.GONE);
            }

            @Override
            public void onDown(int position, String text) {
                tips.setVisibility(View.VISIBLE);
                tips.setText(text);
            }
        });
    }

    //数据进行数据分类
    private void initData(List<Friends> lists) {
        List<FriendsBean> friendsBeans = new ArrayList<FriendsBean>();
        // Each bean starts unchecked and not a section head; the letter comes from PinYinUtils
        // applied to the remark, upper-cased so it can match the keys in groupArrays.
        for (int i = 0; i < lists.size(); i++) {
            FriendsBean friendsBean = new FriendsBean();
            friendsBean.setCheck(false);
            friendsBean.setFriends(lists.get(i));
            friendsBean.setLatter(PinYinUtils.getFirst(lists.get(i).remark).toUpperCase());
            friendsBean.setTop(false);
            friendsBeans.add(friendsBean);
        }
        maps.clear();
        // The comparator compares only the letters, with a Chinese-locale Collator;
        // Collections.sort is stable, so friends with the same letter keep their loaded order
        // within a section.
        Collections.sort(friendsBeans, new Comparator<FriendsBean>() {
            @Override
            public int compare(FriendsBean arg0, FriendsBean arg1) {
                String latter1 = arg0.getLatter();
                String latter2 = arg1.getLatter();
                Collator instance = Collator.getInstance(Locale.CHINESE);
                return instance.compare(latter1, latter2);
            }
        });
        // Appends each bean to its letter's list, creating the list on first sight, so maps holds
        // every bean exactly once.
        for (int i = 0; i < friendsBeans.size(); i++) {
            FriendsBean friendsBean = friendsBeans.get(i);
            String latter = friendsBean.getLatter();
            if (maps.containsKey(latter)) {
                List<FriendsBean> list = maps.get(latter);
                list.add(friendsBean);
            } else {
                List<FriendsBean> list = new ArrayList<>();
                list.add(friendsBean);
                maps.put(latter, list);
            }
        }
        positions.clear();
        lastListSize = 0;
        // Sections are emitted in this fixed order, not the map's order; a bean whose letter is
        // not one of these keys stays in maps but never reaches mData and is not shown.
        String[] groupArrays = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        List<FriendsBean> list = new ArrayList<>();
        for (int j = 0; j < groupArrays.length; j++) {
            String key = groupArrays[j];
            if (maps.containsKey(key)) {
                List<FriendsBean> itemsList = maps.get(key);
                // Marks the first bean of each section so convert shows the letter header above
                // it.
                if (itemsList.size() > 0) {
                    itemsList.get(0).setTop(true);
                }
                list.addAll(itemsList);
                // positions records where each section starts in the list; with two A friends and
                // three C friends, A maps to 0, C to 2, and lastListSize ends at 5.
                if (positions.isEmpty()) {
                    positions.put(key, lastListSize);
                } else {
                    positions.put(key, lastListSize);
                }
                lastListSize += itemsList.size();
            }
        }
        // mData is refilled in place and then handed to the new adapter built by initAdapter.
        mData.clear();
        mData.addAll(list);
        initAdapter();
    }

    /**
     * Letter to index of that letter's first row in mData, filled by initData.
     */
    private Map<String, Integer> positions = new HashMap<>();

    /**
     * Builds a new adapter each time it runs and hands it mData; the alpha-in animation plays only
     * the first time each row appears.
     */
    public void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_select_all_friends_item);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        adapter.setNewData(mData);
    }

    @OnClick({R.id.back, R.id.rightTitle,R.id.select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                createTeam();
                break;
            // The select view leaves for the group list screen and closes this one.
            case R.id.select:
                goToActivity(ARouterPath.getInstance().getGroupListPath());
                finish();
                break;
        }
    }

    /**
     * Reads the checked rows from mData: none shows a toast, one opens a one-to-one chat, and two
     * or more create a group.
     */
    private void createTeam() {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> checkList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isCheck()) {
                checkList.add(mData.get(i).friends.uid);
            }
        }
        // With no friends checked nothing is sent.
        if (checkList.size() == 0) {
            showToast("请选择好友");
        } else if (checkList.size() == 1) {
            String fuid = checkList.get(0);
            String username = DBUtils.getFriendRemark(fuid);
            // The single friend's uid and its stored remark go to ChatActivity as userId and
            // remarkname.
            startActivity(new Intent(this, ChatActivity.class).putExtra("userId", fuid).putExtra("remarkname", username));
        } else {
            // Joins the uids with commas and no trailing comma, so u1, u2 and u3 become
            // "u1,u2,u3".
            for (int i = 0; i < checkList.size(); i++) {
                if (i == checkList.size() - 1) {
                    stringBuilder.append(checkList.get(i));
                } else {
                    stringBuilder.append(checkList.get(i) + ",");
                }
            }
            name = n.getText().toString();
            // An empty name falls back to the default title with the member count, so three
            // checked friends give 群聊(3).
            if ("".equals(name)) {
                name = "群聊" + "(" + checkList.size() + ")";
            }
            // The request runs on the io scheduler and its callbacks run on the main thread, where
            // the toasts and activity starts below are allowed.
            RetrofitTools.getManager().createTeam(DBUtils.getUid(), stringBuilder.toString(), name)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<CreateGroupResponse>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.e("tag", "创建群组 onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("tag", "创建 onError" + e.getMessage());
                            showToast("创建群组失败！");
                        }

                        @Override
                        public void onNext(CreateGroupResponse createGroupResponse) {
                            // A null response and a non-zero status both stay on this screen.
                            if (createGroupResponse == null) {
                                showToast("创建群组失败！");
                            } else {
                                // Status 0 is success: the group's title, gid and groupid are
                                // saved as a QunZu row, then the group chat opens with chatType 2
                                // and the groupid as userId, and this screen closes. Any other
                                // status shows the server message.
                                if (createGroupResponse.getStatus() == 0) {
                                    showToast("创建群组成功！");
                                    QunZu qunZu = new QunZu();
                                    qunZu.title = name;
                                    qunZu.gid = createGroupResponse.getGid();
                                    qunZu.groupId = createGroupResponse.getGroupid();
                                    qunZu.save();
                                    Intent intent = new Intent(SelectAllFriendsActivity.this, ChatActivity.class);
                                    intent.putExtra("chatType", 2);
                                    intent.putExtra("userId", createGroupResponse.getGroupid());
                                    intent.putExtra("groupName", name);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showToast(createGroupResponse.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }


    /**
     * Binds one FriendsBean per row: the avatar via Glide, the remark as the name, the checkbox
     * from the bean's checked flag, and a letter header on section heads.
     */
    private class CustomAdapter extends BaseQuickAdapter<FriendsBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FriendsBean item) {
            ImageView imageView = helper.getView(R.id.userIcon);
            TextView textView = helper.getView(R.id.name);
            TextView top = helper.getView(R.id.top);
            Glide.with(SelectAllFriendsActivity.this).load(item.getFriends().icon).into(imageView);
            textView.setText(StringUtils.convertString(item.getFriends().remark));
            final CheckBox checkBox = helper.getView(R.id.checkFriends);
            // detach the listener of a recycled view before restoring the state
            checkBox.setOnCheckedChangeListener(null);
            if (item.isCheck()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Each toggle writes the new state into this row's bean, which is what createTeam
            // later reads.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBox.setChecked(true);
                        item.setCheck(true);
                    } else {
                        item.setCheck(false);
                        checkBox.setChecked(false);
                    }
                }
            });

            //分类字母显示
            if (item.isTop()) {
                top.setVisibility(View.VISIBLE);
                top.setText(StringUtils.convertString(item.getLatter()));
            } else {
                // Non-head rows must hide the header explicitly, because a recycled view may still
                // show one from an earlier head row.
                top.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Row model pairing a Friends row with its section letter, whether it heads its section, and
     * whether it is checked.
     */
    private class FriendsBean {
        private Friends friends;
        private String latter;//分类字母，A, B, C
        private boolean isTop;
        private boolean isCheck;

        /**
         * Returns an empty string instead of null, so the comparator and the map keys never see
         * null.
         */
        public String getLatter() {
            return latter == null ? "" : latter;
        }

        public void setLatter(String latter) {
            this.latter = latter;
        }

        public boolean isTop() {
            return isTop;
        }

        public void setTop(boolean top) {
            isTop = top;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public Friends getFriends() {
            return friends;
        }

        public void setFriends(Friends friends) {
            this.friends = friends;
        }
    }
}
