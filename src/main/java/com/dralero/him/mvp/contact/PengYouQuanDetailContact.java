/*
 * Declares the roles for a single post's detail. The module returns an Observable for the detail
 * and for dianzan, pinglun and shanchu. The view exposes the maps for dianzan and pinglun, so
 * those two presenter methods need no arguments. Each action has its own view callbacks.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.PengYouQuanDetailResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface PengYouQuanDetailContact {

    interface PengYouQuanDetailModule extends IBaseModule{
        Observable<PengYouQuanDetailResponse> getList(Map<String,String> params);
        Observable<PingLunResponse> dianzan(Map<String,String> params);
        Observable<PingLunResponse> pinglun(Map<String, String> params);
        /**
         * Shares PingLunResponse with dianzan and pinglun, but its map comes from the presenter's
         * caller rather than from a view getter.
         */
        Observable<PingLunResponse> shanchu(Map<String, String> params);
    }

    interface PengYouQuanDetailView extends IBaseView{
        void initAdapter();

        /**
         * Supplies the map sent by the argument-free dianzan.
         */
        Map<String,String> getDianZanParams();

        /**
         * Supplies the map sent by the argument-free pinglun.
         */
        Map<String,String> getPinglunParams();

        void notifyAdapter(PengYouQuanDetailResponse response);

        void onRequestSuccess();

        void onRequestFailed();

        void onDianZanRequestSuccess();

        void onDianZanRequestFailed();

        void onPinglunRequestSuccess();

        void onPinglunRequestFailed();

        /**
         * Deletion has only a success callback, with no failure counterpart.
         */
        void onDelRequestSuccess();
    }

    interface PengYouQuanDetailPresenter extends IBasePresenter{
        void getList();

        void dianzan();

        void pinglun();

        /**
         * The only presenter method here that takes a parameter map.
         */
        void shanchu(Map<String,String> params);
    }

}
