/*
 * Static helpers over the LitePal tables of this package. Getters for the signed-in user read the
 * last UserBean row and fall back to an empty string or false when that table is empty. Friend,
 * QunZu and MoShengRen helpers query one column by the given id and use only the first matching
 * row, returning an empty string when nothing matches. Each call runs its own query with nothing
 * cached, and the write helpers change only rows that already exist, saving them by their id.
 */
package com.dralero.him.orm;

import android.util.Log;

import com.hyphenate.easeui.sincerly.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class DBUtils {

    /**
     * 获取用户的ID
     */
    public static String getUid() {
        String uid = "";
        // findLast returns the row with the highest id, so the newest stored UserBean wins; null
        // means no user is stored.
        UserBean users = DataSupport.findLast(UserBean.class);
        if (users != null) uid = users.uid;
        return uid;
    }

    /**
     * 获取用户头像地址
     */
    public static String getUserIcon() {
        String icon = "";
        UserBean users = DataSupport.findLast(UserBean.class);
        if (users != null) icon = users.icon;
        return icon;
    }


    public static void updateUserBackIcon(String backUrl) {
        UserBean users = DataSupport.findLast(UserBean.class);
        if (users != null) {
            users.back_pid = backUrl;
            // LitePal's update(id) skips fields that hold their Java default, so a null backUrl
            // leaves the stored back_pid as it was rather than clearing it.
            users.update(users.id);
        }
    }


    public static String getUserBackIcon() {
        String back = "";
        UserBean users = DataSupport.findLast(UserBean.class);
        if (users != null) back = users.back_pid;
        return back;
    }


    public static boolean getCloseStatus() {
        boolean status = false;
        UserBean users = DataSupport.findLast(UserBean.class);
        if (users != null) status = users.close;
        return status;
    }


    /**
     * 获取当前用户的用户名
     */
    public static String getUserName() {
        String username = "";
        UserBean users = DataSupport.findLast(UserBean.class);
        if (users != null) username = users.username;
        return username;
    }

    public static UserBean getLastUser() {
        // Returns null, not an empty bean, when no user row exists, so callers must check before
        // reading fields.
        return DataSupport.findLast(UserBean.class);
    }


    /**
     * 获取该好友的备注，备注为空时取好友昵称
     */
    public static String getFriendRemark(String fuid) {
        String remark = "";
        // The ? placeholder binds fuid as a value; it is matched against the uid column, not fid,
        // and only the first row counts if several match.
        List<Friends> friends = DataSupport.where("uid=?", fuid).find(Friends.class);
        if (friends != null && friends.size() > 0) {
            remark = friends.get(0).remark;
            // A remark never set (null) or empty falls back to the nickname, and that lookup runs
            // the same query a second time.
            if (remark == null || "".equals(remark)) {
                remark = getFriendName(fuid);
            }
        }
        return remark;
    }

    /**
     * 获取该好友的昵称
     */
    public static String getFriendName(String fuid) {
        String username = "";
        List<Friends> friends = DataSupport.where("uid=?", fuid).find(Friends.class);
        if (friends != null && friends.size() > 0) {
            username = friends.get(0).username;
        }
        return username;
    }


    /**
     * 获取该好友的头像地址
     */
    public static String getFriendIcon(String fuid) {
        String icon = "";
        List<Friends> friends = DataSupport.where("uid=?", fuid).find(Friends.class);
        if (friends != null && friends.size() > 0) {
            icon = friends.get(0).icon;
        }
        return icon;
    }


    /**
     * 根据环信群ID获取本地群名
     */
    public static String getGnameByGroupId(String groupId) {
        String gname = "";
        // Searches the QunZu table, not Groups, by its groupId column.
        List<QunZu> groups = DataSupport.where("groupId=?", groupId).find(QunZu.class);
        if (groups != null && groups.size() > 0) {
            gname = groups.get(0).title;
        }
        return gname;
    }


    /**
     * 根据环信群ID更新本地群名
     */
    public static String updateGnameByGroupId(String groupId, String name) {
        String gname = "";
        List<QunZu> groups = DataSupport.where("groupId=?", groupId).find(QunZu.class);
        if (groups != null && groups.size() > 0) {
            QunZu qunZu = groups.get(0);
            qunZu.title = name;
            // Only the title changes; with no matching row nothing is written.
            qunZu.update(qunZu.id);
        }
        return gname;
    }


    /**
     * 根据环信群ID获取本地群ID
     */
    public static String getGidByGroupId(String groupId) {
        String gid = "";
        List<QunZu> groups = DataSupport.where("groupId=?", groupId).find(QunZu.class);
        if (groups != null && groups.size() > 0) {
            gid = groups.get(0).gid;
        }
        return gid;
    }


    /**
     * 获取所有的用户资料信息
     */
    public static Map<String, UserInfo> getUserInfos() {
        // Friends go in first and QunZu rows after, in one map keyed by id, so a group whose
        // groupId equals a friend's uid replaces that friend: friend uid "42" and group groupId
        // "42" leave only the group. A repeated key within one table keeps the last row.
        Map<String, UserInfo> userInfos = new HashMap<>();
        //好友信息
        List<Friends> friends = DataSupport.findAll(Friends.class);
        for (int i = 0; i < friends.size(); i++) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(friends.get(i).uid);
            userInfo.setGroup(false);
            userInfo.setUserIcon(friends.get(i).icon);
            userInfo.setRemark(friends.get(i).remark);
            userInfos.put(friends.get(i).uid, userInfo);
        }

        //群组信息
        List<QunZu> groups = DataSupport.findAll(QunZu.class);
        for (int i = 0; i < groups.size(); i++) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(groups.get(i).groupId);
            userInfo.setGroup(true);
            // QunZu has no icon column, so groups get an empty icon and their title serves as the
            // remark.
            userInfo.setUserIcon("");
            userInfo.setRemark(groups.get(i).title);
            userInfos.put(groups.get(i).groupId, userInfo);
        }
        return userInfos;
    }


    /**
     * 根据好友用户ID获取对应的FID
     */
    public static String getFriendFidByFuid(String fuid) {
        String fid = "";
        List<Friends> friends = DataSupport.where("uid=?", fuid).find(Friends.class);
        if (friends != null && friends.size() > 0) {
            fid = friends.get(0).fid;
        }
        return fid;
    }


    /**
     * 根据用户ID获取陌生人的用户名
     */
    public static String getMoShengRenNameByFuid(String fuid) {
        String name = "";
        // The literal id "admin" returns an empty name without running a query.
        if ("admin".equals(fuid)){
          return name;
        }
        List<MoShengRen> friends = DataSupport.where("fuid=?", fuid).find(MoShengRen.class);
        if (friends != null && friends.size() > 0) {
            name = friends.get(0).username;
        }
        return name;
    }

    /**
     * 保存从网络上获取的朋友聊天信息到本地
     */
    public static boolean saveFriends(String fuid, String name, String icon) {
        boolean result = false;
        // Only a friend already stored is updated; a missing one is not inserted and yields false.
        // name and icon must be non-null since equals is called on them. Example: stored "A" and
        // "x", called with "A","y": the icon differs, so both fields are written and true
        // returned.
        List<Friends> friends = DataSupport.where("uid=?", fuid).find(Friends.class);
        if (friends != null && friends.size() > 0) {
            Friends friend = friends.get(0);
            boolean needChanged = false;
            //1.检查该好友的昵称是否有改变
            if (!name.equals(friend.username)) {
                Log.e("tag", "好友昵称改变了");
                needChanged = true;
            }
            //2.检查该好友的头像是否有改变
            if (!icon.equals(friend.icon)) {
                needChanged = true;
                Log.e("tag", "好友头像改变了");
            }
            if (needChanged) {
                friend.username = name;
                friend.icon = icon;
                friend.update(friend.id);
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断该用户是否为自己的好友
     */
    public static boolean isFriend(String fuid) {
        boolean isFriend = false;
        List<Friends> friends = DataSupport.where("uid=?", fuid).find(Friends.class);
        if (friends != null && friends.size() > 0) {
            isFriend = true;
        }
        return isFriend;
    }


    /**
     * 保存从网络上获取的陌生人信息到本地
     */
    public static boolean saveMoShengRen(String fuid, String name, String icon) {
        boolean result = false;
        // Same "admin" short-circuit as the lookup: nothing is saved and false is returned.
        if ("admin".equals(fuid)){
            return result;
        }
        List<MoShengRen> friends = DataSupport.where("fuid=?", fuid).find(MoShengRen.class);
        if (friends != null && friends.size() > 0) {
            MoShengRen friend = friends.get(0);
            // Unlike saveFriends, fields are overwritten without comparing, so true means a row
            // existed, not that anything changed.
            friend.username = name;
            friend.icon = icon;
            friend.update(friend.id);
            result = true;
        }
        return result;
    }

}
