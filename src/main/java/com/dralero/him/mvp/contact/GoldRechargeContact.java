/*
 * Contract for gold recharge and fetching an Alipay order. Both module calls take an access token,
 * while the presenter's getAlipayOrder receives only payNum, so the token is not part of that
 * signature. On success the view receives the order string through getAlipayOrderSuccess.
 */
package com.dralero.him.mvp.contact;

import com.dralero.him.bean.GoldRechargeResponse;
import com.dralero.him.bean.PayResponse;
import com.dralero.him.mvp.IBaseModule;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;

import rx.Observable;

public interface GoldRechargeContact {
    interface GoldRechargeView extends IBaseView {
        void onRequestSuccess();

        void onRequestFailed();

        void getAlipayOrderSuccess(String orderString);
    }

    interface GoldRechargeModule extends IBaseModule {
        Observable<GoldRechargeResponse> getGoldRecharge(String accessToken);

        /**
         * payNum is the amount to charge as a string.
         */
        Observable<PayResponse> getAlipayOrder(String accessToken, String payNum);
    }

    interface GoldRechargePresenter extends IBasePresenter {
        void getGoldRecharge(String acccessToken);

        void getAlipayOrder(String payNum);
    }
}
