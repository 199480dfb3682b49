/*
 * Drives the group-details screen. Each public method builds a string map of request fields, hands
 * it to a GroupInfoModule call and subscribes with an RxJava Subscriber that reports back to the
 * view. Every subscriber follows the same sequence. onStart shows loading, then onNext checks the
 * response status: 0 counts as success, and any other value shows the server message as a toast.
 * Then exactly one of onCompleted or onError hides loading and tells the view whether the request
 * succeeded or failed. The view and module fields are set once in the constructor and shared by
 * all four requests.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.ExitGroupResponse;
import com.dralero.him.bean.GetGroupInfoResponse;
import com.dralero.him.bean.GetGroupUserResponse;
import com.dralero.him.bean.UpdateGroupNameResponse;
import com.dralero.him.mvp.contact.GroupInfoContact;
import com.dralero.him.mvp.module.GroupInfoModule;
import com.dralero.him.orm.DBUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class GroupInfoPresenter extends BasePresenter implements GroupInfoContact.GroupInfoPresenter {

    /**
     * Receives every loading, toast and result callback. It must be non-null when a request
     * starts, because subscribe calls onStart, and so view.showLoading, at once.
     */
    private GroupInfoContact.GroupInfoView view;
    private GroupInfoContact.GroupInfoModule module;

    /**
     * The module is created here rather than passed in, so each presenter instance owns its own
     * GroupInfoModule.
     */
    public GroupInfoPresenter(GroupInfoContact.GroupInfoView view) {
        this.view = view;
        module = new GroupInfoModule();
    }

    @Override
    public void getGroupMemberList() {
        // Request fields come from the view. Map.get returns null for any of uid, gid or page that
        // the view leaves out, and that null is passed on to the module unchanged.
        Map<String, String> map = view.groupMemberParams();
        module.getGroupMemberList(map.get("uid"), map.get("gid"), map.get("page"))
                .subscribe(new Subscriber<GetGroupUserResponse>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.onRequestSuccess();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onRequestFailed();
                    }

                    @Override
                    public void onNext(GetGroupUserResponse getGroupUserResponse) {
                        // A null response is ignored, with neither a result nor a toast, and
                        // onCompleted still follows.
                        if (getGroupUserResponse != null){
                            if (getGroupUserResponse.getStatus() == 0){
                                view.notifyAdapter(getGroupUserResponse);
                            }else {
                                view.showToast(getGroupUserResponse.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void getGroupInfo(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("gid", id);
        module.getGroupInfo(map).subscribe(new Subscriber<GetGroupInfoResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.onRequestSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(GetGroupInfoResponse getGroupInfoResponse) {
                if (getGroupInfoResponse != null) {
                    if (getGroupInfoResponse.getStatus() == 0) {
                        view.onRequesetGroupInfoSuccess(getGroupInfoResponse);
                    } else {
                        view.showToast(getGroupInfoResponse.getMsg());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void exitGroup(String id) {
        Map<String, String> map = new HashMap<>();
        // uid is read from DBUtils.getUid() at call time rather than supplied by the caller; gid
        // is the group passed in.
        map.put("uid", DBUtils.getUid());
        map.put("gid", id);
        module.exitGroup(map).subscribe(new Subscriber<ExitGroupResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.onRequestSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(ExitGroupResponse exitGroupResponse) {
                if (exitGroupResponse != null){
                    if (exitGroupResponse.getStatus() == 0){
                        // On status 0 the view gets onExitGroupSuccess, and onCompleted then also
                        // calls onRequestSuccess.
                        view.onExitGroupSuccess();
                    }else {
                        view.showToast(exitGroupResponse.getMsg());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void updateGroupName(String id,String name) {
        Map<String, String> map = new HashMap<>();
        // The new name travels under the key title, together with the uid from DBUtils and the
        // group id.
        map.put("uid",DBUtils.getUid());
        map.put("title",name);
        map.put("gid",id);
        module.updateGroupName(map).subscribe(new Subscriber<UpdateGroupNameResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.onRequestSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(UpdateGroupNameResponse updateGroupNameResponse) {
                if (updateGroupNameResponse != null){
                    if (updateGroupNameResponse.getStatus() == 0){
                        // The view receives the name the caller requested, not a value read from
                        // the response. The anonymous subscriber captures name, so that parameter
                        // must stay effectively final.
                        view.onUpdateGroupNameSuccess(name);
                    }else {
                        view.showToast(updateGroupNameResponse.getMsg());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }
}
