/*
 * Loads a user's header details and a paged list for a view, each through a module observable
 * whose events are mapped onto view callbacks. getUserInfo fills the header from the returned
 * data. getList reads its parameters from view.getParams_2() and hands status-0 responses to the
 * adapter.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.contact.PhotoAlbumContact;
import com.dralero.him.mvp.module.PhotoAlbumModule;

import rx.Subscriber;

/**
 * 相册
 */
public class PhotoAlbumPresenter extends BasePresenter implements PhotoAlbumContact.PhotoAlbumPresenter{

    private PhotoAlbumContact.PhotoAlbumView view;
    private PhotoAlbumContact.PhotoAlbumModule module;

    public PhotoAlbumPresenter(PhotoAlbumContact.PhotoAlbumView view) {
        this.view = view;
        module = new PhotoAlbumModule();
    }

    //获取个人信息 包括头像 昵称 个签
    @Override
    public void getUserInfo(String uid) {
        // A null or empty uid returns before any request, so no loading indicator or toast is
        // shown.
        if (uid == null || "".equals(uid)){
            return;
        }
        module.getUserInfo(uid).subscribe(new Subscriber<GetUserInfoResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }

            @Override
            public void onNext(GetUserInfoResponse response) {
                // Null response, non-zero status and missing data are each handled separately;
                // only status 0 with data calls fillHeader, and null data produces no callback.
                if (response != null){
                    if (response.getStatus() == 0){
                        GetUserInfoResponse.DataBean da = response.getData();
                        if (da != null){
                            view.fillHeader(da.getIcon(),da.getUsername(),da.getIntroduce());
                        }
                    }else{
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

    //获取相册列表
    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<PengYouQuanResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // Completion reports success and ends load-more even when onNext has already
                // reported failure for a non-zero status, since both callbacks run on the same
                // stream.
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
                view.onRequestFailed();
            }

            @Override
            public void onNext(PengYouQuanResponse response) {
                // A non-zero status goes to onRequestFailed rather than a toast, so the server
                // message is not shown.
                if (response.getStatus() == 0){
                    view.notifyAdapter(response);
                }else{
                    view.onRequestFailed();
                }
            }
        });
    }
}
