/*
 * Gives the main screen two list requests, one for system messages and one for new-friend entries.
 * Each is built from a string map and returned through subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.mvp.contact.MainContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class MainModule extends BaseModule implements MainContact.MainModule{
    @Override
    public Observable<SystemMessageResponse> getSystemMessage(Map<String, String> params){
        // The same getSystemMessageList request also serves SystemMessageModule.getList.
        return subscribe(RetrofitTools.getManager().getSystemMessageList(params));
    }

    @Override
    public Observable<NewFriendsResponse> getNewFriendList(Map<String, String> params) {
        return subscribe(RetrofitTools.getManager().getNewFriendsList(params));
    }
}
