/*
 * Declares the roles for a request sent as a string map. The view receives only success or
 * failure.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.TiXianActivityResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.util.Map;

import rx.Observable;

public interface TiXianActivityContact {

    interface TiXianActivityModule extends IBaseModule{
        Observable<TiXianActivityResponse> getTiXianActivity(Map<String,String> map);
    }

    interface TiXianActivityView extends IBaseView{
        void onRequestSuccess();

        void onRequestFailed();
    }

    interface TiXianActivityPresenter extends IBasePresenter{

        /**
         * Named getTiXian, while the module's method is getTiXianActivity. Both take the same map
         * type.
         */
        void getTiXian(Map<String, String> map);
    }

}
