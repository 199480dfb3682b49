/*
 * Runs a friend search by sending one string parameter to getSearchFriend and returning the
 * SearchFriendResponse observable from subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.SearchFriendResponse;
import com.dralero.him.mvp.contact.SearchFriendContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class SearchFriendModule extends BaseModule implements SearchFriendContact.SearchFriendModule {
    @Override
    public Observable<SearchFriendResponse> getSearchFriend(String params) {
        return subscribe(RetrofitTools.getManager().getSearchFriend(params));
    }
}
