/*
 * Contract for the collection screen: a PengYouQuan list plus shouchang, guanzhu and dashang
 * actions, each sent as a string map and answered with PingLunResponse. shouchang and dashang take
 * their map in the presenter; guanzhu takes none there, and getGzParams on the view is the
 * matching map source. View callbacks cover the list, guanzhu success and failure, and shouchang
 * success.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface MyCollectionContact {
    interface MyCollectionView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void initAdapter();

        void notifyAdapter(PengYouQuanResponse data);

        Map<String, String> getGzParams();

        void onGuanZhuSuccess();

        void onGuanZhuFailed();

        void onShouChangSuccess();
    }

    interface MyCollectionModule extends IBaseModule {
        Observable<PengYouQuanResponse> getList(Map<String,String> params);

        Observable<PingLunResponse> shouchang(Map<String, String> params);
        Observable<PingLunResponse> guanzhu(Map<String, String> params);
        Observable<PingLunResponse> dashang(Map<String, String> params);
    }

    interface MyCollectionPresenter extends IBasePresenter {
        void getList();

        void shouchang(Map<String, String> params);

        void guanzhu();

        void dashang(Map<String, String> params);
    }
}
