/*
 * Backs a nearby-users list. location starts a one-shot AMap fix, and the listener hands the raw
 * latitude and longitude doubles to the view. getList fetches a page using the view's parameter
 * map, and guanzhu posts a request with a map built by the caller. getList records the last page
 * index on the view before filling the adapter, and it ends load-more on completion. Only guanzhu
 * sets its own schedulers: the request runs on the IO scheduler and its callbacks arrive on the
 * Android main thread.
 */
package com.dralero.him.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dralero.him.bean.NearByUserListResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.contact.NearByUserListContact;
import com.dralero.him.mvp.module.NearByUserListModule;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearByUserListPresenter extends BasePresenter implements NearByUserListContact.NearByUserListPresenter {
    /**
     * Public and null until location is called; each call replaces both the client and the option
     * object.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private NearByUserListContact.NearByUserListView view;
    private NearByUserListContact.NearByUserListModule module;

    public NearByUserListPresenter(NearByUserListContact.NearByUserListView view) {
        this.view = view;
        module = new NearByUserListModule();
    }

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<NearByUserListResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.loadMoreComplete();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(NearByUserListResponse nearByUserListResponse) {
                // Only a status of 0 updates the page index and the adapter. Otherwise the server
                // message is toasted and the paging state stays as it was.
                if(nearByUserListResponse.getStatus()==0){
                    view.setLastPageIndex(nearByUserListResponse.getLats_page());
                    view.fillAdapter(nearByUserListResponse.getData());
                }else{
                    view.showToast(nearByUserListResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void location(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        // listener is a field initialized during construction, so it is non-null by the time this
        // line runs.
        mLocationClient.setLocationListener(listener);
        //设置是单次定位还是持续定位,默认会进行持续定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setInterval(300);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    Log.e("tag", "收到定位回调 lat:" + amapLocation.getLatitude() + " lng:" + amapLocation.getLongitude());
                    // Coordinates are passed as doubles here, not converted to strings.
                    view.initLatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void guanzhu(Map<String, String> stringStringMap) {
        // observeOn delivers the callbacks on the main thread, so the toasts and onGuanZhuSuccess
        // touch the UI there. subscribeOn moves the subscription, and with it the request, onto
        // the IO scheduler; its place in the chain does not change that.
        module.guanzhu(stringStringMap).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<PingLunResponse>() {
            // onStart is not overridden here, so this request neither shows nor hides a loading
            // indicator.
            @Override
            public void onCompleted() {
                Log.e("tag", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("tag", "onError");
                view.showToast("关注失败");
            }

            @Override
            public void onNext(PingLunResponse pingLunResponse) {
                Log.e("tag", "onNext 关注");
                if (pingLunResponse.getStatus() == 0) {
                    // On success the server message is toasted too, before the view is told the
                    // request succeeded.
                    view.showToast(pingLunResponse.getMsg());
                    view.onGuanZhuSuccess();
                } else {
                    view.showToast(pingLunResponse.getMsg());
                }
            }
        });
    }
}
