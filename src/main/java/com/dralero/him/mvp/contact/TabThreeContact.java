/*
 * Declares the roles for a tab showing nearby shops. It covers a show status that can be read and
 * closed, location, a paged shop list and guanzhu. The view receives the status as a boolean in
 * checkShow and list pages with a last page number.
 */
package com.dralero.him.mvp.contact;

import android.content.Context;

import com.dralero.him.bean.FlowShopResponse;
import com.dralero.him.bean.NearByShopResponse;
import com.dralero.him.bean.NearShopShowStatusResponse;
import com.dralero.him.bean.ToggleShowResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface TabThreeContact {

    interface TabModule extends IBaseModule{

        /**
         * Takes userId and status as strings, while the presenter's closeStatus passes only
         * status.
         */
        Observable<ToggleShowResponse> closeStatus(String userId,String status);

        Observable<NearByShopResponse> getNearByShopList(Map<String,String> params);

        Observable<FlowShopResponse> guanzhu(Map<String,String> params);

        /**
         * Its NearShopShowStatusResponse ends up as the boolean that checkShow takes.
         */
        Observable<NearShopShowStatusResponse> getNearByShopStatus(String userId);
    }

    interface TabView extends IBaseView{

        void initLatLng(double lat,double lng);

        void checkShow(boolean isShow);

        void onCloseSuccess();

        void initAdapter();

        /**
         * Each page arrives with the last page number, so the view can tell the final page.
         */
        void fillNearByShopList(List<NearByShopResponse.DataBean> dataList, int lastPage);

        void onGetNearByShopListSuccess();

        void onGuanZhuSuccess();

        void onRequestFailed();
    }

    interface TabPresenter extends IBasePresenter{
        void closeStatus(String status);

        /**
         * No arguments, though the module's getNearByShopList needs a map.
         */
        void getNearByShopList();

        void location(Context ctx);

        /**
         * Receives shopId and status separately, while the module's guanzhu takes a map.
         */
        void guanzhu(String shopId,String status);

        void getStatus();
    }

}
