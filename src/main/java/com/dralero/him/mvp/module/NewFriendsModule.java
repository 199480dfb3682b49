/*
 * Handles the new-friends list. getList loads it via getNewFriendsList, the same request
 * MainModule uses, and acceptApply accepts one entry by passing uid, fid and remarks in that
 * order.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.AcceptApplyResponse;
import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.mvp.contact.NewFriendsContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class NewFriendsModule extends BaseModule implements NewFriendsContact.NewFriendsModule{
    @Override
    public Observable<NewFriendsResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getNewFriendsList(map));
    }

    @Override
    public Observable<AcceptApplyResponse> acceptApply(String uid, String fid, String remarks) {
        // The remarks argument is passed through as given.
        return subscribe(RetrofitTools.getManager().acceptApply(uid,fid,remarks));
    }
}
