/*
 * Declares the roles for a shop detail screen. The presenter first obtains a location, which
 * reaches the view as string coordinates. The detail request then takes the shop id and a latitude
 * and longitude.
 */
package com.dralero.him.mvp.contact;

import android.content.Context;

import com.dralero.him.bean.SmallShopResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface SmallShopContact {

    interface SmallShopModule extends IBaseModule{
        /**
         * Latitude and longitude are strings, the same types onLocationSuccess delivers.
         */
        Observable<SmallShopResponse> getDetail(String shopId,String lat,String lng);
    }

    interface SmallShopView extends IBaseView{
        void initAdapter();

        void notifyAdapter(SmallShopResponse smallShopResponse);

        void onRequestSuccess();

        void onRequestFailed();

        void onLocationSuccess(String lat,String lng);
    }

    interface SmallShopPresenter extends IBasePresenter{
        void getDetail(String shopId,String lat,String lng);

        /**
         * Its result comes back through onLocationSuccess, whose two strings fit getDetail's lat
         * and lng parameters.
         */
        void initLocation(Context ctx);
    }

}
