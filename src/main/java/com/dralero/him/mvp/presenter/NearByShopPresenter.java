/*
 * Combines a one-shot AMap location fix with shop requests. initLocation starts the fix, and the
 * listener field hands the coordinates to the view as strings. getList loads shops with the view's
 * parameter map, and guanzhu sends a request for one shop on behalf of the stored user. The
 * location result arrives asynchronously through the listener and is not passed to getList
 * directly. Each request shows loading on start, hides it on completion or error, and treats a
 * status of 0 as success.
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
import com.dralero.him.mvp.contact.NearByShopContact;
import com.dralero.him.mvp.module.NearByShopModule;
import com.dralero.him.orm.DBUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class NearByShopPresenter extends BasePresenter implements NearByShopContact.NearByShopPresenter {
    /**
     * Public and null until initLocation creates it; each initLocation call replaces both the
     * client and the option object.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private NearByShopContact.NearByShopView view;
    private NearByShopContact.NearByShopModule module;

    public NearByShopPresenter(NearByShopContact.NearByShopView view) {
        this.view = view;
        module = new NearByShopModule();
    }

    @Override
    public void initLocation(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        // The listener field is already assigned at this point, because field initializers run
        // during construction, before any method can be called.
        mLocationClient.setLocationListener(listener);
        //设置是单次定位还是持续定位,默认会进行持续定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setInterval(300);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // The options are applied to the client before startLocation, so the one-shot,
        // high-accuracy and address settings take effect for this request.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Called by the location client with each fix. Error code 0 marks success; any other code is
     * only logged and the view is not told.
     */
    AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // Coordinates become strings by concatenation with an empty string; for
                    // example, latitude 30.25 is passed as "30.25".
                    view.initLatLng("" + amapLocation.getLatitude(), "" + amapLocation.getLongitude());
                } else {
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode()
                            + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void getList() {
        module.getList(view.getParams_2()).subscribe(new Subscriber<NearByShopResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                // onRequestSuccess sits in onCompleted, which follows onNext, so it also fires
                // when the status branch only showed a toast.
                view.onRequestSuccess();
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
            public void onNext(NearByShopResponse nearByShopResponse) {
                if(nearByShopResponse.getStatus()==0){
                    // The view receives the data list and the last page number together in one
                    // call.
                    view.notifyAdapter(nearByShopResponse.getData(),nearByShopResponse.getLast_page());
                }else {
                    view.showToast(nearByShopResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void guanzhu(String shopid, String type) {
        // user_id comes from the locally stored uid, while type and shopid are supplied by the
        // caller.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", DBUtils.getUid());
        map.put("type", type);
        map.put("shopid", shopid);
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
                // A fixed message is toasted on a stream error, while a non-zero status toasts the
                // server's own message instead.
                view.showToast("关注失败");
            }

            @Override
            public void onNext(FlowShopResponse flowShopResponse) {
                // A null response is ignored, so only onCompleted's hideLoading reaches the view.
                if (flowShopResponse != null) {
                    if (flowShopResponse.getStatus() == 0) {
                        view.onGuanZhuSuccess();
                    } else {
                        view.showToast(flowShopResponse.getMsg());
                    }
                }
            }
        });
    }

}
