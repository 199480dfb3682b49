/*
 * Gets a one-shot device position through the AMap location client and loads detail for a given id
 * and coordinates through the module. initLocation configures and starts the client, and its
 * listener passes latitude and longitude as strings to view.onLocationSuccess. getDetail runs
 * independently and takes its coordinates from the caller. A view that wants the located position
 * must therefore wait for onLocationSuccess before calling it.
 */
package com.dralero.him.mvp.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.bean.SmallShopResponse;
import com.dralero.him.mvp.contact.SmallShopContact;
import com.dralero.him.mvp.module.SmallShopModule;

import rx.Subscriber;

public class SmallShopPresenter extends BasePresenter implements SmallShopContact.SmallShopPresenter {
    private SmallShopContact.SmallShopView view;
    private SmallShopContact.SmallShopModule module;
    /**
     * Null until initLocation creates it; exposed publicly alongside the option.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;


    public SmallShopPresenter(SmallShopContact.SmallShopView view) {
        this.view = view;
        module = new SmallShopModule();
    }

    @Override
    public void initLocation(Context mContext) {
        // A new client is built on every call, replacing any earlier one held in the field.
        mLocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(listener);
        // Once-location mode requests a single fix for each startLocation call.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setInterval(300);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Options are attached only after all setters have run, and then the client starts.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Field initialisers run before the constructor body, so listener is ready by the time
     * initLocation registers it.
     */
    AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null){
                // Error code 0 is success; the coordinates are turned into strings, so 39.9
                // becomes "39.9".
                if (amapLocation.getErrorCode() == 0){
                    view.onLocationSuccess(amapLocation.getLatitude()+"",amapLocation.getLongitude()+"");
                }else{
                    // Failures are only logged with their code and info; the view gets no
                    // callback.
                    LogUtils.e("AmapError","location Error, ErrCode:"+ amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void getDetail(String sid, String lat, String lng) {
        module.getDetail(sid,lat,lng).subscribe(new Subscriber<SmallShopResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(SmallShopResponse response) {
                // Status 0 hands the whole response to the adapter; other statuses show the server
                // message.
                if (response != null){
                    if (response.getStatus() == 0){
                        view.notifyAdapter(response);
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
