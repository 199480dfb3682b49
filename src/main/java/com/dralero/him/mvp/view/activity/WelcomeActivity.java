/*
 * Serves as the splash screen that decides where the app goes next, first refreshing the locally
 * stored group list when a user id is known. If DBUtils has no uid it navigates at once; otherwise
 * it requests the group list for that uid, replaces every stored QunZu row with the response, and
 * then navigates. Navigation checks a different source, the login uid in shared preferences, to
 * choose between the login screen and the main screen. The request's Subscription is kept in a
 * field so onDestroy can cancel it.
 */
package com.dralero.him.mvp.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.GroupListResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.QunZu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/activity/WelcomeActivity")
public class WelcomeActivity extends BaseActivity{
    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void init() {
        getGroupList() ;
    }

    /**
     * Picks the login route when the stored login uid is the empty string and the main route
     * otherwise, then finishes so Back cannot return to the splash screen.
     */
    private void toMain(){
        if("".equals(SharedPreferencesUtils.getLoginUid(WelcomeActivity.this))){
            goToActivity(ARouterPath.getInstance().getLoginPath());
        }else{
            goToActivity(ARouterPath.getInstance().getMainActivityPath());
        }
        finish();
    }
    @Override
    protected void preInflate() {
        super.preInflate();
    }


    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen before the group list comes back goes nowhere after it.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }
    private Subscription subscription;

    private void getGroupList(){
        // An empty uid means there is nothing to fetch, so navigation happens without a network
        // call.
        if("".equals(DBUtils.getUid())){
            toMain();
        }else{
            Map<String,String> map = new HashMap<>() ;
            map.put("uid",DBUtils.getUid()) ;
            // Work is subscribed on the io scheduler but observed on the main thread, so onNext
            // and onError touch the database and start activities on the main thread.
            subscription = RetrofitTools.getManager().getGroupListList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<GroupListResponse>() {
                        @Override
                        public void onCompleted() {
                            // Completion only logs; navigation happens in onNext or onError.
                            LogUtils.e("tag","获取群聊onCompleted");
                        }
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("tag","获取群聊onError");
                            // A failed request still leaves the splash screen, and the previously
                            // stored QunZu rows stay untouched.
                            toMain();
                        }

                        @Override
                        public void onNext(GroupListResponse groupListResponse) {
                            LogUtils.e("tag","获取群聊onNext");
                         // Clearing the table before inserting makes it mirror the response
                         // exactly, so a group removed on the server does not linger locally.
                         DataSupport.deleteAll(QunZu.class);
                            List<GroupListResponse.DataBean> data = groupListResponse.getData() ;
                            for(int i=0; i<data.size(); i++){
                                GroupListResponse.DataBean item = data.get(i) ;
                                QunZu g = new QunZu() ;
                                g.title = item.getTitle();
                                g.gid = item.getGid();
                                g.groupId = item.getGroupId();
                                g.save();
                            }

                            // The rows are read back only to log how many were saved.
                            List<QunZu> groups = DataSupport.findAll(QunZu.class);
                            Log.e("tag","qunzu size"+groups.size()) ;
                            toMain();

                        }
                    });
        }
    }
}
