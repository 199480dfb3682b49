/*
 * Declares the roles for a post feed. The module returns Observables for two lists and for three
 * actions: dashang, shouchang and guanzhu. Both lists share PengYouQuanResponse, so one
 * notifyAdapter can show either. The three actions share PingLunResponse.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface PengYouQuanContact {

    interface PengYouQuanModule extends IBaseModule{
        Observable<PengYouQuanResponse> getList(Map<String,String> params);

        Observable<PingLunResponse> dashang(Map<String,String> params);

        Observable<PingLunResponse> shouchang(Map<String,String> params);

        Observable<PingLunResponse> guanzhu(Map<String,String> params);

        /**
         * Same parameter and response types as getList, so the two lists differ only by what the
         * implementation sends.
         */
        Observable<PengYouQuanResponse> getMyFlowList(Map<String,String> params);
    }

    interface PengYouQuanView extends IBaseView{
        /**
         * The presenter's guanzhu takes no arguments, while the module's needs a map. This view
         * method is the contract's source for such a map.
         */
        Map<String,String> getGzParams();

        void initAdapter();

        void notifyAdapter(PengYouQuanResponse response);

        void onRequestSuccess();

        void onGuanZhuSuccess();

        void onShouChangSuccess();

        void onRequestFailed();

        /**
         * Among the actions, only guanzhu has its own failure callback.
         */
        void onGuanZhuFailed();
    }

    interface PengYouQuanPresenter extends IBasePresenter{
        void getList();

        void dashang(Map<String,String> params);

        void shouchang(Map<String,String> params);

        /**
         * No parameters, unlike dashang and shouchang, which receive their map from the caller.
         */
        void guanzhu();

        void getMyFlowList();
    }
}
