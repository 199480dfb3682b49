/*
 * Fetches a group list. The caller's parameter map goes straight to getGroupListList, and the
 * GroupListResponse reply comes back through subscribe.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.GroupListResponse;
import com.dralero.him.mvp.contact.GroupListContact;
import com.dralero.him.net.RetrofitTools;

import java.util.Map;

import rx.Observable;

public class GroupListModule extends BaseModule implements GroupListContact.GroupListModule{
    @Override
    public Observable<GroupListResponse> getList(Map<String, String> map) {
        return subscribe(RetrofitTools.getManager().getGroupListList(map));
    }
}
