/*
 * Starts a gold recharge and obtains an Alipay order. getGoldRecharge passes its string straight
 * to the module, while getAlipayOrder adds the uid from DBUtils in front of it. Both show loading
 * on start and hide it on completion or error. A status-0 order reply hands its data to the view.
 */
package com.dralero.him.mvp.presenter;

import com.dralero.him.bean.GoldRechargeResponse;
import com.dralero.him.bean.PayResponse;
import com.dralero.him.mvp.contact.GoldRechargeContact;
import com.dralero.him.mvp.module.GoldRechargeModule;
import com.dralero.him.orm.DBUtils;

import rx.Subscriber;

public class GoldRechargePresenter extends BasePresenter implements GoldRechargeContact.GoldRechargePresenter {

    private GoldRechargeContact.GoldRechargeView view;
    private GoldRechargeContact.GoldRechargeModule module;

    public GoldRechargePresenter(GoldRechargeContact.GoldRechargeView view) {
        this.view = view;
        module=new GoldRechargeModule();

    }

    @Override
    public void getGoldRecharge(String params) {
        module.getGoldRecharge(params).subscribe(new Subscriber<GoldRechargeResponse>() {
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
                // Errors end the sequence without onCompleted, so loading is hidden here before
                // the failure is reported.
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(GoldRechargeResponse response) {
                // Success only on status 0; any other status is a failure.
                if (response != null && response.getStatus() == 0) {
                    view.onRequestSuccess();
                } else {
                    view.onRequestFailed();
                }
            }
        });
    }


    @Override
    public void getAlipayOrder(String params) {
        // The uid is read from DBUtils at call time and sent first, followed by the caller's
        // params string.
        module.getAlipayOrder(DBUtils.getUid(),params).subscribe(new Subscriber<PayResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onRequestFailed();
            }

            @Override
            public void onNext(PayResponse response) {
                // Here a null response is ignored, whereas getGoldRecharge treats it as a failure.
                // Status 0 passes only getData to the view.
                if (response!=null){
                    if (response.getStatus()==0){
                        view.getAlipayOrderSuccess(response.getData());
                    }else {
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
