/*
 * Searches friends in two ways. searchNative filters the Friends rows stored locally through
 * LitePal on the calling thread. getSearchFriend asks the module and turns its single data object
 * into a Friends list. Results reach the view through onSearchNative and onSearchNet respectively,
 * with loading shown around each.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.SearchFriendResponse;
import com.dralero.him.mvp.contact.SearchFriendContact;
import com.dralero.him.mvp.module.SearchFriendModule;
import com.dralero.him.orm.Friends;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Subscriber;

public class SearchFriendPresenter extends BasePresenter implements SearchFriendContact.SearchFriendPresenter {

    private SearchFriendContact.SearchFriendView view;
    private SearchFriendContact.SearchFriendModule module;

    public SearchFriendPresenter(SearchFriendContact.SearchFriendView view) {
        this.view = view;
        module = new SearchFriendModule();
    }

    @Override
    public void searchNative(String text) {
        // The search text is handed to the view before the search starts.
        view.setSearchState(text);
        view.showLoading();
        // Loads every stored Friends row synchronously on the caller's thread, so the cost grows
        // with the table.
        List<Friends> list = DataSupport.findAll(Friends.class);
        // A null list shows the empty state; an empty list instead reaches onSearchNative with no
        // matches.
        if(list == null){
            view.hideLoading();
            view.showEmpty();
        }else{
            List<Friends> natives = new ArrayList<>();
            for(int i=0;i<list.size();i++){
                Friends friends = list.get(i);
                // Matching is exact and case-sensitive on remark, username or sign; for example,
                // text "Li" matches a username "Li" but not "Lily". Each row is added at most once
                // even when several fields match.
                if(text.equals(friends.remark) || text.equals(friends.username) || text.equals(friends.sign)){
                    natives.add(list.get(i));
                }
            }
            view.hideLoading();
            view.onSearchNative(natives);
        }
    }

    @Override
    public void getSearchFriend(String params) {
        module.getSearchFriend(params).subscribe(new Subscriber<SearchFriendResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(SearchFriendResponse response) {
                // onRequestSuccess fires for every emitted response, before the null or status
                // checks.
                view.onRequestSuccess();
                if (response != null){
                    if (response.getStatus() == 0){
                        // The response carries one data object, so the list has zero or one entry;
                        // status 0 with null data yields an empty list.
                        List<Friends> friends = new ArrayList<>();
                        SearchFriendResponse.DataBean dataBean = response.getData();
                        if (dataBean != null){
                            // Only icon, sign, uid and username are copied; remark stays unset on
                            // this object.
                            Friends f = new Friends();
                            f.icon = dataBean.getIcon();
                            f.sign = dataBean.getIntroduce();
                            f.uid = dataBean.getUid();
                            f.username = dataBean.getUsername();
                            friends.add(f);
                        }
                        view.onSearchNet(friends);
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
}
