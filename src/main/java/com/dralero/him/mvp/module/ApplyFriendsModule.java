/*
 * Handles sending a friend application: uid, fuid, acontent and fuid_beiz go, in that order, into
 * one request that is wrapped by the inherited subscribe helper.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.ApplyFriendsResponse;
import com.dralero.him.mvp.contact.ApplyFriendsContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class ApplyFriendsModule extends BaseModule implements ApplyFriendsContact.ApplyFriendsModule{
    @Override
    public Observable<ApplyFriendsResponse> getApplyFriends(String uid, String fuid, String acontent, String fuid_beiz) {
        return subscribe(RetrofitTools.getManager().getApplyFriends(uid,fuid,acontent,fuid_beiz));
    }
}
