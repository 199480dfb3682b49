/*
 * Loads a friend's posts and profile, and deletes or blocks that friend. getList and getFriendData
 * report through the view's success, failure and adapter callbacks. deleteFriend reads the current
 * uid from DBUtils and sends nothing when it is null or empty. All three show loading on start and
 * hide it on completion or error.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.FriendDataResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.contact.FriendDataContact;
import com.dralero.him.mvp.module.FriendDataModule;
import com.dralero.him.orm.DBUtils;

import rx.Subscriber;

public class FriendDataPresenter extends BasePresenter implements FriendDataContact.FriendDataPresenter {

    private FriendDataContact.FriendDataView view;
    private FriendDataContact.FriendDataModule module;

    public FriendDataPresenter(FriendDataContact.FriendDataView view) {
        this.view = view;
        module=new FriendDataModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<PengYouQuanResponse>() {
            @Override
            public void onCompleted() {
                // onCompleted follows onNext. For a non-zero status the view first gets
                // onRequestFailed in onNext, and then onRequestSuccess and loadMoreComplete here.
                view.hideLoading();
                view.onRequestSuccess();
                view.loadMoreComplete();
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
            public void onNext(PengYouQuanResponse response) {
                // Status 0 sends the whole response to the adapter; any other status reports
                // failure.
                if (response.getStatus()==0){
                    view.notifyAdapter(response);
                }else {
                    view.onRequestFailed();
                }
            }
        });
    }

    @Override
    public void getFriendData(String uid) {
        module.getFriendData(uid).subscribe(new Subscriber<FriendDataResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // This no-argument onRequestSuccess is a separate overload from the one onNext
                // calls with the response, so a status-0 load reaches the view through both.
                view.onRequestSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(FriendDataResponse response) {
                // A null response or a non-zero status leaves only the toast, if any, plus the
                // calls made on completion.
                if (response!=null){
                    if (response.getStatus()==0){
                        view.onRequestSuccess(response);
                    }else {
                        view.showToast(response.getMsg());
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

    /**
     * atonce is passed through unchanged together with the friend id and the uid read from
     * DBUtils.
     */
    @Override
    public void deleteFriend(String fid, String atonce) {
        String uid = DBUtils.getUid();
        // A null or empty uid skips the request entirely, and no callback reaches the view.
        if (uid!=null && !"".equals(uid)){
            module.deleteFriend(fid,uid,atonce).subscribe(new Subscriber<DeleteFriendAndBlackResponse>() {
                @Override
                public void onCompleted() {
                    view.hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    // Errors show a fixed message, because there is no server reply to read.
                    view.showToast("删除失败");
                }

                @Override
                public void onNext(DeleteFriendAndBlackResponse deleteFriendAndBlackResponse) {
                    if (deleteFriendAndBlackResponse!=null){
                        if (deleteFriendAndBlackResponse.getStatus()==0){
                            view.onBlackOrDeleteSuccess();
                        }else {
                            view.showToast(deleteFriendAndBlackResponse.getMsg());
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
}
