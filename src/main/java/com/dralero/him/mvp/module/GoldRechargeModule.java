/*
 * Feeds a gold recharge screen. One request loads recharge data for a user id, and another creates
 * an Alipay payment order for that user and an amount.
 */
package com.dralero.him.mvp.module;

import com.dralero.him.bean.GoldRechargeResponse;
import com.dralero.him.bean.PayResponse;
import com.dralero.him.mvp.contact.GoldRechargeContact;
import com.dralero.him.net.RetrofitTools;

import rx.Observable;

public class GoldRechargeModule extends BaseModule implements GoldRechargeContact.GoldRechargeModule{
    @Override
    public Observable<GoldRechargeResponse> getGoldRecharge(String uid){
        // Only the user id is sent when loading recharge data.
        return subscribe(RetrofitTools.getManager().getGoldRecharge(uid));
    }

    @Override
    public Observable<PayResponse> getAlipayOrder(String uid, String money) {
        // The money argument is passed straight into the Alipay order request unchanged.
        return subscribe(RetrofitTools.getManager().alipayOrder(uid, money));
    }
}
