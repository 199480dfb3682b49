/*
 * Handles two separate logins. login checks the typed username and password and sends them, with
 * the push registration ID, through LoginModule. On status 0 it replaces the stored UserBean row
 * with the returned account data. loginToHuanXin signs in to the EMClient chat service and loads
 * its groups and conversations. Both report to the same LoginView through separate success
 * callbacks, onLoginSuccess and onHuanXinLoginSuccess. Loading is shown on start and hidden on
 * completion, error or dialog cancel.
 */
package com.dralero.him.mvp.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.dralero.him.R;
import com.dralero.him.bean.LoginResponse;
import com.dralero.him.mvp.contact.LoginContact;
import com.dralero.him.mvp.module.LoginModule;
import com.dralero.him.orm.UserBean;

import org.litepal.crud.DataSupport;

import rx.Subscriber;

public class LoginPresenter extends BasePresenter implements LoginContact.LoginPresenter {
    private LoginContact.LoginView loginView;
    private LoginContact.LoginModule loginModule;

    public LoginPresenter(LoginContact.LoginView loginView) {
        this.loginView = loginView;
        loginModule = new LoginModule();
    }

    @Override
    public void login(final Context context) {
        // The username is checked before the password. With both empty, only the username toast
        // appears and no request is sent.
        if (TextUtils.isEmpty(loginView.getUserName())) {
            loginView.showToast("用户名不能为空！");
        } else if (TextUtils.isEmpty(loginView.getPwd())) {
            loginView.showToast("密码不能为空！");
        } else {
            // The third argument is the JPush registration ID, read from the given context at call
            // time.
            loginModule.login(loginView.getUserName(), loginView.getPwd(),
                    JPushInterface.getRegistrationID(context)).subscribe(new Subscriber<LoginResponse>() {
                @Override
                public void onCompleted() {
                    loginView.hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    loginView.hideLoading();
                    loginView.showToast(context.getString(R.string.Login_failed) + e.getMessage());
                }

                @Override
                public void onNext(LoginResponse loginResponse) {
                    if (loginResponse != null) {
                        if (loginResponse.getStatus() == 0) {
                            LoginResponse.DataBean data = loginResponse.getData();
                            // All existing UserBean rows are deleted before the new one is saved,
                            // so after save the table holds only the account that just logged in.
                            DataSupport.deleteAll(UserBean.class);
                            UserBean user = new UserBean();
                            user.accounts = data.getAccounts();
                            user.icon = data.getIcon();
                            user.uid = data.getUid();
                            user.phone = data.getPhone();
                            user.token = data.getToken();
                            user.username = data.getUsername();
                            // close is set to true for every successful login, whatever the
                            // response holds.
                            user.close = true;
                            user.back_pid = data.getBack_pid();
                            user.save();
                            // onLoginSuccess is called after user.save(), so the stored row is
                            // already in place when the view reacts.
                            loginView.onLoginSuccess();
                        } else {
                            loginView.showToast(loginResponse.getMsg());
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    loginView.showLoading();
                }
            });
        }
    }

    /**
     * 登录环信账号操作
     *
     * @param context
     * @param name
     * @param pwd
     */
    public void loginToHuanXin(Activity context, String name, String pwd) {
        // With no network, a toast is shown and the method returns before any loading indicator or
        // login call.
        if (!EaseCommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        loginView.showLoading();
        // A ProgressDialog is shown alongside the view's own loading state. Touching outside does
        // not close it, but cancelling it, for example with the back key, hides the view's
        // loading.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginView.hideLoading();
            }
        });
        pd.setMessage(context.getString(R.string.Is_landing));
        pd.show();
        // The helper database is closed and the current user name is set before the EMClient login
        // starts.
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(name);
        // call login method
        EMClient.getInstance().login(name, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // A failed push-nickname update is only logged, and login continues to the success
                // callback.
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        DemoApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // The dialog is dismissed only while the activity is not finishing and the dialog
                // is still up, so a dialog the user already cancelled is left alone.
                if (!context.isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
                // get user's info
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                loginView.onHuanXinLoginSuccess();
            }

            /**
             *
             * @param code
             *            the error code
             * @param message
             *            the error message
             */
            @Override
            public void onError(final int code, final String message) {
                Log.d("TAG", "login: onError: " + code + " message:" + message);
                // The UI work is posted with runOnUiThread, so it runs on the activity's main
                // thread whichever thread delivers this callback.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        loginView.hideLoading();
                        // The SDK error message is appended to the localized failure text.
                        Toast.makeText(context, context.getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
                Log.e("TAG", "login: onProgress");
            }

        });
    }

}
