/*
 * Shows the post feed in a paged list, under a header with the user's avatar, name and cover
 * picture, and switches between two lists (type 0 via getList, type 1 via getMyFlowList). The
 * presenter obtained from getPresenter fetches pages and answers through notifyAdapter,
 * loadMoreComplete, onRequestFailed and the follow and collect callbacks, while getParams_2 and
 * getGzParams supply the page and follow request maps. Shared fields pageIndex, pageTotal and type
 * decide which list and page is loaded next; item and followed record which post a popup or follow
 * tap acts on. Pickers, camera, crop and share all return through onActivityResult, which
 * dispatches on request code alone. Posting a String under the EventBus tag "flashPyq" reloads
 * page one of the current list.
 */
package com.dralero.him.mvp.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sincerly.common_util_lib.AttachmentStore;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.WindowUtils;
import com.sincerly.common_util_lib.permission.MPermission;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionDenied;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionGranted;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionNeverAskAgain;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.sincerly.common_util_lib.storage.StorageUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.MyGiftResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.bean.UpdateUserSpaceLogoResponse;
import com.dralero.him.config.AppConfig;
import com.dralero.him.mvp.contact.PengYouQuanContact;
import com.dralero.him.mvp.presenter.PengYouQuanPresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.widget.GiftDialog;
import com.dralero.lib.view.CircleImageView;
import com.dralero.lib.widget.MultipleStatusView;
import com.dralero.lib.widget.ResizableImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Other screens open this activity through ARouter by this path.
 */
@Route(path = "/activity/PengYouQuanActivity")
public class PengYouQuanActivity extends BaseActivity implements PengYouQuanContact.PengYouQuanView,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request codes; with PHOTO, RC_CHOOSE_PHOTO, localRequestCode, REQUEST_CODE_CROP and
     * REQUEST_CODE_TAKE_PHOTO they are case labels in one switch in onActivityResult, so each must
     * be distinct or the switch will not compile.
     */
    private static final int IMAGE = 2;
    private static final int RESULT = 4;

    /**
     * Logs each share event under the tag "tag"; being static it holds no reference to an activity
     * instance.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("tag", "onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.e("tag", "onResult");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("tag", "onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.e("tag", "onCancel");
        }
    };

    /**
     * Views filled in by ButterKnife from the layout returned by getLayoutId; the ids must exist
     * in that layout.
     */
    @BindView(R.id.add)
    ImageView add;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.search)
    ImageView search;

    @BindView(R.id.title_center)
    TextView titleCenter;

    @BindView(R.id.rightTitle)
    TextView rightTitle;

    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Built in initAdapter; notifyAdapter replaces its data on page 1 and appends on later pages.
     */
    private CustomAdapter adapter;

    @BindView(R.id.menu1)
    TextView menu1;

    @BindView(R.id.menu2)
    TextView menu2;

    /**
     * Assigned by getPresenter; init calls presenter.getList directly, so getPresenter must
     * already have run when init is called.
     */
    private PengYouQuanContact.PengYouQuanPresenter presenter;

    private boolean isChange = false;
    /**
     * Path of the last picked or cropped cover photo; startPhotoZoom appends it to
     * AppConfig.PHOTO_PATH to name the crop output.
     */
    private String selectPhoto = "";
    private String currentSex = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_peng_you_quan;
    }

    /**
     * Registers for EventBus events, requests permissions, sets the title bar, builds the list,
     * then loads page 1 of the type 0 list and the gift list.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        requestBasicPermission();
        titleCenter.setText("朋友圈");
        rightTitle.setText("发布");
        rightTitle.setVisibility(View.VISIBLE);
        // Marks the first tab as selected to match the starting type 0.
        menu1.setSelected(true);
        // The adapter must exist before getList, because a reply reaches notifyAdapter, which
        // writes into it.
        initAdapter();
        presenter.getList();
        // Preloads the gift list so the reward dialog has items to show.
        getGift();
    }

    /**
     * Fetches the gift list on the io scheduler and handles the reply on the main thread. A status
     * of 0 replaces the contents of gifts; any other status shows the server message. Errors are
     * only logged, so gifts keeps its earlier contents, which are empty before the first success.
     */
    private void getGift() {
        // Sent with no parameters.
        Map<String, String> map = new HashMap<>();
        RetrofitTools.getManager().giftList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<MyGiftResponse>() {
            @Override
            public void onCompleted() {
                Log.e("tag", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("tag", "onError");
            }

            @Override
            public void onNext(MyGiftResponse myGiftResponse) {
                Log.e("tag", "onNext");
                if (myGiftResponse != null) {
                    // Clearing before adding keeps a repeated call from doubling the list.
                    if (myGiftResponse.getStatus() == 0) {
                        gifts.clear();
                        gifts.addAll(myGiftResponse.getData());
                    } else {
                        showToast(myGiftResponse.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Used in the request and as the annotation value on both handlers below; all three places
     * must use the same code so MPermission routes the result to them.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Asks for all six permissions in one request when the screen starts.
     */
    private void requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermission, which calls the method annotated with the matching
        // request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * No work is done when everything is granted.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
    }

    /**
     * Denial and never-ask-again share this one handler and both show the same toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "授权失败,部分功能将不可用", Toast.LENGTH_SHORT).show();
    }

    /**
     * These ids are bound by ButterKnife and must stay in step with the R.id cases in the
     * switch below; an id listed here without a matching case is clicked with no effect.
     */
    @OnClick({R.id.back, R.id.rightTitle, R.id.toolBar, R.id.menu1, R.id.menu2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            // Going back to page 1 makes notifyAdapter replace the list instead of appending; the
            // type set here decides which call load-more and the refresh event repeat.
            case R.id.menu1:
                menu1.setSelected(true);
                menu2.setSelected(false);
                type = 0;
                pageIndex = 1;
                presenter.getList();
                break;
            // Same reset as the first tab, but type 1 makes later pages come from getMyFlowList.
            case R.id.menu2:
                menu1.setSelected(false);
                menu2.setSelected(true);
                pageIndex = 1;
                type = 1;
                presenter.getMyFlowList();
                break;
            // The publish button opens the chooser between a video post and a picture post.
            case R.id.rightTitle:
                showDialog();
                break;
        }
    }

    /**
     * 发布
     */
    private void showDialog() {
        // Dialog with two choices: video goes to the local video picker, picture goes straight to
        // the upload screen with type 2; onVideoPicked sends type 1 with the file path.
        final Dialog dialog = new Dialog(PengYouQuanActivity.this, R.style.dialogStyle);
        View view = View.inflate(PengYouQuanActivity.this, R.layout.activity_peng_you_quan_fabu_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // 实例化控件
        TextView shipin = view.findViewById(R.id.tv_fashipin);
        TextView tupian = view.findViewById(R.id.tv_fatupian);
        // The dialog is closed before the picker opens; the picked video comes back through
        // onActivityResult under localRequestCode.
        shipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                chooseVideoFromLocal();
            }
        });
        // Opens the upload screen in picture mode with type 2, then closes the dialog.
        tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发布动态（图文）
                ARouter.getInstance().build(ARouterPath.getInstance().getShangChuanActivityPath())
                        .withInt("type", 2).navigation(PengYouQuanActivity.this);
                dialog.dismiss();
            }
        });
    }

    /**
     * API 19 and above pick from the MediaStore video collection with ACTION_PICK; older versions
     * use ACTION_GET_CONTENT with a video MIME type. Both use localRequestCode, so the result
     * reaches onGetLocalVideoResult.
     */
    protected void chooseVideoFromLocal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            chooseVideoFromLocalKitKat();
        } else {
            chooseVideoFromLocalBeforeKitKat();
        }
    }

    /**
     * 从本地相册选取视频 小于19的版本
     */
    protected void chooseVideoFromLocalBeforeKitKat() {
        Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mIntent.setType("video/*");
        // The local-only extra asks the picker to offer only content already on the device.
        mIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        try {
            startActivityForResult(mIntent, localRequestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "您的手机没有图库程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从本地相册选取视频 当前API版本不小于 19（4.4）的
     */
    protected void chooseVideoFromLocalKitKat() {
        // A SecurityException from starting this picker is caught and dropped, so the tap then
        // shows nothing.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        try {
            startActivityForResult(intent, localRequestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "您的手机没有图库程序", Toast.LENGTH_SHORT).show();
        } catch (SecurityException ex) {
        }
    }

    @Override
    public void onRequestSuccess() {

    }

    /**
     * Undoes the increment made by onLoadMoreRequested so the same page is asked for again; page 1
     * is never lowered. For example, a failed request for page 3 sets pageIndex back to 2, and the
     * next load-more requests 3 again.
     */
    @Override
    public void onRequestFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 位移距离
     */
    private int mDistanceY;

    /**
     * Sets up scroll tracking for the title bar fade, the row adapter, the cover header, load-more
     * paging and the tap that opens a post's detail screen.
     */
    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mDistanceY holds the total vertical scroll in pixels since setup, positive
                // downward.
                mDistanceY += dy;
                // The bottom edge of the title layout is the scroll distance over which the fade
                // runs.
                int toolbarHeight = titleLayout.getBottom();
                if (mDistanceY <= toolbarHeight) {
                    // Alpha grows with the scroll fraction; with a bottom of 200 and 50 pixels
                    // scrolled, scale is 0.25 and alpha 63.75, cast to 63, giving a quarter-opaque
                    // fill; at 200 it reaches 255.
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = scale * 255;
                    titleLayout.setBackgroundColor(Color.argb((int) alpha, 0xFF, 0xbb, 0x00));
                } else {
                    // Past the title height the bar switches to the solid primary colour.
                    titleLayout.setBackgroundResource(R.color.colorPrimary);
                }
            }
        });
        // Each row uses activity_peng_you_quan_item and is bound in CustomAdapter.convert.
        adapter = new CustomAdapter(R.layout.activity_peng_you_quan_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);
        adapter.isFirstOnly(true);
        // The header is inflated on its own and added through addHeaderView, so it sits above the
        // posts rather than in the activity layout.
        View headView = View.inflate(this, R.layout.activity_peng_you_quan_top, null);
        CircleImageView civHeadView = headView.findViewById(R.id.iv_tou);
        TextView tvUserName = headView.findViewById(R.id.tv_nickname);
        // Kept in the bg field so updateSpaceIcon can load a newly uploaded cover into it.
        bg = headView.findViewById(R.id.iv_bg);
        // Cover, avatar and name all come from the local user store, not from the feed reply.
        String icon = DBUtils.getUserBackIcon();
        Glide.with(this).load(icon).into(bg);
        // Tapping the cover opens the menu to take a photo or pick one from the gallery.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改封面
                showMenuPop();
            }
        });
        Glide.with(this).load(DBUtils.getUserIcon()).into(civHeadView);
        tvUserName.setText(DBUtils.getUserName());
        adapter.addHeaderView(headView);
        // Makes this activity the load-more listener, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked post is passed whole, as a Serializable extra named "data", to the
                // detail screen.
                PengYouQuanResponse.DataBean data = (PengYouQuanResponse.DataBean) adapter.getData().get(position);
                ARouter.getInstance().build(ARouterPath.getInstance().getPengYouQuanDetailPath())
                        .withSerializable("data", data).navigation(PengYouQuanActivity.this);
            }
        });
    }

    /**
     * Page 1 replaces the list and stores the total page count; later pages are appended.
     */
    @Override
    public void notifyAdapter(PengYouQuanResponse response) {
        if (pageIndex == 1) {
            // pageTotal is updated only from page 1 replies; with list_page 3, load-more then
            // fetches pages 2 and 3 and ends at 3.
            pageTotal = response.getList_page();
            // An empty first page shows the empty view instead of calling setNewData.
            if (response.getData().size() == 0) {
                showEmpty();
            } else {
                adapter.setNewData(response.getData());
            }
        } else {
            adapter.addData(response.getData());
        }
    }

    @Override
    public void onGuanZhuSuccess() {
        // Only the post saved in followed is marked followed; other posts by the same user keep
        // their old flag until the list is reloaded.
        followed.setFllow("1");
        // Rebinding every row makes convert hide the follow icon for a post whose fllow is now
        // "1".
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGuanZhuFailed() {
    }

    /**
     * Flips the collect flag of item, the post whose more menu was opened last. The toast is
     * chosen from the flag before the flip, which is the same value showPopwin used to pick the
     * request flag, as long as item has not changed while the reply was pending.
     */
    @Override
    public void onShouChangSuccess() {
        if ("1".equals(item.getColl())) {
            showToast("取消收藏成功");
            item.setColl("0");
        } else {
            showToast("收藏成功");
            item.setColl("1");
        }
    }


    /**
     * Created in convert only for rows whose post is not yet followed; it holds that row's post.
     */
    public class IvGzClickListener implements View.OnClickListener {
        private PengYouQuanResponse.DataBean data;

        public IvGzClickListener(PengYouQuanResponse.DataBean data) {
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            // followed records which post the follow request is for; onGuanZhuSuccess marks that
            // post, so a second tap before the reply changes which post gets updated.
            followed = data;
            // Only the followed user's id is set here; getGzParams adds the remaining keys when
            // the map is read.
            gzHashMap.put("fllow_id", data.getUserId());
            presenter.guanzhu();
        }
    }

    /**
     * One map is reused for every follow request, so fllow_id keeps the value from the most recent
     * tap.
     */
    HashMap<String, String> gzHashMap = new HashMap<>();

    /**
     * Returns the same shared map each time after writing the fixed type and the current user id;
     * fllow_id must already have been set, which IvGzClickListener does before calling
     * presenter.guanzhu.
     */
    @Override
    public Map<String, String> getGzParams() {
        gzHashMap.put("type", "gz");
        gzHashMap.put("user_id", DBUtils.getUid());
        return gzHashMap;
    }

    /**
     * Advances one page while more remain; with pageIndex 3 and pageTotal 3 nothing is requested
     * and the adapter shows its end state.
     */
    @Override
    public void onLoadMoreRequested() {
        if (pageIndex < pageTotal) {
            // The increment comes before the request so getParams_2 sends the new page number.
            pageIndex++;
            if (type == 0) {
                presenter.getList();
            } else {
                presenter.getMyFlowList();
            }
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * 1-based page number sent in getParams_2; menu switches and the refresh event reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Total page count taken from the first page's reply.
     */
    private int pageTotal = 1;
    /**
     * Request code shared by both video picker intents and the matching case in onActivityResult.
     */
    private final int localRequestCode = 101;

    @Override
    public void loadMoreComplete() {
        // Clears the adapter's loading state so the next scroll to the end can trigger load-more
        // again.
        adapter.loadMoreComplete();
    }

    /**
     * Creates the presenter on first call and returns the same instance afterwards.
     */
    @Override
    public PengYouQuanContact.PengYouQuanPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PengYouQuanPresenter(this);
        }
        return presenter;
    }

    /**
     * Any String posted with this tag reloads page 1 of whichever list is showing; the value
     * itself is ignored. Registration happens in init and ends in onDestroy.
     */
    @org.simple.eventbus.Subscriber(tag = "flashPyq")
    public void refulsh(String status) {
        pageIndex = 1;
        if (type == 0) {
            presenter.getList();
        } else {
            presenter.getMyFlowList();
        }
    }

    /**
     * The post whose more menu was opened last; showPopwin and onShouChangSuccess read it.
     */
    private PengYouQuanResponse.DataBean item;
    /** The post whose follow request is in flight; the more menu sets item, not this. */
    private PengYouQuanResponse.DataBean followed;

    /**
     * Binds one post per row: author, time, text, place, like and comment counts, either a video
     * thumbnail or a photo grid, and the more and follow buttons.
     */
    private class CustomAdapter extends BaseQuickAdapter<PengYouQuanResponse.DataBean, BaseViewHolder> {
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PengYouQuanResponse.DataBean item) {
            CircleImageView civHead = helper.getView(R.id.iv_tou);
            Glide.with(PengYouQuanActivity.this).load(item.getIcon()).into(civHead);
            FrameLayout flVideo = helper.getView(R.id.fl_video);
            // For someone else's post, a non-empty remark stored for that friend replaces the user
            // name.
            if (!item.getUserId().equals(DBUtils.getUid())) {
                String remark = DBUtils.getFriendRemark(item.getUserId());
                if (!"".equals(remark)) {
                    helper.setText(R.id.tv_username, StringUtils.convertString(remark));
                } else {
                    helper.setText(R.id.tv_username, item.getUsername());
                }
            } else {
                helper.setText(R.id.tv_username, item.getUsername());
            }
            helper.setText(R.id.tv_time, item.getDate());
            helper.setText(R.id.tv_content, item.getContent());
            helper.setText(R.id.tv_address, item.getArea());
            helper.setText(R.id.tv_zan, item.getLike_num());
            helper.setText(R.id.tv_ping, item.getCom_num());
            BGANinePhotoLayout photos = helper.getView(R.id.snpl_moment_add_photos);
            ImageView videoView = helper.getView(R.id.vv_videoview);
            ImageView ivBofang = helper.getView(R.id.iv_bofang);
            // Only the first image entry decides the media type: if it ends in ".mp4", in any
            // letter case such as "CLIP.MP4", the row shows a video, otherwise every entry goes to
            // the photo grid. With no entries neither is shown.
            int imgSize = item.getImgs().size();
            // Rows are reused, so all media views are hidden first and only the one matching this
            // post is shown again.
            photos.setVisibility(View.GONE);
            flVideo.setVisibility(View.GONE);
            ivBofang.setVisibility(View.GONE);
            if (imgSize > 0) {
                if (item.getImgs().get(0).toLowerCase().endsWith(".mp4")) {
                    flVideo.setVisibility(View.VISIBLE);
                    // The row may be recycled: it shows no earlier thumbnail, and its tag says
                    // which video's thumbnail may land in it.
                    videoView.setImageBitmap(null);
                    videoView.setTag(item.getImgs().get(0));
                    // The thumbnail is extracted off the main thread; the thread pool executor
                    // lets several rows load at once instead of waiting in the default serial
                    // queue.
                    new getBitmap(videoView, ivBofang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.getImgs().get(0));
                    // Tapping the thumbnail plays the video in VideoActivity.
                    videoView.setOnClickListener(new VideoClickListener(item.getImgs().get(0)));
                } else {
                    photos.setVisibility(View.VISIBLE);
                    // getImgs must return an ArrayList, or this cast throws.
                    photos.setData((ArrayList<String>) item.getImgs());
                    photos.setDelegate(new BGANinePhotoLayout.Delegate() {
                        @Override
                        public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                            // Opens a full-screen preview at the tapped photo; images saved from
                            // the preview go into a "chat" folder on external storage.
                            File downloadDir = new File(Environment.getExternalStorageDirectory(),
                                    "chat");
                            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                                    .saveImgDir(downloadDir);
                            photoPreviewIntentBuilder.previewPhotos((ArrayList<String>) models).currentPosition(position);
                            mContext.startActivity(photoPreviewIntentBuilder.build());
                        }
                    });
                }
            }
            // Each bind creates a fresh listener that holds this row's post, so a reused row never
            // acts on an older post.
            ImageView ivMore = helper.getView(R.id.iv_activity_peng_you_quan_item_more);
            ivMore.setOnClickListener(new IvMoreClickListener(item));
            ImageView ivGz = helper.getView(R.id.iv_activity_peng_you_quan_item_gz);
            // The follow button is hidden for a post already followed and gets a listener only
            // when it is shown.
            if ("1".equals(item.getFllow())) {
                ivGz.setVisibility(View.GONE);
            } else {
                ivGz.setVisibility(View.VISIBLE);
                ivGz.setOnClickListener(new IvGzClickListener(item));
            }
        }
    }

    /**
     * Reads a frame from a local path or URL with MediaMetadataRetriever and returns it, or null
     * if the source cannot be read; the retriever is released in every case.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On API 14 and above the overload with a header map is used, here with an empty
                // map.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // With no time given, the retriever picks a representative frame itself.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {

        } catch (RuntimeException ex) {

        } finally {
            // A failure while releasing is ignored so it cannot replace the result already
            // obtained.
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 处理从本地选取视频的返回结果
     */
    public void onGetLocalVideoResult(Intent data) {
        // A null intent, as when the picker is cancelled, is ignored.
        if (data != null) {
            String filePath = filePathFromIntent(data);
            // The file goes on only if a non-empty path was resolved and checkVideoFile accepts
            // it.
            if (filePath != null && !filePath.isEmpty() && checkVideoFile(filePath)) {
                onVideoPicked(new File(filePath));
            }
        }
    }

    /**
     * Loads one video thumbnail into a row; the url it keeps is compared with the ImageView tag
     * before anything is shown.
     */
    private class getBitmap extends AsyncTask<String, Integer, Bitmap> {
        private ImageView imageView;
        private ImageView imageView2;
        private String url;

        /**
         * imageView receives the thumbnail; imageView2 is the play icon, shown only once a result
         * has arrived.
         */
        public getBitmap(ImageView imageView, ImageView imageView2) {
            this.imageView = imageView;
            this.imageView2 = imageView2;
        }

        /**
         * 后台执行，比较耗时的操作都可以放在这里。
         * 注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            // The url is stored for the tag check in onPostExecute, which runs after this method.
            url = params[0];
            return createVideoThumbnail(params[0], 200, 200);
        }

        /**
         * 在主线程执行。当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A row recycled for another video meanwhile keeps that one's thumbnail.
            if (!url.equals(imageView.getTag())) return;
            imageView.setImageBitmap(bitmap);
            // The play icon appears even when extraction failed and the bitmap is null.
            imageView2.setVisibility(View.VISIBLE);
        }
    }

    /*******
     * @param data：
     * @return String
     * @Title: filePathFromIntent
     * @Description: 转换Uri -> Path
     */
    private String filePathFromIntent(Intent data) {
        // Resolves the picked URI to a file path, or returns null when it cannot.
        Uri uri = data.getData();
        String filePath = null;
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = this.getContentResolver().query(uri, null, null, null, null)) {
            // With no cursor, the URI's own path is used, which only suits file URIs.
            if (cursor == null) {
                filePath = uri.getPath();
            } else {
                // An empty cursor, or a missing DATA column (index -1), makes getString throw; the
                // catch then leaves filePath null.
                cursor.moveToFirst();
                int mCurrentId = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                filePath = cursor.getString(mCurrentId);
            }
        } catch (Exception e) {
        }
        return filePath;
    }

    /**
     * 检查视频文件
     **/
    private boolean checkVideoFile(String fileName) {
        boolean isValid = false;
        // A missing file returns false with no message.
        if (AttachmentStore.isFileExist(fileName)) {
            // The result is true only when the file exists and StorageUtil.isInvalidVideoFile
            // returns true; otherwise the user is told which formats to pick.
            if (StorageUtil.isInvalidVideoFile(fileName)) {
                isValid = true;
            } else {
                showToast("请选择3GP MP4格式的视频文件");
            }
        }

        return isValid;
    }

    /**
     * Reads the video's duration through a MediaPlayer, rejects anything over twelve seconds, and
     * otherwise opens the upload screen in video mode with the file path.
     */
    public void onVideoPicked(File videoFile) {

        MediaPlayer mediaPlayer = getVideoMediaPlayer(videoFile);
        // If no player could be created, duration counts as 0, so the length check passes.
        long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        // The player is released right after reading, before any navigation.
        if (mediaPlayer != null) mediaPlayer.release();
        // The limit is 12000 ms: a 12000 ms clip passes and a 12001 ms clip is rejected.
        if (duration > 12 * 1000) {
            showToast("视频时长不能超过十二秒");
        } else {
            LogUtils.e(duration + "");
            ARouter.getInstance().build(ARouterPath.getInstance().getShangChuanActivityPath())
                    .withInt("type", 1).withString("url", videoFile.getPath())
                    .navigation(PengYouQuanActivity.this);
        }
    }

    /**
     * The MediaPlayer made here is used only to read duration and size; the caller releases it.
     */
    private MediaPlayer getVideoMediaPlayer(File picFile) {
        MediaPlayer mediaPlayer = null;
        try {
            // MediaPlayer.create returns null when it cannot prepare the file; exceptions are
            // printed and also give null.
            mediaPlayer = MediaPlayer.create(this, Uri.fromFile(picFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built fresh on each call: the current page as text, for example "2", and the user id.
     */
    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        map.put("page", pageIndex + "");
        map.put("uid", DBUtils.getUid());
        return map;
    }

    /**
     * Opens the player screen for one row's video, passing its path as the "path" extra.
     */
    private class VideoClickListener implements View.OnClickListener {
        private String path;

        public VideoClickListener(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View view) {
            startActivity(new Intent(PengYouQuanActivity.this, VideoActivity.class).putExtra("path", path));
        }
    }

    /**
     * Shows the more menu under the tapped icon for item: collect or un-collect, reward, share and
     * report.
     */
    private void showPopwin(View contentView) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pengyouquan_item_dialog, null);
        // The popup is created focusable, so it takes key and touch input while open.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvSc = view.findViewById(R.id.dialog_shouchang);
        TextView share = view.findViewById(R.id.share);
        TextView jubao = view.findViewById(R.id.jubao);
        // The label follows the post's collect flag at the moment the menu opens.
        if ("1".equals(item.getColl())) {
            tvSc.setText("取消收藏");
        } else {
            tvSc.setText("收藏");
        }
        tvSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uid", DBUtils.getUid());
                hashMap.put("type", "2");
                // flag "2" asks to remove an existing collect and "1" to add one;
                // onShouChangSuccess flips the local flag when the server agrees.
                if ("1".equals(item.getColl())) {
                    hashMap.put("flag", "2");
                } else {
                    hashMap.put("flag", "1");
                }
                hashMap.put("oid", item.getCid());
                presenter.shouchang(hashMap);
            }
        });
        TextView tvDs = view.findViewById(R.id.dialog_dashang);
        tvDs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Only a fllow value of exactly "0" blocks the reward; any other value, including
                // null, opens the gift dialog.
                if ("0".equals(item.getFllow())) {
                    showToast("只有关注后才能打赏");
                } else {
                    showDaShangDialog(item.getUserId());
                }
            }
        });
        // The share board opens while this popup stays on screen.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
        // The report screen gets the reporter's id, type "2" and the post's cid.
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PengYouQuanActivity.this, MyJuBaoActivity.class);
                intent.putExtra("juid", DBUtils.getUid());
                intent.putExtra("type", "2");
                intent.putExtra("jcid", item.getCid());
                startActivity(intent);
            }
        });
        popupWindow.setTouchable(true);
        // A background drawable is set because PopupWindow needs one to close on outside taps and
        // back presses on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(contentView);
    }

    /**
     * Reports share progress with toasts; the error toast appends the throwable's message, which
     * can print as "null".
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            Log.e("tag","分享onStart");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(PengYouQuanActivity.this,"分享成功", Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The share result reaches these callbacks because onActivityResult forwards every
            // result to UMShareAPI.
            Toast.makeText(PengYouQuanActivity.this,"分享失败"+t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PengYouQuanActivity.this,"分享取消", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Filled by getGift and handed to each reward dialog as it is when the dialog opens.
     */
    private List<MyGiftResponse.DataBean> gifts = new ArrayList<>();

    /**
     * Applies a share config, builds a web link with the app icon as thumbnail, a title and a
     * description, and opens the share board limited to four platforms with shareListener as
     * callback.
     */
    private void showShareDialog() {
        /**
         * 第一步：初始化分享
         */
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMImage img = new UMImage(this, R.mipmap.icon_logo);
        /** 第二步：配置分享参数 创建分享对象 */
        UMWeb web = new UMWeb("https://download.example/app");
        web.setTitle("尤帅安卓版下载链接");
        web.setThumb(img);
        web.setDescription("尤帅分享");

        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();

    }


    /**
     * fuid is the author of the post whose menu was opened, taken from item.
     */
    private void showDaShangDialog(String fuid) {
        GiftDialog dialog = new GiftDialog(this, R.style.BottomDialogStyle);
        dialog.setData(gifts);
        dialog.setFuid(fuid);
        dialog.show(new GiftDialog.OnGiftDialogListener() {
            @Override
            public void OnSelected(String gid, String fuid) {
            }
        });
    }

    /**
     * The more button's listener; it sets item before opening the popup because showPopwin and its
     * buttons read item, not the row.
     */
    private class IvMoreClickListener implements View.OnClickListener {
        private PengYouQuanResponse.DataBean data;

        public IvMoreClickListener(PengYouQuanResponse.DataBean data) {
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            item = data;
            showPopwin(view);
        }
    }

    /**
     * Chooses which presenter call load-more and the refresh event repeat.
     */
    private int type = 0;//0=>getList，1=>getMyFlowList

    /**
     * Assigned in initAdapter from the header view, not by ButterKnife, since the header is not
     * part of the activity layout.
     */
    ResizableImageView bg;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;

    /**
     * The first call builds the cover menu and shows it centred; later calls toggle it, closing it
     * if visible and otherwise dimming the window and showing it again.
     */
    private void showMenuPop() {
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.pop_select_photo, null);
            smenu1 = view.findViewById(R.id.smenu1);
            smenu2 = view.findViewById(R.id.smenu2);
            smenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //照相
                    takePhoto();
                }
            });
            smenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相册
                    choicePhotoWrapper();
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // multipleStatusView serves only as the anchor that gives the window token; the popup
            // is centred on screen.
            popupWindow.showAtLocation(multipleStatusView, Gravity.CENTER, 0, 0);
            WindowUtils.darkWindowColor(this, popupWindow);
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                WindowUtils.darkWindowColor(this, popupWindow);
                popupWindow.showAtLocation(multipleStatusView, Gravity.CENTER, 0, 0);
            }
        }
    }

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    private PopupWindow popupWindow;
    private TextView smenu1;
    private TextView smenu2;

    /**
     * 裁剪请求码
     */
    private static final int REQUEST_CODE_CROP = 152;
    /**
     * 拍照请求码
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 153;
    /**
     * Camera shots are written under PHOTO_PATH/space; onActivityResult reads the camera file path
     * back from this same helper.
     */
    private BGAPhotoHelper mPhotoHelper = new BGAPhotoHelper(new File(AppConfig.PHOTO_PATH, "space"));

    /**
     * The result returns under REQUEST_CODE_TAKE_PHOTO, whose case uploads the camera file as the
     * new cover.
     */
    public void takePhoto() {
        try {
            startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            // Any failure to build or start the camera intent ends in the library's "not
            // supported" toast.
            BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_take_photo);
        }
    }

    /**
     * 获取所有图片
     */
    private void choicePhotoWrapper() {
        File takePhotoDir = new File(AppConfig.PHOTO_PATH, "space");
        // The picker allows one photo, and its result returns under RC_CHOOSE_PHOTO.
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(takePhotoDir) // 照相图片保存路径
                .maxChooseCount(1) // 图片选择张数的最大值
                .selectedPhotos(null) // 当前已选中的图片路径集合
                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                .build();
        startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
    }

    public final static int RC_CHOOSE_PHOTO = 54;
    /**
     * path and fname are set in the IMAGE branch; the PHOTO and RESULT branches read fname.
     */
    private String path = "";
    private String fname = "";

    /**
     * Every result is first passed to the share API, then dispatched by request code alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Required so share callbacks fire after the user returns from a platform app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                //拍照
                String imgPath = mPhotoHelper.getCameraFilePath();
                // The camera file is uploaded straight away as the new cover.
                updateSpaceIcon(imgPath);
                break;
            case REQUEST_CODE_CROP:
                String cropFilePath = mPhotoHelper.getCropFilePath();
                // A cropped file is only stored in selectPhoto, not uploaded here.
                selectPhoto = cropFilePath;
                break;
            case RC_CHOOSE_PHOTO:
                if (data != null) {
                    List<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                    // Only the first selected photo is used; it becomes selectPhoto and is
                    // uploaded.
                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        selectPhoto = selectedPhotos.get(0);
                        updateSpaceIcon(selectPhoto);
                    }
                }
                break;

            case IMAGE://相册回调
                if (data != null) {
                    // Reads an "images" list extra and uploads its first entry.
                    List<String> images = data.getStringArrayListExtra("images");
                    if (images != null && images.size() > 0) {
                        path = images.get(0);
                        // fname is a time-stamped jpg path under PHOTO_PATH, set here for later
                        // branches.
                        fname = AppConfig.PHOTO_PATH + System.currentTimeMillis() + ".jpg";
                        updateSpaceIcon(path);
                    }
                }
                break;
            case RESULT://编辑图片
                File files = new File(fname);
                if (files.exists()) {
                }
                break;
            case PHOTO://拍照回调
                File picture = new File(fname);
                updateSpaceIcon(picture.getPath());
                break;
            // A picked video is resolved and checked in onGetLocalVideoResult.
            case localRequestCode:
                onGetLocalVideoResult(data);
                break;
        }
    }

    /**
     * Request code for the PHOTO branch; its value must differ from the other case labels.
     */
    public static final int PHOTO = 5;

    public void startPhotoZoom(Uri uri) {//裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 24 the crop app is given read access to the URI through this flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果大于等于7.0则执行
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Asks the crop app for a 1:1 square of 400 by 400 pixels.
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // The output location is PHOTO_PATH followed by selectPhoto, so selectPhoto should be set
        // before calling.
        intent.putExtra("output", AppConfig.PHOTO_PATH + selectPhoto);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // RESULT is the same code handled as the edit-image branch in onActivityResult.
        startActivityForResult(intent, RESULT);
    }

    /**
     * 更新空间展示图片
     *
     * @param filePath
     */
    private void updateSpaceIcon(final String filePath) {
        // key and value are paired by index: the file is sent as the multipart part named
        // "back_pic".
        String[] key = {"back_pic"};
        File[] value = {new File(filePath)};
        Map<String, String> maps = new HashMap<>();
        maps.put("uid", DBUtils.getUid());//用户id
        maps.put("type", "9");//空间背景修改
        // The multipart upload runs on the io scheduler and its reply is handled on the main
        // thread.
        RetrofitTools.getManager().updateUserSpaceIcon(RetrofitTools.builder(maps, key, value).build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UpdateUserSpaceLogoResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("tag", "updateUserSpaceIcon onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "updateUserSpaceIcon onError");
                        // Network or parse failures only show a toast; the stored background stays
                        // unchanged.
                        showToast("背景修改失败");
                    }

                    @Override
                    public void onNext(UpdateUserSpaceLogoResponse updateUserLogoResponse) {
                        Log.e("tag", "updateUserSpaceIcon onNext");
                        if (updateUserLogoResponse != null) {
                            if (updateUserLogoResponse.getStatus() == 0) {
                                Log.e("tag", "修改");
                                // On status 0 the stored background URL is updated first, so the
                                // header shows the new cover when the screen is next built.
                                DBUtils.updateUserBackIcon(updateUserLogoResponse.getBack_pic());
                                // A reply after the screen has closed only stores the new
                                // background; the closed screen loads no image.
                                if (!isFinishing()) Glide.with(PengYouQuanActivity.this).load(updateUserLogoResponse.getBack_pic()).into(bg);
                            } else {
                                showToast(updateUserLogoResponse.getMsg());
                            }
                        }
                    }
                });
    }
}
