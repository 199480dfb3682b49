/*
 * Feeds an ExpandableListView from a private copy of the team list that initData replaces
 * wholesale; attachView only binds the adapter to a list. Counts and rows are read from that copy
 * on demand, with a team whose friend list is null treated as having no friends. Row views are
 * recycled, so each bind rewrites every text, the avatar and the tag.
 */
package com.dralero.him.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralero.him.R;
import com.dralero.him.bean.GetFriends;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab's friends by team: a row per team (title and friend count) and under it a row
 * per friend (avatar, remark, signature). Team rows are tagged "group" and friend rows "child",
 * which Tab2Fragment reads on a long press.
 */
public class ExpandFriendAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Owned by the adapter: initData copies the caller's items into it, so later changes to the
     * caller's list do not reach here.
     */
    private final List<GetFriends.DataBean> groups = new ArrayList<>();

    public ExpandFriendAdapter(Context context) {
        this.context = context;
    }

    public void attachView(ExpandableListView listView) {
        listView.setAdapter(this);
    }

    public void initData(List<GetFriends.DataBean> data) {
        groups.clear();
        // A null list leaves the adapter empty rather than failing.
        if (data != null) {
            groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    private List<GetFriends.DataBean.FriendsBean> friendsOf(int groupPosition) {
        List<GetFriends.DataBean.FriendsBean> friends = groups.get(groupPosition).getFriends();
        // The fallback keeps getChildrenCount at 0 and the count label at "0" for a team sent
        // without friends.
        return friends == null ? new ArrayList<GetFriends.DataBean.FriendsBean>() : friends;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return friendsOf(groupPosition).size();
    }

    @Override
    public GetFriends.DataBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public GetFriends.DataBean.FriendsBean getChild(int groupPosition, int childPosition) {
        return friendsOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across teams; hasStableIds returns false, so the list does not treat
        // ids as unique keys.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_expand_friend_group, null);
        }
        GetFriends.DataBean group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.groupTitle)).setText(group.getTitle());
        ((TextView) convertView.findViewById(R.id.groupCount)).setText(String.valueOf(getChildrenCount(groupPosition)));
        // Set on each bind, recycled or fresh, so a long-press handler can tell a team row from a
        // friend row by the tag alone.
        convertView.setTag("group");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_expand_friend_child, null);
        }
        GetFriends.DataBean.FriendsBean friend = getChild(groupPosition, childPosition);
        ImageView avatar = convertView.findViewById(R.id.friendAvatar);
        // Glide is handed the recycled ImageView each time, so the new load replaces any request
        // still running for a previous friend.
        Glide.with(context).load(friend.getIcon()).into(avatar);
        ((TextView) convertView.findViewById(R.id.friendRemark)).setText(friend.getRemarks());
        ((TextView) convertView.findViewById(R.id.friendSign)).setText(friend.getSign());
        convertView.setTag("child");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
