/*
 * Declares the roles for an upload request. It combines a map of string fields with the key and
 * files arrays, and reports only success or failure to the view.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.ShangChuanActivityResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import java.io.File;
import java.util.Map;

import rx.Observable;

public interface ShangChuanActivityContact {

    interface ShangChuanActivityModule extends IBaseModule{
        /**
         * The presenter method has the identical parameter list, so callers supply the map and
         * both arrays in the same form.
         */
        Observable<ShangChuanActivityResponse> getShangChuanActivity(Map<String,String> maps,String[] key,File[] files);

    }

    interface ShangChuanActivityView extends IBaseView{

        void onRequestSuccess();

        void onRequestFailed();
    }

    interface ShangChuanActivityPresenter extends IBasePresenter{
        void getShangChuanActivity(Map<String,String> maps,String[] key,File[] files);
    }

}
