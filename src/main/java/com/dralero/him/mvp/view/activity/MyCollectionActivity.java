/*
 * Shows the signed-in user's collected posts in a paged list, and offers actions on each post:
 * follow its author, remove it from the collection, tip the author, preview its photos or play its
 * video. init registers for EventBus, requests permissions, builds the adapter, loads the gift
 * list and asks the presenter for page 1. The presenter answers through notifyAdapter,
 * loadMoreComplete and the success and failure callbacks. pageIndex and pageTotal are shared by
 * paging, refresh and rollback. init calls presenter directly without creating it, so getPresenter
 * must have run before init. A publish dialog routes either a picked local video or an image
 * upload to the upload screen.
 */
package com.dralero.him.mvp.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sincerly.common_util_lib.AttachmentStore;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.permission.MPermission;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionDenied;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionGranted;
import com.sincerly.common_util_lib.permission.annotation.OnMPermissionNeverAskAgain;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.sincerly.common_util_lib.storage.StorageUtil;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.MyGiftResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.contact.MyCollectionContact;
import com.dralero.him.mvp.presenter.MyCollectionPresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.widget.GiftDialog;
import com.dralero.lib.view.CircleImageView;
import com.dralero.lib.widget.MultipleStatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers the activity with ARouter under this path so other screens can open it by route.
 */
@Route(path = "/activity/MyCollectionActivity")
public class MyCollectionActivity extends BaseActivity implements MyCollectionContact.MyCollectionView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    private CustomAdapter adapter;
    /**
     * The request code ties requestBasicPermission to the annotated grant and denial handlers
     * below.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private final String[] BASIC_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};
    /**
     * The post whose more menu was opened last; the popup's click handlers read this field when
     * tapped rather than capturing the post.
     */
    private PengYouQuanResponse.DataBean item;
    /** The post whose follow request is in flight; the more menu sets item, not this. */
    private PengYouQuanResponse.DataBean followed;
    /**
     * One map is reused for every follow request: getGzParams writes type and user_id, and the
     * follow click listener writes fllow_id, so each request carries the author clicked last.
     */
    HashMap<String, String> gzHashMap = new HashMap<>();
    private MyCollectionContact.MyCollectionPresenter presenter;

    /**
     * 1-based page being requested; getParams_2 sends it, and notifyAdapter uses it to choose
     * between replacing and appending rows.
     */
    private int pageIndex = 1;
    /**
     * Total page count, read only from a page-1 response and compared against pageIndex in
     * onLoadMoreRequested.
     */
    private int pageTotal = 1;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void init() {
        // Needed so refulsh receives "flashPyq" events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        requestBasicPermission();
        titleCenter.setText("我的收藏");
        rightTitle.setText("发布");
        rightTitle.setVisibility(View.GONE);
        initAdapter();
        // Gifts load asynchronously; a tip dialog opened before the response arrives gets whatever
        // the gifts list holds at that moment.
        getGift();
        presenter.getList();
    }

    private void requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }


    @OnClick({R.id.back, R.id.rightTitle, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Offers two publish paths: video goes through the local picker and a length check before
     * reaching the upload screen with type 1, while image goes straight to the upload screen with
     * type 2.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialogStyle);
        View view = View.inflate(this, R.layout.activity_peng_you_quan_fabu_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView shipin = view.findViewById(R.id.tv_fashipin);
        TextView tupian = view.findViewById(R.id.tv_fatupian);
        shipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseVideoFromLocal();
            }
        });
        tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build(ARouterPath.getInstance()
                        .getShangChuanActivityPath())
                        .withInt("type", 2)
                        .navigation(MyCollectionActivity.this);
                dialog.dismiss();
            }
        });

    }


    protected void chooseVideoFromLocal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            chooseVideoFromLocalKitKat();
        } else {
            chooseVideoFromLocalBeforeKitKat();
        }
    }

    protected void chooseVideoFromLocalKitKat() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            // A SecurityException thrown by the launch is caught and nothing is shown to the user.
            startActivityForResult(intent, localRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您的手机没有图库程序", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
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

    @Override
    public void onRequestSuccess() {

    }

    @Override
    public void onRequestFailed() {
        // Undoes the increment made by onLoadMoreRequested so the next scroll retries the same
        // page: if page 3 fails, pageIndex drops back to 2 and the next load-more asks for 3
        // again. Page 1 is never decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }



    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_peng_you_quan_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        View headView = View.inflate(this, R.layout.activity_peng_you_quan_top, null);
        headView.setVisibility(View.GONE);
        CircleImageView civHeadView = headView.findViewById(R.id.iv_tou);
        TextView tvUserName = headView.findViewById(R.id.tv_nickname);
        Glide.with(this).load(DBUtils.getUserIcon()).into(civHeadView);
        tvUserName.setText(DBUtils.getUserName());
        adapter.addHeaderView(headView);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PengYouQuanResponse.DataBean data = (PengYouQuanResponse.DataBean) adapter.getData().get(position);
                ARouter.getInstance().build(ARouterPath.getInstance().getPengYouQuanDetailPath())
                        .withSerializable("data", data).navigation(MyCollectionActivity.this);
            }
        });
    }


    @Override
    public void notifyAdapter(PengYouQuanResponse response) {
        // Page 1, whether from first load, refresh or uncollect, replaces all rows and refreshes
        // pageTotal; later pages append.
        if (pageIndex == 1) {
            pageTotal = response.getList_page();
            if (response.getData().size() == 0) {
                showEmpty();
                // Clears any rows left from a previous load, so the list is empty behind the empty
                // state.
                adapter.setNewData(null);
            } else {
                adapter.setNewData(response.getData());

            }
        } else {
            adapter.addData(response.getData());
        }

    }

    @Override
    public void onGuanZhuSuccess() {
        // Relies on followed having been set by the follow click listener before the request; the
        // follow icon of that row is hidden on the next bind.
        followed.setFllow("1");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGuanZhuFailed() {
    }

    @Override
    public void onShouChangSuccess() {
        // Reloads from page 1 so the removed post disappears; the list is replaced, not appended.
        pageIndex = 1;
        presenter.getList();
    }

    @Override
    public Map<String, String> getGzParams() {
        // The fllow_id entry is not set here; it stays in the map from the last follow click.
        gzHashMap.put("type", "gz");
        gzHashMap.put("user_id", DBUtils.getUid());
        return gzHashMap;
    }

    @Override
    public void onLoadMoreRequested() {
        // With pageTotal 3, successive calls request pages 2 and 3, and the next call at pageIndex
        // 3 ends loading. If the server reported 1 page, the first load-more ends at once.
        if (pageIndex < pageTotal) {
            pageIndex++;
            presenter.getList();
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Binds one collected post per row; rows are recycled, so every view whose visibility depends
     * on the post is reset or set on each bind.
     */
    private class CustomAdapter extends BaseQuickAdapter<PengYouQuanResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PengYouQuanResponse.DataBean item) {
            CircleImageView civHead = helper.getView(R.id.iv_tou);
            Glide.with(MyCollectionActivity.this).load(item.getIcon()).into(civHead);
            FrameLayout flVideo = helper.getView(R.id.fl_video);
            // Another user's post shows the local friend remark when it is non-empty, otherwise
            // the username; the user's own posts always show the username. getUserId must be
            // non-null, since equals is called on it.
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
            // getImgs must be non-null; an empty list leaves photos, video and play icon all
            // hidden.
            int imgSize = item.getImgs().size();
            // Resets all media views first so a recycled row never keeps the previous post's
            // photos or video.
            photos.setVisibility(View.GONE);
            flVideo.setVisibility(View.GONE);
            ivBofang.setVisibility(View.GONE);
            if (imgSize > 0) {
                // Only the first entry decides the type, by a case-insensitive ".mp4" suffix:
                // "clip.MP4" is treated as a video and any further entries are not shown.
                // Otherwise the whole list goes to the nine-photo grid.
                if (item.getImgs().get(0).toLowerCase().endsWith(".mp4")) {
                    flVideo.setVisibility(View.VISIBLE);
                    // The row may be recycled: it shows no earlier thumbnail, and its tag says
                    // which video's thumbnail may land in it.
                    videoView.setImageBitmap(null);
                    videoView.setTag(item.getImgs().get(0));
                    // Uses the thread-pool executor so thumbnails for several rows decode in
                    // parallel instead of queuing on AsyncTask's serial executor.
                    new getBitmap(videoView, ivBofang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.getImgs().get(0));
                    videoView.setOnClickListener(new VideoClickListener(item.getImgs().get(0)));
                } else {
                    photos.setVisibility(View.VISIBLE);
                    // The cast requires getImgs to return an ArrayList at runtime; any other List
                    // type throws ClassCastException.
                    photos.setData((ArrayList<String>) item.getImgs());
                    photos.setDelegate(new BGANinePhotoLayout.Delegate() {
                        @Override
                        public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                            // Previews can save images into a "chat" folder at the root of
                            // external storage.
                            File downloadDir = new File(Environment.getExternalStorageDirectory(), "chat");
                            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(mContext).saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能
                            photoPreviewIntentBuilder.previewPhotos((ArrayList) models).currentPosition(position); // 当前预览图片的索引
                            mContext.startActivity(photoPreviewIntentBuilder.build());
                        }
                    });
                }
            }
            ImageView ivMore = helper.getView(R.id.iv_activity_peng_you_quan_item_more);
            ivMore.setOnClickListener(new IvMoreClickListener(item));
            ImageView ivGz = helper.getView(R.id.iv_activity_peng_you_quan_item_gz);
            // The follow icon is hidden once the author is followed ("1"); the click listener is
            // attached only while the icon is visible.
            if ("1".equals(item.getFllow())) {
                ivGz.setVisibility(View.GONE);
            } else {
                ivGz.setVisibility(View.VISIBLE);
                ivGz.setOnClickListener(new IvGzClickListener(item));
            }
        }
    }


    /**
     * Decodes a video thumbnail off the main thread and, back on the main thread, shows it
     * together with the play icon passed as the second view, so the icon appears only once a frame
     * is available.
     */
    private class getBitmap extends AsyncTask<String, Integer, Bitmap> {
        private ImageView imageView;
        private ImageView imageView2;
        private String url;

        public getBitmap(ImageView imageView, ImageView imageView2) {
            this.imageView = imageView;
            this.imageView2 = imageView2;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Keeps the source so onPostExecute can compare it with the view's tag.
            url = strings[0];
            return createVideoThumbnail(strings[0], 200, 200);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A row recycled for another video meanwhile keeps that one's thumbnail.
            if (!url.equals(imageView.getTag())) return;
            imageView.setImageBitmap(bitmap);
            imageView2.setVisibility(View.VISIBLE);
        }
    }

    private class VideoClickListener implements View.OnClickListener {
        private String path;

        public VideoClickListener(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            // VideoActivity receives the same URL the thumbnail was decoded from, under the "path"
            // extra.
            startActivity(new Intent(MyCollectionActivity.this, VideoActivity.class)
                    .putExtra("path", path));
        }
    }

    public class IvGzClickListener implements View.OnClickListener {
        private PengYouQuanResponse.DataBean data;

        public IvGzClickListener(PengYouQuanResponse.DataBean data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // remember the clicked row so the follow result updates it
            followed = data;
            gzHashMap.put("fllow_id", data.getUserId());
            presenter.guanzhu();
        }
    }

    private class IvMoreClickListener implements View.OnClickListener {
        private PengYouQuanResponse.DataBean data;

        public IvMoreClickListener(PengYouQuanResponse.DataBean data) {
            this.data = data;
        }


        @Override
        public void onClick(View v) {
            // Must be set before the popup opens, because its handlers read item, not data.
            item = data;
            showPopwin(v);
        }
    }

    
    @Override
    public Map<String, String> getParams_2() {
        // Page is sent as a decimal string, for example pageIndex 2 becomes "2".
        Map<String, String> map = new HashMap<>();
        map.put("page", pageIndex + "");
        map.put("uid", DBUtils.getUid());
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public MyCollectionContact.MyCollectionPresenter getPresenter() {
        // Created lazily and then reused, so every caller gets the same presenter instance.
        if (presenter == null) {
            presenter = new MyCollectionPresenter(this);
        }
        return presenter;
    }

    @Subscriber(tag = "flashPyq")
    public void refulsh(String status) {
        // An event tagged "flashPyq" reloads from page 1, replacing the list.
        pageIndex = 1;
        presenter.getList();
    }

    private void showPopwin(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_pengyouquan_item_dialog, null);
        // Passing true makes the popup focusable, so it takes touches ahead of the list behind it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvSc = contentView.findViewById(R.id.dialog_shouchang);
        tvSc.setText("取消收藏");
        tvSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uid", DBUtils.getUid());
                hashMap.put("type", "2");
                hashMap.put("flag", "2");
                // The request identifies the post by its cid, sent as oid; a successful reply
                // reaches onShouChangSuccess, which reloads page 1.
                hashMap.put("oid", item.getCid());
                presenter.shouchang(hashMap);
            }
        });
        TextView tvDs = contentView.findViewById(R.id.dialog_dashang);
        tvDs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Tipping is refused only for an exact "0"; "1", any other value or null all open
                // the gift dialog.
                if ("0".equals(item.getFllow())) {
                    showToast("只有关注后才能打赏");
                } else {
                    showDaShangDialog(item.getUserId());
                }
            }
        });


        popupWindow.setTouchable(true);
        // A non-null background lets the popup close on an outside touch on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(view);
    }


    private List<MyGiftResponse.DataBean> gifts = new ArrayList<>();

    private void showDaShangDialog(String fuid) {
        // Receives the shared gifts list that getGift fills, plus the post author's id as the
        // recipient.
        GiftDialog dialog = new GiftDialog(this, R.style.BottomDialogStyle);
        dialog.setData(gifts);
        dialog.setFuid(fuid);
        dialog.show(new GiftDialog.OnGiftDialogListener() {

            @Override
            public void OnSelected(String gid, String fuid) {
            }
        });
    }

    private void getGift() {
        Map<String, String> map = new HashMap<>();
        // Runs the request on the io scheduler and delivers results on the main thread, so onNext
        // can update gifts and show toasts.
        RetrofitTools.getManager().giftList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<MyGiftResponse>() {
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
                            // Status 0 replaces the gifts; any other status shows the server
                            // message and leaves the old gifts in place. A null response changes
                            // nothing.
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
     * Reads one frame with MediaMetadataRetriever. Any failure while setting the source or reading
     * the frame is caught, so callers get null instead of an exception. On ICE_CREAM_SANDWICH and
     * later the source is set through the headers overload, which accepts network URLs.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed even when
                // reading the frame failed.
                retriever.release();
            } catch (Exception ex) {
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    private int localRequestCode = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is handled whatever resultCode is; a cancelled pick usually returns
        // null data, which onGetLocalVideoResult ignores.
        if (requestCode == localRequestCode) {
            onGetLocalVideoResult(data);
        }
    }

    public void onGetLocalVideoResult(Intent data) {
        if (data != null) {
            String path = filePathFromIntent(data);
            // All three checks must pass before the video's length is measured.
            if (path != null && !path.isEmpty() && checkVideoFile(path)) {
                onVideoPicked(new File(path));
            }
        }
    }

    /**
     * 获取当前视频文件的路径
     */
    private String filePathFromIntent(Intent data) {
        // Queries the content URI for its file path column; a null cursor falls back to the URI's
        // own path. Any exception, including getString on an empty cursor, yields null.
        String videoPath = null;
        Uri originUri = data.getData();
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = getContentResolver().query(originUri, null, null, null, null)) {
            if (cursor == null) {
                videoPath = originUri.getPath();
            } else {
                cursor.moveToFirst();
                videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            }
        } catch (Exception e) {
        }
        return videoPath;
    }

    /**
     * 判断视频格式是否正确
     */
    private boolean checkVideoFile(String videoFilePath) {
        boolean isEligibleVideo = false;
        // A missing file returns false with no message. For an existing file, a true result from
        // isInvalidVideoFile is what accepts it, and a false result shows the format toast.
        if (AttachmentStore.isFileExist(videoFilePath)) {
            if (!StorageUtil.isInvalidVideoFile(videoFilePath)) {
                showToast("请选择3GP MP4格式的视频文件");
            } else {
                isEligibleVideo = true;
            }
        }

        return isEligibleVideo;
    }


    public void onVideoPicked(File videoFile) {
        long videoLength = 0;
        // If MediaPlayer cannot open the file, videoLength stays 0, which passes the length check.
        MediaPlayer mediaPlayer = getVideoMediaPlayer(videoFile);
        if (mediaPlayer == null) {
        } else {
            videoLength = mediaPlayer.getDuration();
        }
        if (mediaPlayer != null) {
            int height = mediaPlayer.getVideoHeight();
        }
        if (mediaPlayer != null) {
            int width = mediaPlayer.getVideoWidth();
            // Released once its duration and size have been read.
            mediaPlayer.release();
        }
        // getDuration is in milliseconds: 12500 ms is rejected, while 12000 ms passes.
        if (videoLength > 12 * 1000) {
            showToast("视频时长不能超过十二秒");
        } else {
            LogUtils.e("" + videoLength);
            // The upload screen gets type 1 and the local file path.
            ARouter.getInstance().build(ARouterPath.getInstance()
                    .getShangChuanActivityPath())
                    .withInt("type", 1)
                    .withString("url", videoFile.getPath())
                    .navigation(MyCollectionActivity.this);
        }
    }

    private MediaPlayer getVideoMediaPlayer(File file) {
        MediaPlayer mediaPlayer = null;
        try {
            // MediaPlayer.create returns null when the file cannot be prepared; an exception is
            // also caught and leaves the result null.
            mediaPlayer = MediaPlayer.create(this, Uri.fromFile(file));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return mediaPlayer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermission dispatches the result to the methods annotated with the matching request
        // code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        // Denial and never-ask-again share the same toast; nothing else changes.
        Toast.makeText(this, "授权失败,部分功能将不可用", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so events stop reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
