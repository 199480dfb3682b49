/*
 * Settings screen with three kinds of setting. The message switch flips both the view and the
 * notification flag in the DemoModel. The seek bar follows the music stream volume both ways:
 * through the seek listener for user drags, and through VolumeReceiver for volume changes made
 * elsewhere. The audioOpen switch mirrors a flag held on the server, read by getStatus and changed
 * by switchStatus. Both network calls are kept in requests and cancelled in onDestroy, which also
 * unregisters the receiver registered in init.
 */
package com.dralero.him.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.DemoModel;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.NearShopShowStatusResponse;
import com.dralero.him.bean.ToggleShowResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/activity/SettingActivity")
public class SettingActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.message)
    EaseSwitchButton message;
    @BindView(R.id.udpatePhone)
    LinearLayout udpatePhone;
    @BindView(R.id.udpatePwd)
    LinearLayout udpatePwd;
    @BindView(R.id.audioOpen)
    EaseSwitchButton audioOpen;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.blackList)
    LinearLayout blackList;


    /**
     * Shared settings model, read in init to set the message switch and written on each tap of it.
     */
    private DemoModel settingsModel;
    private VolumeReceiver registerReceiver;
    /**
     * Set just before switchStatus and read again in its onNext to decide which way the switch
     * moves.
     */
    private String type;//1:开启 2:关闭

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init() {
        titleCenter.setText("设置");

        settingsModel = DemoHelper.getInstance().getModel();
        // The switch shows the stored value before any tap, so each tap below toggles that stored
        // value.
        if (settingsModel.getSettingMsgNotification()) {
            message.openSwitch();
        } else {
            message.closeSwitch();
        }

        // Sent before the volume setup; its result arrives later on the main thread.
        getStatus();

        //音量调节
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range matches the stream's index range, so a progress value can be passed
        // straight to setStreamVolume.
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekBar.setMax(max);//设置最大声音

        int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setProgress(current);//当前声音

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {//用户拖动改变音量
                    // Flag 0 asks for no extra volume UI, and the volume is read back so the bar
                    // shows the level the stream actually took. Only user drags reach this, so
                    // setProgress from code or from the receiver does not set the volume again.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    seekBar.setProgress(current);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //注册广播接收者
        registerReceiver = new VolumeReceiver();
        // Listens only for volume change broadcasts; am is set above, before the receiver can run.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(registerReceiver, filter);
    }

    @OnClick({R.id.back, R.id.message, R.id.udpatePhone, R.id.udpatePwd, R.id.blackList, R.id.audioOpen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.message:
                // Flips the view and the stored notification setting together so they stay in
                // step.
                if (message.isSwitchOpen()) {
                    message.closeSwitch();
                    settingsModel.setSettingMsgNotification(false);
                } else {
                    message.openSwitch();
                    settingsModel.setSettingMsgNotification(true);
                }
                break;
            case R.id.udpatePhone:
                ARouter.getInstance().build(ARouterPath.getInstance().getModifyPhonePath()).navigation();
                break;
            case R.id.udpatePwd:
                ARouter.getInstance().build(ARouterPath.getInstance().getModifyPwdPath()).navigation();
                break;
            case R.id.blackList:
                ARouter.getInstance().build(ARouterPath.getInstance().getBlackNameListPath()).navigation();
                break;
            // The tap does not move the switch itself: it asks for the opposite state, 2 to close
            // when open and 1 to open when closed, and the switch only moves once the server
            // accepts it.
            case R.id.audioOpen:
                if (audioOpen.isSwitchOpen()) {
                    type = "2";
                } else {
                    type = "1";
                }
                switchStatus();
                break;
        }
    }

    /**
     * Asks the server for the current flag: 1 opens the switch, 2 closes it, and any other value
     * leaves it as it is. The switch is made visible only on status 0, and errors are only logged.
     */
    private void getStatus() {
        requests.add(RetrofitTools.getManager().getNearByShopStatus(DBUtils.getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<NearShopShowStatusResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("tag", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "onError" + e.getMessage());
                    }

                    @Override
                    public void onNext(NearShopShowStatusResponse nearShopShowStatusResponse) {
                        if (nearShopShowStatusResponse != null) {
                            if (nearShopShowStatusResponse.getStatus() == 0) {
                                String flag = nearShopShowStatusResponse.getFlag();
                                if ("1".equals(flag)) {
                                    audioOpen.openSwitch();
                                } else if ("2".equals(flag)) {
                                    audioOpen.closeSwitch();
                                }
                                audioOpen.setVisibility(View.VISIBLE);
                            } else {
                                showToast(nearShopShowStatusResponse.getMsg());
                            }
                        }
                    }
                }));
    }

    /**
     * Sends the state chosen in onViewClicked; on status 0 the switch follows type, otherwise the
     * server message is shown and the switch keeps its state.
     */
    private void switchStatus() {
        requests.add(RetrofitTools.getManager().toggleShow(DBUtils.getUid(), type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ToggleShowResponse>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError" + e.getMessage());
                    }

                    @Override
                    public void onNext(ToggleShowResponse toggleShowResponse) {
                        LogUtils.e("onNext");
                        if (toggleShowResponse != null) {
                            if (toggleShowResponse.getStatus() == 0) {
                                if ("1".equals(type)) {
                                    audioOpen.openSwitch();
                                } else if ("2".equals(type)) {
                                    audioOpen.closeSwitch();
                                }

                            } else {
                                showToast(toggleShowResponse.getMsg());
                            }
                        }
                    }
                }));
    }

    @Override
    protected IBasePresenter getPresenter() {

        return null;
    }

    /**
     * Source of the music stream volume for the seek bar and the receiver; set in init.
     */
    private AudioManager am;
    /** The status requests in flight, cancelled when the screen goes. */
    private final CompositeSubscription requests = new CompositeSubscription();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending responses from reaching the views of a destroyed screen.
        requests.unsubscribe();
        //解除广播接收者
        unregisterReceiver(registerReceiver);
    }

    /**
     * Moves the bar to the current music volume on each volume change broadcast, so changes made
     * outside this screen show on the bar.
     */
    private class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //收听广播
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                seekBar.setProgress(current);
            }
        }
    }

}
