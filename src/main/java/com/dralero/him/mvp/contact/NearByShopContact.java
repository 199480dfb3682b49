/*
 * Declares the roles for a shop list that can also send guanzhu requests. The module returns
 * Observables for the list and for guanzhu. The presenter starts them and obtains a location. The
 * view receives list pages, coordinates and success callbacks.
 */
package com.dralero.him.mvp.contact;

import android.content.Context;

import com.dralero.him.bean.FlowShopResponse;
import com.dralero.him.bean.NearByShopResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface NearByShopContact {

    interface NearByShopModule extends IBaseModule{
        Observable<NearByShopResponse> getList(Map<String,String> params);

        Observable<FlowShopResponse> guanzhu(Map<String,String> params);
    }

    interface NearByShopView extends IBaseView{
        void initAdapter();

        void notifyAdapter(List<NearByShopResponse.DataBean> data,int type);

        void onRequestSuccess();

        void onRequestFailed();

        void onGuanZhuSuccess();

        /**
         * Coordinates arrive here as strings, unlike the double pair NearByUserListContact uses.
         */
        void initLatLng(String lat,String lng);
    }

    interface NearByShopPresenter extends IBasePresenter{
        /**
         * Takes no arguments while the module's getList needs a parameter map, so an
         * implementation builds that map itself.
         */
        void getList();

        void initLocation(Context ctx);

        /**
         * Receives shopId and status as separate strings, but the module's guanzhu takes a map, so
         * they have to be packed into one.
         */
        void guanzhu(String shopId,String status);
    }

}
