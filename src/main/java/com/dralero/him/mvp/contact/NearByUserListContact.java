/*
 * Declares the roles for a nearby user list with guanzhu requests. The presenter gets a location
 * and the list. The view receives coordinates as doubles, list data through fillAdapter and the
 * last page index through setLastPageIndex.
 */
package com.dralero.him.mvp.contact;

import android.content.Context;

import com.dralero.him.bean.NearByUserListResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface NearByUserListContact {

    interface NearByUserListModule extends IBaseModule{
        Observable<NearByUserListResponse> getList(Map<String,String> params);
        /**
         * Its response type is PingLunResponse, not the FlowShopResponse that the shop contracts'
         * guanzhu returns.
         */
        Observable<PingLunResponse> guanzhu(Map<String,String> params);
    }

    interface NearByUserListPresenter extends IBasePresenter{
        /**
         * No parameters, although the module's getList requires a map, so the implementation
         * assembles it.
         */
        void getList();

        void location(Context ctx);

        /**
         * Unlike NearByShopContact, this guanzhu already receives a map, the same shape the module
         * expects.
         */
        void guanzhu(Map<String,String> params);
    }

    interface NearByUserListView extends IBaseView{
        void initAdapter();

        void fillAdapter(List<NearByUserListResponse.DataBean> data);

        void onRequestSuccess();

        void onRequestFailed();

        void onGuanZhuSuccess();

        void initLatLng(double lat,double lng);

        void setLastPageIndex(int lastPageIndex);
    }

}
