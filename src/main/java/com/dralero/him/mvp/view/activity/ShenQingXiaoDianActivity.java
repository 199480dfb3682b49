/*
 * Runs a four-step shop application screen. Step 0 verifies a phone number by SMS code, step 1
 * collects front and back ID photos, step 2 takes a video, and step 3 takes a shop name,
 * description and background image. defaultStep holds the current step; the next button checks
 * that step's input, and showStep swaps which of layout1 to layout4 is visible. Pickers report
 * back through onActivityResult, which stores the chosen paths in zheng, fan, avPath and bg. The
 * final submit posts a multipart form built by builder; only when the server answers code 0 does
 * uploadTuPian send the grid photos, and a status of "0" there closes the screen. A one-shot
 * location request started in init supplies address, lat and lng for the form.
 */
package com.dralero.him.mvp.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.ui.ImageGridActivity;
import com.hyphenate.util.PathUtil;
import com.sincerly.common_util_lib.AttachmentStore;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.action.GetCodeTimerUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.sincerly.common_util_lib.storage.StorageUtil;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.DelImageResponse;
import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.bean.ShanHeResponse;
import com.dralero.him.bean.ShangChuanTuPianResponse;
import com.dralero.him.config.AppConfig;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//申请小店
public class ShenQingXiaoDianActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {
    /**
     * Fields marked with BindView are filled by ButterKnife from the views of
     * R.layout.activity_shen_qing_xiao_dian when the activity is bound, and they are null before
     * that.
     */
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    /**
     * point1 to point4 and arrow1 to arrow3 are the progress markers; resetIcon switches each one
     * between its selected and normal icon according to defaultStep.
     */
    @BindView(R.id.point1)
    ImageView point1;
    @BindView(R.id.arrow1)
    ImageView arrow1;
    @BindView(R.id.point2)
    ImageView point2;
    @BindView(R.id.arrow2)
    ImageView arrow2;
    @BindView(R.id.point3)
    ImageView point3;
    @BindView(R.id.arrow3)
    ImageView arrow3;
    @BindView(R.id.point4)
    ImageView point4;
    @BindView(R.id.step1)
    View step1;
    @BindView(R.id.step2)
    View step2;
    @BindView(R.id.step3)
    View step3;
    @BindView(R.id.step4)
    View step4;
    /**
     * The phone number is read here both when a code is requested (getCode) and when the code is
     * verified (checkCode).
     */
    @BindView(R.id.layout1Phone)
    EditText layout1Phone;
    @BindView(R.id.layout1Code)
    EditText layout1Code;
    @BindView(R.id.layout1GetCode)
    TextView layout1GetCode;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2ZhengImage)
    ImageView layout2ZhengImage;
    @BindView(R.id.layout2FanImage)
    ImageView layout2FanImage;
    @BindView(R.id.layout2Tips2)
    TextView layout2Tips2;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.layout3upload)
    TextView layout3upload;
    @BindView(R.id.avView)
    FrameLayout avView;
    @BindView(R.id.videoImage)
    ImageView videoImage;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.layout3)
    LinearLayout layout3;
    @BindView(R.id.layout2Tips)
    TextView layout2Tips;
    @BindView(R.id.next)
    TextView next;
    /**
     * The nine-photo grid whose list of paths uploadTuPian sends after the shop form is accepted;
     * it is capped at 9 items in init.
     */
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;
    @BindView(R.id.descriptionImages)
    ImageView descriptionImages;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.descriptionPhotos)
    ImageView descriptionPhotos;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.layout4)
    LinearLayout layout4;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    /**
     * Local file paths of the front and back ID photos, set in onActivityResult; they stay null
     * until chosen, and step 1 will not advance while either is null.
     */
    private String zheng;
    private String fan;

    /**
     * The request codes below are compile-time constants, which lets onActivityResult use them as
     * case labels; two equal values would not compile there.
     */
    private final int localRequestCode = 257;
    private final int REQUEST_CODE_SELECT_VIDEO = 9;

    public static final int ZHENG_CODE = 1;
    public static final int FAN_CODE = 2;
    public static final int BG_CODE = 3;
    private final int RC_CHOOSE_PHOTO = 6;
    private final int RC_PHOTO_PREVIEW = 7;

    /**
     * Created in initLocation; the location request runs once and reports through listener.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Current step, from 0 to 3. It only grows: through checkCode for step 0 and through the next
     * button for steps 1 and 2. showStep and resetIcon rely on it already holding the new value.
     */
    private int defaultStep = 0;
    GetCodeTimerUtils utils;
    /**
     * True while a code countdown started by this screen is running; set when a countdown starts
     * and cleared in onFinish, so get-code taps in between are ignored.
     */
    private boolean isRunning = false;

    /**
     * Looks up a content type from the file name's extension through the JDK's FileNameMap, and
     * falls back to application/octet-stream when the extension is unknown, for example a name
     * ending in ".xyz".
     */
    private static String getMimeType(String filename) {
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        String contentType = filenameMap.getContentTypeFor(filename);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * Returns no presenter; this screen makes its network calls directly through RetrofitTools.
     */
    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    /**
     * utils is assigned in init, so this teardown depends on init having run first.
     */
    @Override
    protected void onDestroy() {
        // The timer is shared: stop it and drop its listener, which holds this screen.
        utils.stopDelay();
        utils.setOnGetCodeListener(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shen_qing_xiao_dian;
    }

    /**
     * Called once the layout is set up; it starts location, fetches the countdown timer used by
     * the get-code button and by onDestroy, and sets up the nine-photo grid.
     */
    @Override
    public void init() {
        // Location starts first so a fix can arrive while the user works through the steps; the
        // collected values are only read when shangchuan builds the form.
        initLocation();
        titleCenter.setText("小店认证");
        utils = GetCodeTimerUtils.getInstance();

        // 设置拖拽排序控件的代理
        mPhotosSnpl.setDelegate(this);
//                1.设置拖拽排序控件是否处于可编辑状态
        mPhotosSnpl.setEditable(true);
//                2.设置拖拽排序控件是否开启拖拽排序
        mPhotosSnpl.setSortable(true);
//                3.设置拖拽排序控件是否显示加号按钮
        mPhotosSnpl.setPlusEnable(true);
//                4.设置拖拽排序控件的最多图片个数
        mPhotosSnpl.setMaxItemCount(9);

        // 设置数据
        mPhotosSnpl.setData(filePath);
    }

    /**
     * listener is an instance field initialized when the activity is constructed, so it is already
     * non-null here even though it is declared further down.
     */
    public void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(listener);
//单次定位，设置定位模式为高精度模式
        mLocationOption.setOnceLocation(true);
        // With setOnceLocation(true) the client reports a single fix; setNeedAddress(true) asks
        // for the province and city that the listener reads.
        mLocationOption.setInterval(300);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
//启动定位
        mLocationClient.startLocation();
    }

    /**
     * One handler for all clickable views; it picks the branch by view id. The three single-image
     * pickers differ only in request code, which tells onActivityResult whether to fill zheng, fan
     * or bg.
     */
    @OnClick({R.id.back, R.id.layout1GetCode, R.id.layout2ZhengImage, R.id.layout2FanImage, R.id.avView, R.id.layout3upload, R.id.descriptionImages, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            // The 60-second countdown and the code request start only if no countdown is running,
            // so tapping during the countdown requests no other code.
            case R.id.layout1GetCode:
                // Only a completely empty field is rejected; a number made of spaces or in a wrong
                // format still goes on to the countdown and the request.
                if ("" .equals(layout1Phone.getText().toString())) {
                    showToast("请输入手机号");
                } else {
                    if (!isRunning) {
                        // Countdown of 60 s in 1 s steps; onRunning relabels the button each tick,
                        // e.g. "59s后可重新获取"; isRunning is set as it starts, so later taps skip it.
                        utils.initDelayTime(60);
                        utils.initStepTime(1);
                        utils.setOnGetCodeListener(new GetCodeTimerUtils.OnGetCodeListener() {
                            @Override
                            public void onRunning(int totalTime) {
                                layout1GetCode.setText(totalTime + "s后可重新获取");
                                isRunning = true;
                            }

                            @Override
                            public void onFinish() {
                                layout1GetCode.setText("重新获取");
                                isRunning = false;
                            }
                        });
                        // isRunning is set right after the countdown starts, not only in the first
                        // tick, so a second tap before the first tick is already ignored; the code
                        // request goes out at the same moment.
                        utils.startDelay();
                        isRunning = true;
                        // The countdown keeps running even if the code request fails, because
                        // getCode only logs errors.
                        getCode();
                    }
                }
                break;
            // Front ID photo picker: at most one photo, camera shots saved under
            // AppConfig.PHOTO_PATH/space; the result comes back as ZHENG_CODE.
            case R.id.layout2ZhengImage:
                File takePhotoDir = new File(AppConfig.PHOTO_PATH, "space");
                Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                        .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                        .maxChooseCount(1) // 图片选择张数的最大值
                        .selectedPhotos(null) // 当前已选中的图片路径集合
                        .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                        .build();
                startActivityForResult(photoPickerIntent, ZHENG_CODE);
                break;
            case R.id.layout2FanImage:
                File takePhotoDir2 = new File(AppConfig.PHOTO_PATH, "space");
                Intent photoPickerIntent2 = new BGAPhotoPickerActivity.IntentBuilder(this)
                        .cameraFileDir(takePhotoDir2) // 拍照后照片的存放目录
                        .maxChooseCount(1) // 图片选择张数的最大值
                        .selectedPhotos(null) // 当前已选中的图片路径集合
                        .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                        .build();
                startActivityForResult(photoPickerIntent2, FAN_CODE);
                break;
            // Opens ImageGridActivity to choose a video; its result arrives as
            // REQUEST_CODE_SELECT_VIDEO and sets avPath and the thumbnail.
            case R.id.avView:
                Intent intent = new Intent(ShenQingXiaoDianActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
                break;
            case R.id.layout3upload:
                if (Build.VERSION.SDK_INT < 19) {
                    chooseVideoFromLocalBeforeKitKat();
                } else {
                    chooseVideoFromLocalKitKat();
                }
                break;
            case R.id.descriptionImages:
                File takePhotoDir4 = new File(AppConfig.PHOTO_PATH, "space");
                Intent photoPickerIntent4 = new BGAPhotoPickerActivity.IntentBuilder(this)
                        .cameraFileDir(takePhotoDir4) // 拍照后照片的存放目录
                        .maxChooseCount(1) // 图片选择张数的最大值
                        .selectedPhotos(null) // 当前已选中的图片路径集合
                        .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                        .build();
                startActivityForResult(photoPickerIntent4, BG_CODE);
                break;
            // On step 0 the step does not advance here: checkCode advances it later, from its
            // network callback. Steps 1 and 2 increment defaultStep before calling showStep so
            // that resetIcon sees the new value; for example, 1 becomes 2, layout3 is shown and
            // markers 1 to 3 light up.
            case R.id.next:
                if (defaultStep == 0) {
                    if ("" .equals(layout1Phone.getText().toString())) {
                        showToast("请输入手机号");
                    } else if ("" .equals(layout1Code.getText().toString())) {
                        showToast("请填写验证码");
                    }else {
                        checkCode();
                    }
                } else if (defaultStep == 1) {
                    //第二步（身份证正反面）的校验
                    if (zheng == null) {
                        showToast("请选择身份证正面图");
                    } else if (fan == null) {
                        showToast("请选择身份证反面图");
                    } else {
                        next.setText("下一步");
                        showStep(++defaultStep);
                    }
                } else if (defaultStep == 2) {
                    //第三步（视频）
                    if ("".equals(avPath)) {
                        showToast("请选择视频");
                    } else {
                        next.setText("完成");
                        showStep(++defaultStep);
                    }
                } else if (defaultStep == 3) {
                    //第四步（提交）
                    shangchuan();
                }
                break;
        }
    }

    private String code;
    /**
     * address, lat and lng are filled only by listener, and bg only by the BG_CODE result; each
     * stays null until then.
     */
    private String address;
    private String bg;
    private String lat;
    private String lng;
    private String avPath = "";

    /**
     * 实现AMapLocationListener接口，AMapLocationListener接口的onLocationChanged方法是每次定位完成之后的回调方法
     */
    AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {//定位信息
                    // replace drops every "省" and "市", not only a trailing one; for example,
                    // province "广东省" and city "深圳市" give "广东 深圳".
                    address = amapLocation.getProvince().replace("省", "") + " " + amapLocation.getCity().replace("市", "");
                    // Coordinates are turned into strings by concatenation, for example 22.5
                    // becomes "22.5", so they can go into the String map of the form.
                    lat = amapLocation.getLatitude() + "";
                    lng = amapLocation.getLongitude() + "";
                } else {
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Sends the SMS code request on the io scheduler and handles the reply on the main thread.
     * Both status branches just show the server's message, and a failure is only logged without
     * telling the user.
     */
    private void getCode() {
        RetrofitTools.getManager().getCode(layout1Phone.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<GetCodeResponse>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("GetCode onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("GetCode onError" + e.getMessage());
                    }

                    @Override
                    public void onNext(GetCodeResponse getCodeResponse) {
                        LogUtils.e("GetCode onNext");
                        if (getCodeResponse != null) {
                            if (getCodeResponse.getStatus() == 0) {
                                showToast(getCodeResponse.getMsg());
                            } else {
                                showToast(getCodeResponse.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Used from API 19 on; EXTRA_LOCAL_ONLY asks for on-device media only. A missing picker app
     * shows a toast, and a SecurityException is only printed.
     */
    protected void chooseVideoFromLocalKitKat() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        try {
            startActivityForResult(intent, localRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您的手机没有图库程序", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    protected void chooseVideoFromLocalBeforeKitKat() {
        Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mIntent.setType("video/*");
        mIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(mIntent, localRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您的手机没有图库程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows only the layout for step p and sets the button label; for example, p 3 shows layout4
     * with "完成". A value outside 0 to 3 leaves the layouts unchanged. resetIcon reads defaultStep
     * rather than p, so the two must match when this is called.
     */
    private void showStep(int p) {
        switch (p) {
            case 0:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                next.setText("下一步");
                break;
            case 1:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                next.setText("下一步");
                break;
            case 2:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.GONE);
                next.setText("下一步");
                break;
            case 3:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout4.setVisibility(View.VISIBLE);
                next.setText("完成");
                break;
        }
        resetIcon();
    }

    /**
     * Submits the shop application. It checks name, description and background image in that
     * order; the ID photos and the video are not checked again because steps 1 and 2 already
     * required them.
     */
    private void shangchuan() {
        if ("" .equals(name.getText().toString())) {
            showToast("请输入店铺名称");
        } else if ("" .equals(description.getText().toString())) {
            showToast("请输入店铺描述");
        } else if (bg == null){
            showToast("请选择店铺背景");
        } else {
            // Text fields of the form. uid comes from the local database through DBUtils.
            Map<String, String> map = new HashMap<>();
            map.put("uid", DBUtils.getUid());
            map.put("shopname", name.getText().toString());
            // address, lat and lng are set only by the location callback; if no fix has arrived
            // yet, these entries are null and builder leaves them out.
            map.put("address", address);
            map.put("desc", description.getText().toString());
            map.put("lat", lat);
            map.put("lng", lng);

            // Four file parts in a fixed order: icon1 the front ID photo, icon2 the back ID photo,
            // background_pic the background image, videos the video at avPath. Indexes and names
            // must stay paired, because builder matches them by position.
            String[] names = new String[4];
            File[] files = new File[4];
            for (int i = 0; i < names.length; i++) {
                if (i == 0) {
                    names[i] = "icon1";
                    files[i] = new File(zheng);
                } else if (i == 1) {
                    names[i] = "icon2";
                    files[i] = new File(fan);
                } else if (i == 2) {
                    names[i] = "background_pic";
                    files[i] = new File(bg);
                } else if (i == 3) {
                    names[i] = "videos";
                    files[i] = new File(avPath);
                }
            }

            LogUtils.e("tag", new Gson().toJson(map) + " map");
            LogUtils.e("tag", new Gson().toJson(names) + " names");
            LogUtils.e("tag", new Gson().toJson(files) + " files");


            // The loading indicator appears in onStart, before the request leaves; only code 0 in
            // the reply starts the photo upload, and any other code just shows the server's
            // message.
            RetrofitTools.getManager().shenHe(builder(map, names, files).build())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new rx.Subscriber<ShanHeResponse>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading();
                        }

                        @Override
                        public void onCompleted() {
                            LogUtils.e("tag", "onCompleted");
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("tag", "onError" + e.getMessage());
                            hideLoading();
                            showToast("提交失败");
                        }

                        @Override
                        public void onNext(ShanHeResponse shanHeResponse) {
                            LogUtils.e("tag", "onNext");
                            if (shanHeResponse != null) {
                                if (shanHeResponse.getCode() == 0) {
                                    LogUtils.e("tag", "onNext 0");
                                    showToast(shanHeResponse.getMsg());
                                    //上传图片
                                    LogUtils.e("开始上传图片");
                                    uploadTuPian();
                                } else {
                                    showToast(shanHeResponse.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Lights every marker up to the current step and leaves the rest normal; for example,
     * defaultStep 2 selects point1 to point3 and arrow1 to arrow3 and leaves point4 normal. Values
     * outside 0 to 3 change nothing.
     */
    private void resetIcon() {
        switch (defaultStep) {
            case 0:
                point1.setImageResource(R.mipmap.icon_xd_selected);
                arrow1.setImageResource(R.mipmap.icon_xd_jian_selected);
                point2.setImageResource(R.mipmap.icon_xd_normal);
                arrow2.setImageResource(R.mipmap.icon_xd_jian_normal);
                point3.setImageResource(R.mipmap.icon_xd_normal);
                arrow3.setImageResource(R.mipmap.icon_xd_jian_normal);
                point4.setImageResource(R.mipmap.icon_xd_normal);
                break;
            case 1:
                point1.setImageResource(R.mipmap.icon_xd_selected);
                arrow1.setImageResource(R.mipmap.icon_xd_jian_selected);
                point2.setImageResource(R.mipmap.icon_xd_selected);
                arrow2.setImageResource(R.mipmap.icon_xd_jian_selected);
                point3.setImageResource(R.mipmap.icon_xd_normal);
                arrow3.setImageResource(R.mipmap.icon_xd_jian_normal);
                point4.setImageResource(R.mipmap.icon_xd_normal);
                break;
            case 2:
                point1.setImageResource(R.mipmap.icon_xd_selected);
                arrow1.setImageResource(R.mipmap.icon_xd_jian_selected);
                point2.setImageResource(R.mipmap.icon_xd_selected);
                arrow2.setImageResource(R.mipmap.icon_xd_jian_selected);
                point3.setImageResource(R.mipmap.icon_xd_selected);
                arrow3.setImageResource(R.mipmap.icon_xd_jian_selected);
                point4.setImageResource(R.mipmap.icon_xd_normal);
                break;
            case 3:
                point1.setImageResource(R.mipmap.icon_xd_selected);
                arrow1.setImageResource(R.mipmap.icon_xd_jian_selected);
                point2.setImageResource(R.mipmap.icon_xd_selected);
                arrow2.setImageResource(R.mipmap.icon_xd_jian_selected);
                point3.setImageResource(R.mipmap.icon_xd_selected);
                arrow3.setImageResource(R.mipmap.icon_xd_jian_selected);
                point4.setImageResource(R.mipmap.icon_xd_selected);
                break;
        }
    }

    /**
     * @param map        封装上传参数
     * @param imageNames 封装图片key
     * @param imageFile  封装图片key对应的Image文件
     * @return 多文件上传的表单构造器
     */
    public static MultipartBody.Builder builder(Map<String, String> map, String[] imageNames, File[] imageFile) {
        // Builds a multipart/form-data body: first a text part for each map entry with a non-null
        // value, then one file part per name/file pair, in array order.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //遍历map中所有参数到builder
        if (map != null) {
            // HashMap iteration order is unspecified, so the form fields are not sent in insertion
            // order.
            // A field without a value (no location fix yet) is left out of the form.
            for (String key : map.keySet()) {
                if (map.get(key) != null) builder.addFormDataPart(key, map.get(key));
            }
        }
        //遍历Image的参数
        if (imageNames == null || imageFile == null || imageNames.length != imageFile.length) {
            throw new IllegalArgumentException("The param imageNames is null");
        }
        for (int i = 0, length = imageNames.length; i < length; i++) {
            if (!(imageFile[i].getPath().endsWith("mp4") || imageFile[i].getPath().endsWith("MP4"))) {
                builder.addFormDataPart(imageNames[i], imageFile[i].getName(),
                        RequestBody.create(MediaType.parse("image/*"), imageFile[i]));
            } else {
                builder.addFormDataPart(imageNames[i], imageFile[i].getName(),
                        RequestBody.create(MediaType.parse("video/*"), imageFile[i]));
            }
        }
        return builder;
    }

    /**
     * Sends every path in the photo grid along with uid; the parts are named by index, so three
     * photos give icon0, icon1 and icon2. An empty grid sends only uid.
     */
    private void uploadTuPian() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        ArrayList<String> data = mPhotosSnpl.getData();
        String[] names = new String[data.size()];
        File[] files = new File[data.size()];
        for (int i = 0; i < data.size(); i++) {
            File file = new File(data.get(i));
            names[i] = "icon"+i;
            files[i] = file;
        }
        Log.e("tag","上传图片"+new Gson().toJson(names));
        Log.e("tag","上传图片"+new Gson().toJson(files));
        RetrofitTools.getManager().shangchuan(
                builder(map, names, files).build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<ShangChuanTuPianResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("tag", "onCompleted");
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "onError" + e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(ShangChuanTuPianResponse shangChuanTuPianResponse) {
                        if (shangChuanTuPianResponse != null) {
                            // Success is the string "0" compared with equals; the screen closes
                            // only then, and on any other status it stays open showing the
                            // message.
                            if ("0".equals(shangChuanTuPianResponse.getStatus())) {
                                showToast(shangChuanTuPianResponse.getMsg());
                                finish();
                            } else {
                                showToast(shangChuanTuPianResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }
                });
    }

    /**
     * Dispatches on requestCode only and never checks resultCode; a cancelled picker is filtered
     * out by the null checks on data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Photos from the multi-picker are appended to whatever the grid already holds.
            case RC_CHOOSE_PHOTO:
                if (data != null) {
                    mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
                }
                break;
            // The preview screen returns its full selection, which replaces the grid's data, so
            // photos deselected in the preview drop out of the grid.
            case RC_PHOTO_PREVIEW:
                if (data != null)
                    mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
                break;
            // Only the first returned path is kept, which matches the picker's limit of one; the
            // image is shown in the tapped view through Glide.
            case ZHENG_CODE:
                if (data != null) {
                    ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    if (photos != null && photos.size() > 0) {
                        zheng = photos.get(0);
                        Glide.with(this).load(new File(zheng)).into(layout2ZhengImage);
                    }
                }
                break;
            case FAN_CODE:
                if (data != null) {
                    ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    if (photos != null && photos.size() > 0) {
                        fan = photos.get(0);
                        Glide.with(this).load(new File(fan)).into(layout2FanImage);
                    }
                }
                break;
            // The ImageGridActivity result carries the path in "path". A JPEG thumbnail is written
            // to a new timestamped file under the image path and also shown in videoImage. If
            // thumbnail creation returns null, the exception is caught after avPath has already
            // been set, and the file is closed.
            case REQUEST_CODE_SELECT_VIDEO:    //选择视频
                if (data != null) {
                    String videoPath = data.getStringExtra("path");

                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    avPath = videoPath;
                    Log.e("tag", "视频地址"+avPath);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        Glide.with(this).load(ThumbBitmap).into(videoImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Result of either system video picker; onGetLocalVideoResult checks the path and
            // stores it.
            case localRequestCode:
                onGetLocalVideoResult(data);
                break;
            // Background image for step 3; shangchuan refuses to submit while bg is null.
            case BG_CODE:
                if (data != null) {
                    ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    if (photos != null && photos.size() > 0) {
                        bg = photos.get(0);
                        Glide.with(this).load(new File(bg)).into(descriptionImages);
                    }
                }
                break;
        }
    }

    /**
     * avPath is assigned from filePathFromIntent before the isEmpty check; a path that cannot be
     * read gives "", so the video step still asks for one.
     */
    public void onGetLocalVideoResult(Intent data) {
        // Nothing happens when data is null, so avPath keeps its earlier value.
        if (data != null) {
            avPath = StringUtils.convertString(filePathFromIntent(data));
            // Because && stops at the first false, checkVideoFile runs only for a non-empty path,
            // and onVideoPicked only for a file that exists and passes StorageUtil's check.
            if (!avPath.isEmpty() && checkVideoFile(avPath)) {
                onVideoPicked(new File(avPath));
            }
        }
    }

    /**
     * Resolves a content Uri through the ContentResolver: if the query returns no cursor, the
     * Uri's own path is used, otherwise the DATA column of the first row. Any exception is
     * swallowed, so the result may be null, and the cursor is closed by try-with-resources.
     */
    private String filePathFromIntent(Intent data) {
        Uri uri = data.getData();
        String res = null;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                res = uri.getPath();
            } else {
                cursor.moveToFirst();
                res = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            }
        } catch (Exception e) {
        }
        return res;
    }


    /**
     * Returns false without a message when the file does not exist, and with a toast when
     * StorageUtil.isInvalidVideoFile returns false; only a file passing both checks gives true.
     */
    private boolean checkVideoFile(String videoFilePath) {
        if (!AttachmentStore.isFileExist(videoFilePath)) {
            return false;
        }
        if (!StorageUtil.isInvalidVideoFile(videoFilePath)) {
            showToast("请选择3GP MP4格式的视频文件");
            return false;
        }
        return true;
    }


    /**
     * Reads the video's duration, height and width through a MediaPlayer and releases it at once.
     * A player that cannot be created counts as duration 0 and so passes the limit.
     */
    public void onVideoPicked(File file) {
        MediaPlayer mediaPlayer = getVideoMediaPlayer(file);

        long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        if (mediaPlayer != null) mediaPlayer.release();

        // The limit is 12 * 1000 = 12000 ms; for example, a 15000 ms clip shows the twelve-second
        // toast and returns.
        if (duration > 12 * 1000) {
            showToast("视频时长不能超过十二秒");
            return;
        }
    }

    /**
     * MediaPlayer.create returns null when the player cannot be built, and exceptions are also
     * turned into null, so callers only need to check for null.
     */
    private MediaPlayer getVideoMediaPlayer(File file) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = MediaPlayer.create(ShenQingXiaoDianActivity.this, Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    /**
     * Initial data for the photo grid, passed in init; field initializers run when the activity is
     * constructed, so the list already exists then.
     */
    private ArrayList<String> filePath = new ArrayList<>();

    /**
     * 九宫格点击添加
     *
     * @param sortableNinePhotoLayout
     * @param view
     * @param position
     * @param models
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The plus cell of the grid opens the multi-photo picker.
        choicePhotoWrapper();
    }

    /**
     * 九宫格删除
     *
     * @param sortableNinePhotoLayout
     * @param view
     * @param position
     * @param model
     * @param models
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the tapped photo from the grid's own data, which is what uploadTuPian later
        // reads.
        mPhotosSnpl.removeItem(position);
    }

    /**
     * 图片点击响应（预览）
     *
     * @param sortableNinePhotoLayout
     * @param view
     * @param position
     * @param model
     * @param models
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews the whole grid starting at the tapped photo, with every photo preselected; the
        // result replaces the grid data under RC_PHOTO_PREVIEW.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    /**
     * 拖拽
     *
     * @param sortableNinePhotoLayout
     * @param fromPosition
     * @param toPosition
     * @param models
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    /**
     * 选择相册
     */
    private void choicePhotoWrapper() {
        // 拍照后照片的存放目录
        File takePhotoDir = new File(AppConfig.PHOTO_PATH, "space");

        // Allows up to nine photos per pick, and onActivityResult appends them to the grid.
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                .maxChooseCount(9) // 图片选择张数的最大值
                .selectedPhotos(null) // 当前已选中的图片路径集合
                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                .build();
        startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
    }

    /**
     * 验证验证码
     */
    private void checkCode() {
        if ("".equals(layout1Code.getText())) {
            showToast("请填写验证码");
        } else {
            // Sends phone and code for verification. Only status 0 in the reply moves from step 0
            // to step 1; any other status shows the server's message, and a request error is only
            // logged, which leaves the user on step 0.
            Map<String, String> params = new HashMap<>();
            params.put("phone", layout1Phone.getText().toString());
            params.put("code", layout1Code.getText().toString());
            RetrofitTools.getManager().checkCode(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new rx.Subscriber<DelImageResponse>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.e("checkCode onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("checkCode onError" + e.getMessage());
                        }

                        @Override
                        public void onNext(DelImageResponse checkCode) {
                            LogUtils.e("checkCode onNext");
                            if (checkCode != null) {
                                if (checkCode.getStatus() == 0) {
                                    next.setText("下一步");
                                    // defaultStep goes from 0 to 1 before showStep, so layout2
                                    // appears and resetIcon lights point1 and point2.
                                    showStep(++defaultStep);
                                }else {
                                    showToast(checkCode.getMsg());
                                }
                            }
                        }
                    });
        }
    }
}
