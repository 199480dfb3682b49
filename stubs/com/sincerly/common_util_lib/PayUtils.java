package com.sincerly.common_util_lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves: the Alipay
 * payment call. This is a billing stand-in with no payment service behind it, so it answers
 * unpaid: it posts to the caller's handler a message with the caller's what and, as obj, the
 * result map Alipay gives ("resultStatus" "4000" = payment failed, "memo", "result").
 */
public class PayUtils {

    public static void startAlipay(Activity activity, Handler handler, int what, String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "no payment service: the order was not paid");
        result.put("result", "");
        Message message = handler.obtainMessage(what, result);
        handler.sendMessage(message);
    }
}
