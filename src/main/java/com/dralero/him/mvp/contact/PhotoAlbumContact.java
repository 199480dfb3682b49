/*
 * Declares the roles for a screen with a user header above a post list. The module supplies the
 * list and the user info. The view first sets up its header and adapter, then is filled through
 * fillHeader and notifyAdapter.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface PhotoAlbumContact {

    interface PhotoAlbumModule extends IBaseModule{
        Observable<PengYouQuanResponse> getList(Map<String,String> params);

        Observable<GetUserInfoResponse> getUserInfo(String userId);
    }

    interface PhotoAlbumView extends IBaseView{
        void initHeader();

        /**
         * Takes three plain strings, so the view never handles GetUserInfoResponse itself.
         */
        void fillHeader(String avatar,String nickName,String signature);

        void initAdapter();

        void notifyAdapter(PengYouQuanResponse response);

        void onRequestSuccess();

        void onRequestFailed();
    }

    interface PhotoAlbumPresenter extends IBasePresenter{
        /**
         * Takes no arguments, although the module's getList needs a map.
         */
        void getList();
        void getUserInfo(String userId);
    }
}
