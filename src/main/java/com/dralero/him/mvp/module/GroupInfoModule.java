/*
 * Groups four server calls for a group details screen: paging through members, renaming the group,
 * leaving it and fetching its info. Members are requested with three positional strings. The other
 * three calls take a string map that the caller fills.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.ExitGroupResponse;
import com.dralero.him.bean.GetGroupInfoResponse;
import com.dralero.him.bean.GetGroupUserResponse;
import com.dralero.him.bean.UpdateGroupNameResponse;
import com.dralero.him.mvp.contact.GroupInfoContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class GroupInfoModule extends BaseModule implements GroupInfoContact.GroupInfoModule{
    @Override
    public Observable<GetGroupUserResponse> getGroupMemberList(String uid, String gid, String page) {
        // The three values are passed in the order uid, gid, page.
        return subscribe(RetrofitTools.getManager().getGroupUsers(uid, gid, page));
    }

    /**
     * From here on, this class does not fix which fields are sent: whatever keys the caller puts
     * in the map are handed to the manager untouched.
     */
    @Override
    public Observable<UpdateGroupNameResponse> updateGroupName(Map<String, String> paramMap) {
        return subscribe(RetrofitTools.getManager().updateGroupName(paramMap));
    }

    @Override
    public Observable<ExitGroupResponse> exitGroup(Map<String, String> paramMap) {
        return subscribe(RetrofitTools.getManager().exitGroup(paramMap));
    }

    @Override
    public Observable<GetGroupInfoResponse> getGroupInfo(Map<String, String> paramMap) {
        return subscribe(RetrofitTools.getManager().getGroupInfo(paramMap));
    }
}
