/*
 * Drives the nearby shops tab by calling TabThreeModule and turning each reply into view calls:
 * status 0 leads to the success callback, and any other status to a toast of msg. The show flag,
 * the show toggle, the shop list and the follow request each subscribe a fresh Subscriber, and
 * only the toggle and the follow wrap their request in showLoading and hideLoading. location
 * starts a single high-accuracy fix whose result reaches the view through initLatLng. Each request
 * that needs the user id reads it from DBUtils at call time.
 */
package com.dralero.him.mvp.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.bean.FlowShopResponse;
import com.dralero.him.bean.NearByShopResponse;
import com.dralero.him.bean.NearShopShowStatusResponse;
import com.dralero.him.bean.ToggleShowResponse;
import com.dralero.him.mvp.contact.TabThreeContact;
import com.dralero.him.mvp.module.TabThreeModule;
import com.dralero.him.orm.DBUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Presenter for the nearby shops tab: the show status ("1" shown, "2" hidden), a one-shot
 * location fix, the shop list and following a shop.
 */
public class TabThreePresenter extends BasePresenter implements TabThreeContact.TabPresenter {
    /**
     * Public, and replaced by a new client on every location call; an earlier client is not
     * reused.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private TabThreeContact.TabView view;
    private TabThreeContact.TabModule module;

    public TabThreePresenter(TabThreeContact.TabView view) {
        this.view = view;
        module = new TabThreeModule();
    }

    @Override
    public void getStatus() {
        // No loading indicator here; a network failure goes to onRequestFailed, while a non-zero
        // status only shows msg.
        module.getNearByShopStatus(DBUtils.getUid()).subscribe(new Subscriber<NearShopShowStatusResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(NearShopShowStatusResponse response) {
                if (response.getStatus() == 0) {
                    // "1".equals also copes with a null flag: anything but "1", null included,
                    // passes false to checkShow.
                    view.checkShow("1".equals(response.getFlag()));
                } else {
                    view.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void closeStatus(String status) {
        module.closeStatus(DBUtils.getUid(), status).subscribe(new Subscriber<ToggleShowResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                // RxJava 1 calls onStart on subscribe, before any item, so loading shows before
                // the request goes out; then onCompleted or onError, exactly one per request,
                // hides it.
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }

            @Override
            public void onNext(ToggleShowResponse response) {
                if (response.getStatus() == 0) {
                    view.onCloseSuccess();
                } else {
                    view.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void getNearByShopList() {
        module.getNearByShopList(view.getParams_2()).subscribe(new Subscriber<NearByShopResponse>() {
            @Override
            public void onCompleted() {
                // Runs after onNext on every completed request, even one whose status was
                // non-zero, so the view must not assume a list was filled; onError skips it.
                view.onGetNearByShopListSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onNext(NearByShopResponse response) {
                if (response.getStatus() == 0) {
                    // data and last_page are passed on unchanged, and data may be null.
                    view.fillNearByShopList(response.getData(), response.getLast_page());
                } else {
                    view.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void location(Context ctx) {
        mLocationClient = new AMapLocationClient(ctx);
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(listener);
        // A single fix: the client reports once, so each location call yields at most one
        // initLatLng.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(mLocationOption);
        // The listener and option are set first; without them the result would not reach this
        // presenter or would use default options.
        mLocationClient.startLocation();
    }

    /**
     * Built together with the presenter; it reads view when a result arrives, not when the
     * listener is created.
     */
    AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location is ignored, with no log and no callback.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    view.initLatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                } else {
                    // Without a fix the list is not asked for; only a log line is written.
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode()
                            + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * status is sent as the follow type ("gz" follow, "qxgz" unfollow).
     */
    @Override
    public void guanzhu(String shopId, String status) {
        // The keys user_id, type and shopid form the request; type is the status argument as
        // given, and its value is not checked.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", DBUtils.getUid());
        map.put("type", status);
        map.put("shopid", shopId);
        module.guanzhu(map).subscribe(new Subscriber<FlowShopResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }

            @Override
            public void onNext(FlowShopResponse response) {
                // Both branches toast msg; only status 0 also calls onGuanZhuSuccess.
                if (response.getStatus() == 0) {
                    view.showToast(response.getMsg());
                    view.onGuanZhuSuccess();
                } else {
                    view.showToast(response.getMsg());
                }
            }
        });
    }
}
