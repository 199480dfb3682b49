/*
 * Declares the roles for a friend search with two paths: a local search and a search through the
 * module. Both report to the view as List<Friends> from the orm package. The module's own response
 * is SearchFriendResponse, so a network result has to become that list.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.SearchFriendResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;
import com.dralero.him.orm.Friends;

import java.util.List;

import rx.Observable;

public interface SearchFriendContact {

    interface SearchFriendModule extends IBaseModule{

        Observable<SearchFriendResponse> getSearchFriend(String keyword);

    }

    interface SearchFriendView extends IBaseView{
        void onRequestSuccess();

        void onRequestFailed();

        /**
         * Search state is reported to the view as a plain string.
         */
        void setSearchState(String state);

        void onSearchNative(List<Friends> friendses);

        void onSearchNet(List<Friends> friendses);
    }

    interface SearchFriendPresenter extends IBasePresenter{
        void getSearchFriend(String keyword);

        /**
         * Has no module counterpart, since the module declares only getSearchFriend.
         */
        void searchNative(String keyword);
    }

}
