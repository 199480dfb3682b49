/*
 * Sends a parameter map plus arrays of image names and files to the module in one request, and
 * maps the single response onto view callbacks. Loading shows in onStart and hides on completion.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.ShangChuanActivityResponse;
import com.dralero.him.mvp.contact.ShangChuanActivityContact;
import com.dralero.him.mvp.module.ShangChuanActivityModule;

import java.io.File;
import java.util.Map;

import rx.Subscriber;

/**
 * 上传活动信息
 */
public class ShangChuanActivityPresenter extends BasePresenter implements ShangChuanActivityContact.ShangChuanActivityPresenter{

    private ShangChuanActivityContact.ShangChuanActivityView view;
    private ShangChuanActivityContact.ShangChuanActivityModule module;

    public ShangChuanActivityPresenter(ShangChuanActivityContact.ShangChuanActivityView view) {
        this.view = view;
        module = new ShangChuanActivityModule();
    }

    @Override
    public void getShangChuanActivity(Map<String, String> params, String[] imageNames, File[] imageFiles) {
        module.getShangChuanActivity(params,imageNames,imageFiles).subscribe(new Subscriber<ShangChuanActivityResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Errors reach only onRequestFailed.
                view.onRequestFailed();
            }

            @Override
            public void onNext(ShangChuanActivityResponse response) {
                // Status 0 calls onRequestSuccess; otherwise the server message is shown as a
                // toast.
                if(response.getStatus() == 0){
                    view.onRequestSuccess();
                }else{
                    view.showToast(response.getMsg());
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
