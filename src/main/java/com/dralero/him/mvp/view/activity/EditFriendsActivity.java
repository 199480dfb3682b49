/*
 * Lists the friends of one team from the local Friends table, each with a checkbox, and applies
 * one action to the ticked ones. The action moves them to a team chosen from the local Groups
 * table, blocks them, or deletes them. The ticked set lives in selected: the checkbox listeners
 * update it, and join reads it to build the comma-separated id lists. Before each block or delete
 * request the type field is set, and getParams_2 sends it. A block or delete success, and every
 * refreshData call, posts "refreshFriends" on EventBus and closes the screen.
 */
package com.dralero.him.mvp.view.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sincerly.common_util_lib.StringUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.contact.EditFriendsContact;
import com.dralero.him.mvp.presenter.EditFriendsPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.Friends;
import com.dralero.him.orm.Groups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

/**
 * The friends of one team ("gid", "gname", "gnum"), from the local Friends table: the ticked ones
 * are moved to another team, blocked or deleted, then the contacts tab reloads ("refreshFriends").
 */
@Route(path = "/activity/EditFriendsActivity")
public class EditFriendsActivity extends BaseActivity implements EditFriendsContact.EditFriendsView {
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private EditFriendsPresenter presenter;
    private CustomAdapter adapter;
    private String gid;
    /**
     * Holds the same Friends objects the adapter shows. It is not cleared after an action, because
     * refreshData closes the screen.
     */
    private final List<Friends> selected = new ArrayList<>();
    /**
     * "1" deletes the ticked friends, "2" blocks them; read by getParams_2.
     */
    private String type = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_friends;
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        // The title is the team name followed by the count passed in "gnum" (0 if absent): for
        // example, name "Work" and gnum 3 gives "Work(3)". The count is not recomputed from the
        // rows loaded below.
        titleCenter.setText(StringUtils.convertString(getIntent().getStringExtra("gname"))
                + "(" + getIntent().getIntExtra("gnum", 0) + ")");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_edit_friends_item);
        recyclerView.setAdapter(adapter);
        // Without a "gid" extra every local friend is listed; otherwise only the rows saved under
        // that team.
        adapter.setNewData(gid == null ? DataSupport.findAll(Friends.class)
                : DataSupport.where("gid = ?", gid).find(Friends.class));
    }

    @OnClick({R.id.back, R.id.move, R.id.black, R.id.delete})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            backActivity();
            return;
        }
        // Every action except back needs at least one ticked friend, so the dialog and requests
        // never run with an empty id list.
        if (selected.isEmpty()) {
            showToast("请选择好友");
            return;
        }
        switch (view.getId()) {
            case R.id.move:
                chooseTeam();
                break;
            case R.id.black:
                // type is set before the request because getParams_2 reads it when the request is
                // built, and onRequestSuccess uses it to choose the toast.
                type = "2";
                presenter.backOrDeleteFriends();
                break;
            case R.id.delete:
                type = "1";
                presenter.backOrDeleteFriends();
                break;
        }
    }

    private void chooseTeam() {
        // Titles are listed in the order findAll returns the groups, so the chosen index maps
        // straight back into groups. Item 0 is preselected.
        final List<Groups> groups = DataSupport.findAll(Groups.class);
        List<String> items = new ArrayList<>();
        for (Groups g : groups) {
            items.add(g.title);
        }
        new MaterialDialog.Builder(this)
                .title("请选择目标分组")
                .items(items)
                .positiveText("确定")
                .widgetColor(Color.RED)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Moving sends user ids (join(false)), while delete and block send fids
                        // (join(true)).
                        presenter.moveFriendToTeam(groups.get(which).gid, join(false));
                        return true;
                    }
                })
                .show();
    }

    /**
     * The ticked friends' fids (or user ids), comma-separated.
     */
    private String join(boolean fids) {
        StringBuilder s = new StringBuilder();
        for (Friends f : selected) {
            // A comma goes before every id except the first. For example, "7" then "9" gives
            // "7,9".
            if (s.length() > 0) s.append(",");
            s.append(fids ? f.fid : f.uid);
        }
        return s.toString();
    }

    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("fids", join(true));
        map.put("type", type);
        return map;
    }

    @Override
    public EditFriendsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new EditFriendsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestSuccess() {
        // The toast follows the last action's type: "2" means block, and anything else means
        // delete.
        showToast("2".equals(type) ? "已加入黑名单" : "删除成功");
        refreshData();
    }

    @Override
    public void onRequestFailed() {
        hideLoading();
        showToast("操作失败，请稍后重试");
    }

    @Override
    public void refreshData() {
        // The empty payload carries nothing; subscribers match on the "refreshFriends" tag.
        EventBus.getDefault().post("", "refreshFriends");
        finish();
    }

    private class CustomAdapter extends BaseQuickAdapter<Friends, BaseViewHolder> {
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Friends item) {
            setImage(helper.getView(R.id.userIcon), item.icon);
            helper.setText(R.id.name, StringUtils.convertString(DBUtils.getFriendRemark(item.uid)));
            CheckBox checkBox = helper.getView(R.id.checkFriends);
            // The old listener is removed before setChecked, so binding a recycled row does not
            // fire the previous item's listener and add or remove the wrong friend.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected.contains(item));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selected.add(item);
                    } else {
                        selected.remove(item);
                    }
                }
            });
        }
    }
}
