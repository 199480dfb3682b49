/*
 * Shows the contacts tab, an expandable list of friend groups under a header row of shortcuts. A
 * long press on a row stores that row's ids and names in the click fields and opens one of two
 * lazily built popup menus. The menu actions and their dialogs read those fields at click time and
 * pass them to the presenter. Presenter results come back through parseGroups and the refresh
 * callbacks. EventBus events either reload the list or raise the unread badge on the new-friends
 * header item. The presenter is assigned only in getPresenter, so doWork relies on that having run
 * first.
 */
package com.dralero.him.mvp.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.widget.ContactItemView;
import com.sincerly.common_util_lib.VibratorUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.adapter.ExpandFriendAdapter;
import com.dralero.him.base.BaseFragment;
import com.dralero.him.bean.GetFriends;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.contact.TabTwoContact;
import com.dralero.him.mvp.presenter.TabTwoPresenter;
import com.dralero.him.mvp.view.activity.GroupListActivity;
import com.dralero.him.mvp.view.activity.NewFriendsActivity;
import com.dralero.him.orm.Groups;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Tab2Fragment extends BaseFragment implements TabTwoContact.TabView {
    @BindView(R.id.groupList)
    ExpandableListView groupList ;
    ExpandFriendAdapter adapter ;
    /**
     * The new-friends header item; its badge shows count.
     */
    ContactItemView contactItemView ;
    /**
     * Each popup is inflated on first use and reused afterwards, so its listeners are bound once.
     */
    PopupWindow actionPopupWindow = null ;
    PopupWindow actionChildPopupWindow = null ;
    /**
     * The click fields are written by the long-press handler and read later by menu and dialog
     * callbacks. They keep their last values until the next long press.
     */
    private String clickGname ;
    private String clickGid;
    private int clickGroupNum;
    private String clickFuid;
    private String clickFid;
    private TabTwoContact.TabPresenter presenter ;

    /**
     * Counts refreshNewFriendsTab2 events since the new-friends screen was last opened.
     */
    private int count = 0 ;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in doWork so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this) ;
    }

    @Override
    protected IBasePresenter getPresenter() {
        // Lazy creation means every call returns the same presenter instance.
        if(presenter == null)
        {
            presenter = new TabTwoPresenter(this) ;
        }
        return presenter;
    }

    @Override
    protected void doWork(View view) {
        // Registration lets the two @Subscriber methods below receive events.
        EventBus.getDefault().register(this) ;
        adapter = new ExpandFriendAdapter(getActivity()) ;
        initHeader();
        adapter.attachView(groupList);
        presenter.getFriends();
        groupList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's tag decides the kind of row: "child" means a friend, and any
                // other tag is a group header; the list's own header rows have no group.
                final String tag = (String) view.getTag();
                VibratorUtils.vibrator(getActivity());
                // The flat position counts the header row, so it is converted to a packed group
                // and child pair. With one header row, position 0 gives group -1, and position 1
                // gives group 0 with child -1.
                long packedPosition = groupList.getExpandableListPosition(position);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                if("child".equals(tag)){
                    // A friend row records the friend's ids and its group's title; the move dialog
                    // later preselects that title.
                    clickFuid = adapter.getChild(groupPosition,childPosition).getFuid() ;
                    clickFid = adapter.getChild(groupPosition,childPosition).getFid() ;
                    clickGname = adapter.getGroup(groupPosition).getTitle() ;
                    showActionChildPopupWindow(view, position);
                }else if(groupPosition >= 0){
                    clickGname = adapter.getGroup(groupPosition).getTitle() ;
                    clickGid = adapter.getGroup(groupPosition).getGid() ;
                    // The member count travels to the edit screen as gnum.
                    clickGroupNum = adapter.getGroup(groupPosition).getFriends().size() ;
                    showActionPopupWindow(view, position);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap on a friend opens the chat screen, passing the friend's fuid as userId and
                // the remark as the display name.
                GetFriends.DataBean.FriendsBean friends = adapter.getChild(groupPosition, childPosition);
                final String username = friends.getRemarks() ;
                final String fuid = friends.getFuid() ;
                getActivity().startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", fuid)
                        .putExtra("remarkname", username));
                return true;
            }
        });
    }

    /**
     * Builds the shortcut row once and adds it as a list header; the conference item is hidden and
     * its click does nothing.
     */
    private void initHeader() {
        View view = View.inflate(getActivity(), R.layout.header_two_menu,null) ;
        contactItemView = view.findViewById(R.id.application_item) ;
        ContactItemView groupItem = view.findViewById(R.id.group_item) ;
        ContactItemView teamItem = view.findViewById(R.id.team_item) ;
        ContactItemView conferenceItem = view.findViewById(R.id.conference_item) ;
        conferenceItem.setVisibility(View.GONE);
        contactItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening new friends resets both the counter and the visible badge.
                count = 0 ;
                contactItemView.setUnreadCount(0);
                contactItemView.hideUnreadMsgView();
                goToActivity(NewFriendsActivity.class);
            }
        });
        groupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GroupListActivity.class)) ;
            }
        });
        teamItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTeam();
            }
        });
        conferenceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        groupList.addHeaderView(view);
    }
    /**
     * The first call builds and shows the friend menu. Later calls toggle it: they close it if it
     * is showing, or else reopen it at the newly pressed row. The window sits at half the row
     * width across and 20 px above the row's top on screen; for a row at y=600 it is placed at
     * y=580.
     */
    private void showActionChildPopupWindow(View itemView, int position) {
        int[] a = new int[2];
        itemView.getLocationOnScreen(a);
        itemView.measure(0,0);
        if (actionChildPopupWindow == null){
            View convertView = View.inflate(getActivity(), R.layout.pop_tab2_child,null) ;
            final TextView actionMenu1 = convertView.findViewById(R.id.actionMenu1) ;
            final TextView actionMenu2 = convertView.findViewById(R.id.actionMenu2) ;
            final TextView actionMenu3 = convertView.findViewById(R.id.actionMenu3) ;
            final TextView actionMenu4 = convertView.findViewById(R.id.actionMenu4) ;
            actionMenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionChildPopupWindow.dismiss();
                    if(clickGname!=null)
                    {
                        // Lists every stored group title and preselects the one equal to
                        // clickGname. It falls back to index 0 when none matches, and with
                        // duplicate titles the last match wins.
                        final List<Groups> groups = DataSupport.findAll(Groups.class);

                        List<String> items = new ArrayList<>();
                        int position=0;
                        for(int i=0;i<groups.size();i++)
                        {
                            String title = groups.get(i).title;
                            if (clickGname.equals(title)) {
                                position=i;
                            }
                            items.add(title);
                        }
                        new MaterialDialog.Builder(getActivity())
                                .title("请选择目标分组")
                                .iconRes(R.mipmap.icon_tips)
                                .items(items)
                                .positiveText("确定")
                                .widgetColor(Color.RED)
                                .itemsCallbackSingleChoice(position,new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        // The chosen index is looked up in the same groups list
                                        // the titles came from, so title and gid stay aligned.
                                        presenter.moveFriendToTeam(groups.get(which).gid,clickFuid) ;
                                        return true;
                                    }
                                })
                                .build()
                                .show();
                    }
                }
            });
            actionMenu4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionChildPopupWindow.dismiss();
                    ARouter.getInstance().build(ARouterPath.getInstance().getSetRemarkPath())
                            .withString("fuid",clickFuid)
                            .navigation();
                }
            });
            actionMenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" asks to delete the friend; the popup is closed by the dialog's
                    // buttons rather than here.
                    deleteFriend("1");
                }
            });
            actionMenu3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "2" takes deleteFriend's other branch, the block prompt.
                    deleteFriend("2");
                }
            });
            actionChildPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
            // Outside-touchable plus focusable, together with a non-null transparent background,
            // lets a tap outside the window close it.
            actionChildPopupWindow.setOutsideTouchable(true);
            actionChildPopupWindow.setFocusable(true);
            actionChildPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            actionChildPopupWindow.showAtLocation(itemView, Gravity.TOP|Gravity.START,itemView.getWidth()/2,a[1]-20) ;
        }else if(actionChildPopupWindow != null &&actionChildPopupWindow.isShowing()){
            actionChildPopupWindow.dismiss();
        }else{
            actionChildPopupWindow.showAtLocation(itemView, Gravity.TOP|Gravity.START,itemView.getWidth()/2,a[1]-20) ;
        }
    }
    /**
     * Mirrors showActionChildPopupWindow for group rows: it builds the menu once, then toggles or
     * repositions it with the same placement rule.
     */
    private void showActionPopupWindow(View itemView, int position) {


        int[] a = new int[2];
        itemView.getLocationOnScreen(a);
        itemView.measure(0,0);
        Log.e("tag","x:"+a[0]+"a1:"+a[1]+"itemWidth:"+itemView.getMeasuredWidth()) ;
        if (actionPopupWindow == null){
            View convertView = View.inflate(getActivity(),R.layout.pop_cancel_group,null) ;
            final TextView actionMenu1 = convertView.findViewById(R.id.actionMenu1) ;
            final TextView actionMenu2 = convertView.findViewById(R.id.actionMenu2) ;
            final TextView actionMenu3 = convertView.findViewById(R.id.actionMenu3) ;
            final TextView actionMenu4 = convertView.findViewById(R.id.actionMenu4) ;
            actionMenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionPopupWindow.dismiss();
                    createTeam();

                }
            });
            actionMenu4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionPopupWindow.dismiss();
                    updateGroupName();
                }
            });
            actionMenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member editor for the pressed group with its gid, title and member
                    // count.
                    ARouter.getInstance().build(ARouterPath.getInstance().getEditFriendsPath())
                            .withString("gid",clickGid)
                            .withString("gname",clickGname)
                            .withInt("gnum",clickGroupNum)
                            .navigation();
                }
            });
            actionMenu3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelGroup();
                }
            });
            actionPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
            actionPopupWindow.setOutsideTouchable(true);
            actionPopupWindow.setFocusable(true);
            actionPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            actionPopupWindow.showAtLocation(itemView, Gravity.TOP|Gravity.START,itemView.getWidth()/2,a[1]-20) ;
        }else if(actionPopupWindow != null &&actionPopupWindow.isShowing()){
            actionPopupWindow.dismiss();
        }else{
            actionPopupWindow.showAtLocation(itemView,Gravity.TOP|Gravity.START,itemView.getWidth()/2,a[1]-20) ;
        }
    }
    /**
     * The input callback does nothing; the text is read from the field when the positive button is
     * pressed. Only an empty name is rejected, so a name of spaces is still sent.
     */
    private void createTeam(){
        new MaterialDialog.Builder(getActivity())
                .title("新建分组")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入分组名称", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String tempNick = dialog.getInputEditText().getText().toString();
                if (tempNick.isEmpty()) {
                    showToast("分组名称不能为空");
                } else {
                    presenter.createTeam(tempNick);
                }
            }
        }).show();
    }

    private void cancelGroup() {
       // Gid "0" marks the default group, which cannot be removed; a toast is shown and no dialog
       // opens.
       if(clickGid != null&&"0".equals(clickGid)){
           Toast.makeText(getActivity(), "该分组为默认分组，不能编辑！", Toast.LENGTH_SHORT).show();
           return;
       }
        new MaterialDialog.Builder(getActivity())
                .title("分组管理")
                .positiveText("确定")
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Both buttons close the group popup as well as the dialog.
                        actionPopupWindow.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        actionPopupWindow.dismiss();
                        // Success comes back through onTeamCancelSuccess, which reloads the list.
                        presenter.cancelTeam(clickGid) ;
                    }
                }).show();
    }

    @Override
    public void onRequestSuccess(GetFriends response) {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void parseGroups(List<GetFriends.DataBean> friendAndGroups) {
        // The adapter takes the whole group-and-friend list at once; this is the path through
        // which presenter.getFriends results reach the screen.
        adapter.initData(friendAndGroups);
    }

    @Override
    public void parseFriends(List<GetFriends.ListBean> friends) {

    }

    @Override
    public void refreshData() {
        // Every reload path (the event, team cancel and the public refresh) ends in this same
        // presenter call.
        presenter.getFriends();
    }

    @Override
    public void onTeamCancelSuccess() {
        refreshData();
    }

    /**
     * The event payload is ignored; any post with this tag reloads the list.
     */
    @Subscriber(tag = "refreshFriends")
    public void refresh(String result) {
        refreshData();
    }
    @Subscriber(tag="refreshNewFriendsTab2")
    public void refreshNewFriends(String result){
        // Events that arrive before initHeader has run are not counted at all.
        if(contactItemView != null) {
            // Each event adds one, so three events show a badge of 3 until the header item is
            // tapped.
            count++;
            contactItemView.setUnreadCount(count);
            contactItemView.showUnreadMsgView();
        }
    }



    /**
     * Public entry point for other screens to reload the list; it does the same as refreshData.
     */
    public void refresh(){
        presenter.getFriends();
    }
    private void changeWindow(){
        android.view.WindowManager windowManager =  getActivity().getWindow().getWindowManager();//获取WindowManager
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) windowManager;
        lp.alpha = 0.5f;//设置所需的透明度
    }

    /**
     * The same default-group guard as cancelGroup applies. The dialog is prefilled with the
     * current title, and the new name is sent with clickGid.
     */
    private void updateGroupName() {
        if(clickGid != null&&"0".equals(clickGid)){
            Toast.makeText(getActivity(), "该分组为默认分组，不能编辑！", Toast.LENGTH_SHORT).show();
            return;
        }

        new MaterialDialog.Builder(getActivity())
                .title("修改分组名称")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入分组名称", clickGname, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String tempNick = dialog.getInputEditText().getText().toString();
                if (tempNick.isEmpty()) {
                    showToast("分组名称不能为空");
                } else {
                    presenter.udpateTeamName(tempNick,clickGid);
                }
            }
        }).show();
    }

    private void deleteFriend(final String type){
        String s;
         // Any type other than "1" gets the block prompt.
         if("1".equals(type)){
             s = "是否删除该好友？" ;
        }else{
             s = "是否拉黑该好友？" ;
        }
        new MaterialDialog.Builder(getActivity())
                .title(s)
                .positiveText("确定")
                .negativeText("取消")

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        actionChildPopupWindow.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        actionChildPopupWindow.dismiss();
                        // The friend's fid, not its fuid, identifies the friend here, and the type
                        // tells the presenter which action to take.
                        presenter.deleteFriend(clickFid, type);
                    }
                }).show();

    }
    private void delete(String fid,String type){
        presenter.deleteFriend(clickFid,type) ;
    }

}
