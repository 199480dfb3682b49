/*
 * Makes three requests for the user info screen: loading a user's info by id, uploading a new
 * avatar, and saving text fields from a map the view builds. Each request shows the loading
 * indicator in onStart and hides it in onCompleted or onError, since RxJava delivers only one of
 * those. Status 0 goes to a success callback, and any other status toasts the server message.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.UpdateUserInfoResponse;
import com.dralero.him.bean.UpdateUserLogoResponse;
import com.dralero.him.mvp.contact.UserInfoContact;
import com.dralero.him.mvp.module.UserInfoModule;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Presenter for the user info screen: loads my info, uploads a new avatar as the multipart part
 * "icon", and saves the text fields.
 */
public class UserInfoPresenter extends BasePresenter implements UserInfoContact.UserInfoPresenter {
    private UserInfoContact.UserInfoView view;
    private UserInfoContact.UserInfoModule module;

    public UserInfoPresenter(UserInfoContact.UserInfoView view) {
        this.view = view;
        module = new UserInfoModule();
    }

    @Override
    public void updateUserLogo(String filePath) {
        // The multipart form carries the signed-in uid as a text field and the image under the
        // part name "icon". keys and files are parallel arrays here, one key per file.
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        String[] keys = {"icon"};
        // filePath is wrapped as given; a null path throws from the File constructor before any
        // request starts.
        File[] files = {new File(filePath)};
        module.updateUserLogo(RetrofitTools.builder(map, keys, files).build())
                .subscribe(new Subscriber<UpdateUserLogoResponse>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onRequestFailed();
                    }

                    @Override
                    public void onNext(UpdateUserLogoResponse response) {
                        if (response.getStatus() == 0) {
                            // The server returns the new icon value, which the view receives to
                            // display.
                            view.onUpdateLogoSuccess(response.getIcon());
                        } else {
                            view.showToast(response.getMsg());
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
    public void udpateUserInfo(Map<String, String> map) {
        // The map is sent unchanged and this method adds no uid to it, unlike updateUserLogo, so
        // the view must put in everything the request needs.
        module.updateUserInfo(map).subscribe(new Subscriber<UpdateUserInfoResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(UpdateUserInfoResponse response) {
                if (response.getStatus() == 0) {
                    view.onRequestSuccess();
                } else {
                    view.showToast(response.getMsg());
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
    public void getUserInfo(String userId) {
        // userId is passed through as given, so this can load any user's info, not only the
        // signed-in user's.
        module.getUserInfo(userId).subscribe(new Subscriber<GetUserInfoResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(GetUserInfoResponse response) {
                if (response.getStatus() == 0) {
                    // Only the data part of the response reaches the view.
                    view.onGetUserInfoSuccess(response.getData());
                } else {
                    view.showToast(response.getMsg());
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
