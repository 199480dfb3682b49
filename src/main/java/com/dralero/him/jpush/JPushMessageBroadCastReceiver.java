/*
 * Handles JPush broadcasts by reading a "type" field from the JSON extras of each push, obtained
 * through processCustomMessage. For a custom message the type picks EventBus refresh signals for
 * other screens, and for an opened notification it picks an activity to start. Registration and
 * arriving notifications are only logged, and other actions are logged as unhandled. Types "1" and
 * "5", like empty or unknown ones, trigger nothing.
 */
package com.dralero.him.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.MainActivity;
import com.dralero.him.mvp.view.activity.NewFriendsActivity;
import com.dralero.him.mvp.view.activity.SystemMessageActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JPushMessageBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushMessageBroadCastReceiver";
    private NotificationManager nm;


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.e(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle);
        // Each action check calls equals on the literal, so a null action does not throw and ends
        // in the unhandled branch.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            LogUtils.e(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
                .getAction())) {
            LogUtils.e(TAG, "接受到推送下来的自定义消息");
            // The type is read first; when the extras lack a type or fail to parse, an empty
            // string reaches doAction and matches no case.
            String type = processCustomMessage(context, bundle);
            doAction(context, type);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
                .getAction())) {
            LogUtils.e(TAG, "接受到推送下来的通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
                .getAction())) {
            LogUtils.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            LogUtils.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 打开通知处理函数。
     */
    private void openNotification(Context context, Bundle bundle) {
        String type = processCustomMessage(context, bundle);
        // Example: extras {"type":"2"} start SystemMessageActivity, "3" starts NewFriendsActivity
        // and "4" starts MainActivity.
        switch (type) {
            case "1":
                break;
            case "2":
                //系统消息
                Intent intent2 = new Intent(context, SystemMessageActivity.class);
                // The receiver's Context is not an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
                break;
            case "3":
                //好友申请
                Intent intent3 = new Intent(context, NewFriendsActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent3);
                break;
            case "4":
                //同意加好友
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "5":
                break;
        }
    }


    /**
     * 处理自定义消息,返回自定义type
     */
    private String processCustomMessage(Context context, Bundle bundle) {
        // Starting from an empty string keeps the result non-null on a parse failure, since both
        // callers switch on it and a switch on a null String would throw.
        String type = "";
        //标题
        String title = bundle.getString("cn.jpush.android.TITLE");
        //内容
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        //解析的推送信息
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        // Anything thrown while parsing is caught and logged here, leaving type empty instead of
        // propagating out of onReceive.
        try {
            JSONObject jo = new JSONObject(extras);
            // optString gives an empty string for a missing key and turns other values into text,
            // so a numeric type 3 becomes "3" and still matches the string cases.
            type = jo.optString("type");
            LogUtils.e("tag", "JSON:" + jo);
        } catch (Exception e) {
            LogUtils.e(TAG, "Unexpected: extras is not a valid json");
        }
        return type;
    }


    /**
     * Posts an empty-string event under each named tag, so the tag alone tells the subscribers
     * registered for it what happened.
     */
    private void doAction(Context context, String type) {
        switch (type) {
            case "1":
                break;
            case "2":
                //系统消息
                EventBus.getDefault().post("", "refreshSystemMessage");
                break;
            case "3":
                //好友申请
                EventBus.getDefault().post("", "refreshNewFriendsTab1");
                EventBus.getDefault().post("", "refreshNewFriendsTab2");
                break;
            case "4":
                //同意加好友
                EventBus.getDefault().post("", "refreshFriends");
                EventBus.getDefault().post("", "refreshNewFriendsTab1");
                break;
            case "5":
                break;
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // One line per extra, with the getter chosen by key: the notification id as int, the
        // connection change as boolean, everything else as string.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // The EXTRA JSON is expanded into one line per inner key; if it fails to parse,
                // that extra adds no line.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
