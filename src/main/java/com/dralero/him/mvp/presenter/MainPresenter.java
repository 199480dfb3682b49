/*
 * Fetches the first page of system messages and of new-friend entries for the user id from
 * DBUtils.getUid(). Each fetch goes through MainModule with an RxJava Subscriber. Both methods
 * share the view's loading indicator: onStart shows it, and completion or error hides it. On
 * status 0 the response data goes to the view; otherwise the server message is toasted, and errors
 * produce no message at all.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.mvp.contact.MainContact;
import com.dralero.him.mvp.module.MainModule;
import com.dralero.him.orm.DBUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MainPresenter extends BasePresenter implements MainContact.MainPresenter {

    private MainContact.MainView view;
    private MainContact.MainModule module;

    public MainPresenter(MainContact.MainView view) {
        this.view = view;
        module = new MainModule();
    }

    @Override
    public void getSystemMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        // Only page 1 is requested; the page value is fixed as a string in the map.
        map.put("page", "1");
        module.getSystemMessage(map).subscribe(new Subscriber<SystemMessageResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }

            @Override
            public void onNext(SystemMessageResponse systemMessageResponse) {
                if (systemMessageResponse != null) {
                    if (systemMessageResponse.getStatus() == 0) {
                        // Only getData() is passed on, not the whole response.
                        view.onRequestSuccess(systemMessageResponse.getData());
                    } else {
                        view.showToast(systemMessageResponse.getMsg());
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
    public void getNewFriendList() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("page", "1");
        module.getNewFriendList(map).subscribe(new Subscriber<NewFriendsResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // If both requests run at once, whichever finishes first calls hideLoading while
                // the other is still pending.
                view.hideLoading();
            }

            @Override
            public void onNext(NewFriendsResponse newFriendsResponse) {
                if (newFriendsResponse != null) {
                    if (newFriendsResponse.getStatus() == 0) {
                        // New-friend data goes to onRequestSuccessList, separate from the
                        // system-message callback, so the view receives the two results through
                        // different methods.
                        view.onRequestSuccessList(newFriendsResponse.getData());
                    } else {
                        view.showToast(newFriendsResponse.getMsg());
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
