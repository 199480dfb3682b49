/*
 * Contract for a group's info screen: loading the group, renaming it, leaving it and paging its
 * members. Presenter calls take the group id, plus the name for a rename, as plain strings, while
 * the matching module calls take maps. Member paging has no presenter arguments; groupMemberParams
 * on the view returns a map, so using it means taking entries out of the map. Each outcome has its
 * own view callback.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.ExitGroupResponse;
import com.dralero.him.bean.GetGroupInfoResponse;
import com.dralero.him.bean.GetGroupUserResponse;
import com.dralero.him.bean.UpdateGroupNameResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface GroupInfoContact {
    interface GroupInfoView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void onRequesetGroupInfoSuccess(GetGroupInfoResponse data);

        void onUpdateGroupNameSuccess(String name);

        void onExitGroupSuccess();

        Map<String,String> groupMemberParams();

        void notifyAdapter(GetGroupUserResponse data);
    }

    interface GroupInfoModule extends IBaseModule {
        Observable<GetGroupInfoResponse> getGroupInfo(Map<String,String> params);

        Observable<UpdateGroupNameResponse> updateGroupName(Map<String,String> params);

        Observable<ExitGroupResponse> exitGroup(Map<String,String> params);

        /**
         * Uid, group id and page go as separate strings, unlike the map-based calls above.
         */
        Observable<GetGroupUserResponse> getGroupMemberList(String uid, String groupid, String page);
    }

    interface GroupInfoPresenter extends IBasePresenter {
        void getGroupInfo(String groupId);

        void updateGroupName(String groupId, String groupName);

        void exitGroup(String groupId);

        void getGroupMemberList();
    }
}
