/*
 * Contract for a friend's detail screen with three requests: the friend's data, a PengYouQuan list
 * and a delete call that passes a type through. Results reach the view through two
 * onRequestSuccess overloads, one bare and one carrying FriendDataResponse, through notifyAdapter
 * for the list, and through onBlackOrDeleteSuccess for the delete. getList takes no arguments in
 * the presenter but a map in the module.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.FriendDataResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface FriendDataContact {
    interface FriendDataView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void notifyAdapter(PengYouQuanResponse data);

        void onBlackOrDeleteSuccess();

        void onRequestSuccess(FriendDataResponse data);
    }

    interface FriendDataModule extends IBaseModule {
        Observable<PengYouQuanResponse> getList(Map<String, String> params);

        /**
         * The presenter supplies only fid and type; it adds uid itself.
         */
        Observable<DeleteFriendAndBlackResponse> deleteFriend(String fid, String uid, String type);

        Observable<FriendDataResponse> getFriendData(String friend_id);
    }

    interface FriendDataPresenter extends IBasePresenter {
        void getList();

        void deleteFriend(String fid, String type);

        void getFriendData(String friendId);
    }
}
