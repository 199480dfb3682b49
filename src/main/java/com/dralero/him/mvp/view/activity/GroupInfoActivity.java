/*
 * Shows a group's details and its member list for the chat id passed in the "groupId" extra, and
 * lets the user rename the group, open its QR card or leave it. init looks up gid and the cached
 * name from the local store by that id, then asks the presenter for the group info and the first
 * member page. Results return through the GroupInfoView callbacks. pageIndex and pageTotal are
 * shared by onLoadMoreRequested, groupMemberParams, notifyAdapter and onRequestFailed. A confirmed
 * rename or exit also updates the local database.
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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sincerly.common_util_lib.StringUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.GetGroupInfoResponse;
import com.dralero.him.bean.GetGroupUserResponse;
import com.dralero.him.mvp.contact.GroupInfoContact;
import com.dralero.him.mvp.presenter.GroupInfoPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.QunZu;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * A group's data, opened from its chat with the chat's group id ("groupId" extra): name, members
 * page by page, rename (the local QunZu name follows), the group's QR card, and leaving the group.
 */
@Route(path = "/activity/GroupInfoActivity")
public class GroupInfoActivity extends BaseActivity implements GroupInfoContact.GroupInfoView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.groupName)
    TextView groupName;
    @BindView(R.id.groupNum)
    TextView groupNum;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created lazily in getPresenter. init uses the field directly, so getPresenter must have run
     * before init.
     */
    private GroupInfoContact.GroupInfoPresenter presenter;
    private CustomAdapter adapter;
    /**
     * groupId is the chat id from the intent. gid is the id looked up from it and sent in every
     * request. gname is the name on screen, replaced by the server title and by renames.
     */
    private String groupId, gid, gname;
    /**
     * Member page to fetch, starting at 1. pageTotal is set from the first page's list_page and
     * caps load-more.
     */
    private int pageIndex = 1;
    private int pageTotal = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_info;
    }

    @Override
    public void init() {
        titleCenter.setText("群资料");
        groupId = getIntent().getStringExtra("groupId");
        // Both lookups read the local store by groupId, so a name appears before the server
        // answers.
        gid = DBUtils.getGidByGroupId(groupId);
        gname = DBUtils.getGnameByGroupId(groupId);
        groupName.setText(gname);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_group_info_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);

        presenter.getGroupInfo(gid);
        presenter.getGroupMemberList();
    }

    @OnClick({R.id.back, R.id.groupNameLayout, R.id.groupCode, R.id.exitGroup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.groupNameLayout:
                rename();
                break;
            case R.id.groupCode:
                // Passes the current gname, so a rename made on this screen also shows on the QR
                // card.
                startActivity(new Intent(this, GroupCodeActivity.class).putExtra("gid", gid).putExtra("gname", gname));
                break;
            case R.id.exitGroup:
                new MaterialDialog.Builder(this)
                        .content("确定退出该群聊吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Local data is cleared only after the server confirms, in
                                // onExitGroupSuccess.
                                presenter.exitGroup(gid);
                            }
                        }).show();
                break;
        }
    }

    private void rename() {
        new MaterialDialog.Builder(this)
                .title("修改群名称")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入群名称", gname, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Trimmed, so a name of only spaces counts as empty and is refused without
                        // a request.
                        String name = dialog.getInputEditText().getText().toString().trim();
                        if (name.isEmpty()) {
                            showToast("群名称不能为空");
                        } else {
                            presenter.updateGroupName(gid, name);
                        }
                    }
                }).show();
    }

    @Override
    public void onRequestSuccess() {
        adapter.loadMoreComplete();
    }

    @Override
    public void onRequestFailed() {
        // Undoes the increment from onLoadMoreRequested so the next scroll asks for the same page
        // again. A failure while loading page 3 leaves pageIndex at 2, and the next load-more
        // requests 3 again. Page 1 is never rolled below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void onRequesetGroupInfoSuccess(GetGroupInfoResponse data) {
        GetGroupInfoResponse.DataBean bean = data.getData();
        if (bean != null) {
            // The server title replaces the cached name. Each field passes through
            // StringUtils.convertString before display.
            gname = StringUtils.convertString(bean.getTitle());
            groupName.setText(gname);
            groupNum.setText("共" + StringUtils.convertString(bean.getCount()) + "人，创建于：" + StringUtils.convertString(bean.getDates()));
        }
    }

    @Override
    public void onUpdateGroupNameSuccess(String name) {
        gname = name;
        groupName.setText(name);
        // Keeps the local group record in step, so the name read in init matches on the next
        // visit.
        DBUtils.updateGnameByGroupId(groupId, name);
        showToast("修改成功");
    }

    @Override
    public void onExitGroupSuccess() {
        // Deletes every local QunZu row with this groupId.
        DataSupport.deleteAll(QunZu.class, "groupId=?", groupId);
        showToast("已退出群聊");
        // Back to the group list, closing the chat of the group just left.
        Intent intent = new Intent(this, GroupListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public Map<String, String> groupMemberParams() {
        // Built from the current pageIndex, so the page number must be set before a member fetch
        // starts. uid is the signed-in user from the local store.
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("gid", gid);
        map.put("page", pageIndex + "");
        return map;
    }

    @Override
    public void notifyAdapter(GetGroupUserResponse data) {
        // Page 1 replaces the list and is the only place pageTotal is set. Later pages append to
        // the list.
        if (pageIndex == 1) {
            pageTotal = data.getList_page();
            adapter.setNewData(data.getData());
        } else {
            adapter.addData(data.getData());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With pageTotal 3, scrolling fetches pages 2 and 3, and the next scroll ends load-more.
        if (pageIndex < pageTotal) {
            pageIndex++;
            presenter.getGroupMemberList();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public GroupInfoContact.GroupInfoPresenter getPresenter() {
        if (presenter == null) presenter = new GroupInfoPresenter(this);
        return presenter;
    }

    /**
     * Binds one member row: the remarks field as the shown name and the icon loaded with Glide.
     */
    private class CustomAdapter extends BaseQuickAdapter<GetGroupUserResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetGroupUserResponse.DataBean item) {
            helper.setText(R.id.name, StringUtils.convertString(item.getRemarks()));
            Glide.with(GroupInfoActivity.this).load(item.getIcon()).into((ImageView) helper.getView(R.id.userIcon));
        }
    }
}
