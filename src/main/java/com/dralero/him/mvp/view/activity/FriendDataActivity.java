/*
 * Shows one user's profile and the first page of their posts, with actions that depend on who the
 * user is. A friend gets remark, chat, delete and block buttons, and a stranger gets an add-friend
 * button. The signed-in user's own page gets neither set. init starts the profile and post
 * requests, and their replies fill the header and the list. The remark is re-read from the local
 * table on each resume. A confirmed delete or block removes the friend's local row, posts
 * "refreshFriends" and closes the screen.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.sincerly.common_util_lib.StringUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.FriendDataResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.contact.FriendDataContact;
import com.dralero.him.mvp.presenter.FriendDataPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.Friends;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

/**
 * A user's page ("fuid"): their data and moments. A friend can be given a remark, chatted with,
 * deleted or blocked; a stranger ("isStranger", by default: not in the local Friends table) can
 * be asked to be a friend.
 */
@Route(path = "/activity/FriendDataActivity")
public class FriendDataActivity extends BaseActivity implements FriendDataContact.FriendDataView {
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.remarkName)
    TextView remarkName;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.friendLayout)
    LinearLayout friendLayout;
    @BindView(R.id.addFriend)
    TextView addFriend;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FriendDataPresenter presenter;
    private CustomAdapter adapter;
    private String fuid;
    /**
     * Starts empty and is filled from the profile response. It is passed as the default remark for
     * a friend request, so tapping add before the profile loads sends an empty remark.
     */
    private String username = "";
    private boolean isStranger;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_data;
    }

    @Override
    public void init() {
        titleCenter.setText("详细资料");
        fuid = getIntent().getStringExtra("fuid");
        // An explicit "isStranger" extra takes precedence; without one, the local Friends table
        // decides.
        isStranger = getIntent().getBooleanExtra("isStranger", !DBUtils.isFriend(fuid));
        // On one's own page both button groups are hidden: for example, isStranger false with self
        // true leaves friendLayout and addFriend both GONE.
        boolean self = DBUtils.getUid().equals(fuid);
        friendLayout.setVisibility(isStranger || self ? View.GONE : View.VISIBLE);
        addFriend.setVisibility(isStranger && !self ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_friend_data_item);
        recyclerView.setAdapter(adapter);
        // presenter must already exist through getPresenter. The two requests fill separate views,
        // so the order of their replies does not matter.
        presenter.getFriendData(fuid);
        presenter.getList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than init, so a remark set on the remark screen appears when the
        // user comes back.
        showRemark();
    }

    private void showRemark() {
        // Strangers never show a remark, and an empty remark clears the label instead of showing
        // the prefix alone.
        String remark = isStranger ? "" : DBUtils.getFriendRemark(fuid);
        remarkName.setText("".equals(remark) ? "" : "备注：" + remark);
    }

    @OnClick({R.id.back, R.id.setRemark, R.id.sendMessage, R.id.delete, R.id.black, R.id.addFriend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.setRemark:
                ARouter.getInstance().build(ARouterPath.getInstance().getSetRemarkPath())
                        .withString("fuid", fuid)
                        .navigation();
                break;
            case R.id.sendMessage:
                startActivity(new Intent(this, ChatActivity.class).putExtra("userId", fuid)
                        .putExtra("remarkname", DBUtils.getFriendRemark(fuid)));
                break;
            case R.id.delete:
                confirm("是否删除该好友？", "1");
                break;
            case R.id.black:
                confirm("是否拉黑该好友？", "2");
                break;
            case R.id.addFriend:
                ARouter.getInstance().build(ARouterPath.getInstance().getApplyFriendsPath())
                        .withString("fuid", fuid)
                        .withString("remarkName", username)
                        .navigation();
                break;
        }
    }

    /**
     * Type "1" deletes the friend, "2" blocks them.
     */
    private void confirm(String title, final String type) {
        new MaterialDialog.Builder(this)
                .title(title)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The request uses the fid stored for this fuid in the local table, not
                        // fuid itself.
                        presenter.deleteFriend(DBUtils.getFriendFidByFuid(fuid), type);
                    }
                }).show();
    }

    @Override
    public FriendDataPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FriendDataPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void onRequestSuccess(FriendDataResponse response) {
        FriendDataResponse.DataBean data = response.getData();
        // A response without data leaves the header unset and username empty.
        if (data == null) return;
        username = StringUtils.convertString(data.getUsername());
        name.setText(username);
        sign.setText(StringUtils.convertString(data.getIntroduce()));
        area.setText(StringUtils.convertString(data.getArea()));
        setImage(icon, data.getIcon());
    }

    @Override
    public void notifyAdapter(PengYouQuanResponse response) {
        adapter.setNewData(response.getData());
    }

    @Override
    public void onBlackOrDeleteSuccess() {
        // The row is removed right away, so the local Friends table no longer holds this user even
        // before the contacts tab reloads.
        DataSupport.deleteAll(Friends.class, "uid = ?", fuid);
        EventBus.getDefault().post("", "refreshFriends");
        finish();
    }

    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("fuid", fuid);
        // Only the first page of posts is requested; this screen does not page past it.
        map.put("page", "1");
        return map;
    }

    private class CustomAdapter extends BaseQuickAdapter<PengYouQuanResponse.DataBean, BaseViewHolder> {
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PengYouQuanResponse.DataBean item) {
            helper.setText(R.id.content, StringUtils.convertString(item.getContent()));
            helper.setText(R.id.date, StringUtils.convertString(item.getDate()));
        }
    }
}
