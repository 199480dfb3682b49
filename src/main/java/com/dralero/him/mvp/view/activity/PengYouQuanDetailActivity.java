/*
 * Shows one moments post with its comment thread: the post passed in the launching intent fills a
 * header view, and replies fetched through the detail presenter fill the list under it. The
 * activity is the view for two presenters. The detail presenter covers comments, likes, deletion
 * and reply paging, and the general moments presenter covers follow, collect and reward. Request
 * parameters are exposed through the get...Params methods, and outcomes arrive in the on...
 * callbacks. Post state is kept in data, while the header's follow and more-menu actions work on
 * the shared item field. The gift list for the reward dialog is loaded once at start.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sincerly.common_util_lib.StringUtils;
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
import com.dralero.him.bean.PengYouQuanDetailResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.contact.PengYouQuanContact;
import com.dralero.him.mvp.contact.PengYouQuanDetailContact;
import com.dralero.him.mvp.presenter.PengYouQuanDetailPresenter;
import com.dralero.him.mvp.presenter.PengYouQuanPresenter;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/activity/PengYouQuanDetailActivity")
public class PengYouQuanDetailActivity extends BaseActivity implements PengYouQuanDetailContact.PengYouQuanDetailView, BaseQuickAdapter.RequestLoadMoreListener, PengYouQuanContact.PengYouQuanView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.et_pinglun)
    EditText etPinglun;
    /**
     * Created lazily in getPresenter; init and the header listeners use this field directly, so
     * getPresenter must have run before init.
     */
    private PengYouQuanDetailContact.PengYouQuanDetailPresenter presenter;
    private PengYouQuanContact.PengYouQuanPresenter topPresenter;
    /**
     * The post shown on this screen, read from the "data" intent extra; likes, comment counts and
     * request ids all come from here.
     */
    private PengYouQuanResponse.DataBean data;
    /**
     * Set by the follow and more-menu listener constructors to the same post as data; follow,
     * collect, reward and report read it after those listeners exist.
     */
    private PengYouQuanResponse.DataBean item;
    private CustomAdapter adapter;
    /**
     * Current reply page; it is raised before a load-more request and lowered again in
     * onRequestFailed if that request fails.
     */
    private int pageIndex = 1;
    private int pageTotal = 1;
    /**
     * Kept so the comment and like counters in the header can be updated after requests succeed
     * without rebuilding the header.
     */
    private TextView tvPinglun;
    private TextView tvZan;
    /**
     * Filled by getGift and passed as-is to the reward dialog, so the dialog only gets gifts once
     * that request has returned.
     */
    private List<MyGiftResponse.DataBean> gifts = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_peng_you_quan_detail;
    }

    @Override
    public void init() {
        titleCenter.setText("朋友圈详情");
        topPresenter = new PengYouQuanPresenter(this);
        // Must be read before initAdapter, because building the header view reads every field of
        // data; a missing extra would fail there.
        data = (PengYouQuanResponse.DataBean) getIntent().getSerializableExtra("data");
        // fuid is the post author's id and is handed to the gift dialog in showDaShang.
        fuid = data.getUserId();
        initAdapter();
        // Runs in parallel with the first reply request; neither depends on the other.
        getGift();
        presenter.getList();
    }

    /**
     * Fills the post header once, from data. The author name, time, text, area, counters, media,
     * delete button and follow/more icons are all set here, and the listeners attached capture
     * data or the shared item.
     */
    private void initHeadView(View headView) {
        CircleImageView civHead = headView.findViewById(R.id.iv_tou);
        Glide.with(this).load(data.getIcon()).into(civHead);
        civHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    String fUserId = data.getUserId();
                    ARouter.getInstance().build(ARouterPath.getInstance().getPhotoAlbumPath()).withString("uid", fUserId).navigation();
                }
            }
        });
        FrameLayout flVideo = headView.findViewById(R.id.fl_video);
        ((TextView) headView.findViewById(R.id.tv_username)).setText(data.getUsername());
        // Someone else's post shows the friend remark when one is stored and non-empty; your own
        // post always shows the plain username.
        if (!data.getUserId().equals(DBUtils.getUid())) {
            String remark = DBUtils.getFriendRemark(data.getUserId());
            if (!"".equals(remark)) {
                ((TextView) headView.findViewById(R.id.tv_username)).setText(StringUtils.convertString(remark));
            } else {
                ((TextView) headView.findViewById(R.id.tv_username)).setText(data.getUsername());
            }
        } else {
            ((TextView) headView.findViewById(R.id.tv_username)).setText(data.getUsername());
        }
        ((TextView) headView.findViewById(R.id.tv_time)).setText(data.getDate());
        ((TextView) headView.findViewById(R.id.tv_content)).setText(data.getContent());
        ((TextView) headView.findViewById(R.id.tv_address)).setText(data.getArea());
        TextView tvDel = headView.findViewById(R.id.tv_del);
        // Delete is offered only when the post's user id matches the logged-in uid; the request
        // sends that uid plus the post id as card_id.
        if (data.getUserId().equals(DBUtils.getUid())) {
            tvDel.setVisibility(View.VISIBLE);
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("uid", DBUtils.getUid());
                    hashMap.put("card_id", data.getCid());
                    presenter.shanchu(hashMap);
                }
            });
        } else {
            tvDel.setVisibility(View.GONE);
        }
        BGANinePhotoLayout photos = headView.findViewById(R.id.snpl_moment_add_photos);
        ImageView videoView = headView.findViewById(R.id.vv_videoview);
        //视频播放按钮
        ImageView ivBofang = headView.findViewById(R.id.iv_bofang);
        tvPinglun = headView.findViewById(R.id.tv_ping);
        tvPinglun.setText(data.getCom_num());
        tvZan = headView.findViewById(R.id.tv_zan);
        tvZan.setText(data.getLike_num());
        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.dianzan();
            }
        });
        // Photos, video frame and play button are all hidden first, so at most one media mode ends
        // up visible and a post with an empty list shows none.
        int imgSize = data.getImgs().size();
        photos.setVisibility(View.GONE);
        flVideo.setVisibility(View.GONE);
        ivBofang.setVisibility(View.GONE);
        if (imgSize > 0) {
            // Only the first entry is checked. If it ends in .mp4 (case is ignored), the post is
            // treated as a single video and any other entries are not shown. Otherwise every entry
            // goes into the nine-photo grid.
            if (data.getImgs().get(0).toLowerCase().endsWith(".mp4")) {
                flVideo.setVisibility(View.VISIBLE);
                // The thumbnail is decoded off the main thread on the shared pool executor, so it
                // does not wait behind other AsyncTasks queued on the default serial executor.
                new getBitmap(videoView,ivBofang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getImgs().get(0));
                videoView.setOnClickListener(new VideoClickListener(data.getImgs().get(0)));
            } else {
                photos.setVisibility(View.VISIBLE);
                photos.setData( (ArrayList<String>)data.getImgs());
                photos.setDelegate(new BGANinePhotoLayout.Delegate() {
                    @Override
                    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                        // The preview screen saves images into a "chat" folder under external
                        // storage and opens at the tapped position within all grid models.
                        File downloadDir = new File(Environment.getExternalStorageDirectory(), "chat");
                        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(PengYouQuanDetailActivity.this)
                                .saveImgDir(downloadDir);
                        photoPreviewIntentBuilder.previewPhotos((ArrayList<String>) models).currentPosition(position);
                        startActivity(photoPreviewIntentBuilder.build());
                    }
                });
            }
        }
        //关注
        ImageView ivGz = headView.findViewById(R.id.iv_activity_peng_you_quan_item_gz);
        // A follow flag of "1" means already followed, so the follow icon is hidden. Any other
        // value shows it with a listener that stores this post in item.
        if ("1".equals(data.getFllow())) {
            ivGz.setVisibility(View.GONE);
        } else {
            ivGz.setVisibility(View.VISIBLE);
            ivGz.setOnClickListener(new IvGzClickListener(data));
        }
        ImageView ivMore = headView.findViewById(R.id.iv_activity_peng_you_quan_item_more);
        ivMore.setOnClickListener(new IvMoreClickListener(data));
    }

    /**
     * Only back is handled; a click on add falls through the switch and does nothing.
     */
    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
        }
    }

    @Override
    public void onRequestSuccess() {

    }

    /**
     * Undoes the increment made in onLoadMoreRequested, so the next load-more asks for the same
     * page again. For example, a failed request for page 3 sets pageIndex back to 2. Page 1 is
     * never lowered below 1.
     */
    @Override
    public void onRequestFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_pengyouquan_detail_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        // The header is inflated without a parent and filled before being attached, so it shows
        // the post even while the reply list is still empty.
        View headView = View.inflate(this, R.layout.activity_peng_you_quan_item, null);
        initHeadView(headView);
        adapter.addHeaderView(headView);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void notifyAdapter(PengYouQuanResponse response) {

    }

    /**
     * The constructor writes the activity-level item field rather than a field of its own, so
     * whichever follow or more listener was built last decides which post item points at.
     */
    public class IvGzClickListener implements View.OnClickListener {
        public IvGzClickListener(PengYouQuanResponse.DataBean data) {
            item = data;
        }

        @Override
        public void onClick(View v) {
            // fllow_id is put into the shared gzHashMap before guanzhu is called; getGzParams then
            // adds type and user_id to that same map.
            gzHashMap.put("fllow_id", item.getUserId());
            topPresenter.guanzhu();
        }
    }

    /**
     * Marks the shared item as followed so the follow check before a reward passes. This does not
     * hide the header's follow icon, which was set once in initHeadView.
     */
    @Override
    public void onGuanZhuSuccess() {
        item.setFllow("1");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGuanZhuFailed() {

    }


    /**
     * Flips the collect flag on item to match the request just made: "1" (collected) becomes "0"
     * with a removed toast, and anything else becomes "1".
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

    private class IvMoreClickListener implements View.OnClickListener {

        public IvMoreClickListener(PengYouQuanResponse.DataBean data) {
            item = data;
        }

        @Override
        public void onClick(View v) {
            showPopwin(v);
        }
    }


    /**
     * Builds a focusable drop-down under the more icon with collect, reward, share and report
     * entries, all of which act on item. The collect label is chosen from item's current collect
     * flag.
     */
    private void showPopwin(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_pengyouquan_item_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvSc = contentView.findViewById(R.id.dialog_shouchang);
        if ("1".equals(item.getColl())) {
            tvSc.setText("取消收藏");
        } else {
            tvSc.setText("收藏");
        }
        tvSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uid", DBUtils.getUid());
                // flag "2" asks to remove an existing collect and "1" asks to add one. The flag is
                // read again at click time, so it follows any change made in onShouChangSuccess.
                hashMap.put("type", "2");
                if ("1".equals(item.getColl())) {
                    hashMap.put("flag", "2");
                } else {
                    hashMap.put("flag", "1");
                }
                hashMap.put("oid", item.getCid());
                topPresenter.shouchang(hashMap);
            }
        });
        TextView tvDs = contentView.findViewById(R.id.dialog_dashang);
        tvDs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Reward is blocked only when the follow flag is exactly "0". Any other value,
                // including "1" set by onGuanZhuSuccess, opens the gift dialog.
                if ("0".equals(item.getFllow())) {
                    showToast("只有关注后才能打赏");
                } else {
                    showDaShang();
                }
            }
        });

        TextView share = contentView.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        TextView jubao = contentView.findViewById(R.id.jubao);
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen gets the reporter uid, type "2" and the post id as jcid.
                Intent intent = new Intent(PengYouQuanDetailActivity.this, MyJuBaoActivity.class);
                intent.putExtra("juid", DBUtils.getUid());
                intent.putExtra("type", "2");
                intent.putExtra("jcid", item.getCid());
                startActivity(intent);
            }
        });

        popupWindow.setTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(view);
    }

    /**
     * Reports the share outcome with toasts; the error toast appends the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("tag", "分享onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PengYouQuanDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PengYouQuanDetailActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PengYouQuanDetailActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Shares a fixed download-link web card with the app logo as thumbnail, not the post itself,
     * and offers four platforms. User-info auth is enabled in the share config first.
     */
    private void showShareDialog() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        UMImage img = new UMImage(this, R.mipmap.icon_logo);
        UMWeb web = new UMWeb("https://fir.im/8acb");
        web.setTitle("尤帅安卓版下载链接");
        web.setThumb(img);
        web.setDescription("尤帅分享");
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    /**
     * Numeric input dialog for a money reward. The input callback is empty and the text is read
     * only when the positive button is pressed. An empty amount shows a toast; otherwise uid, the
     * author's fuid and the amount go to dashang.
     */
    private void showDaShangDialog() {
        new MaterialDialog.Builder(this)
                .title("打赏")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("请输入打赏金额", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String tempNick = dialog.getInputEditText().getText().toString();
                        if (tempNick.isEmpty()) {
                            showToast("打赏金额不能为空");
                        } else {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("uid", DBUtils.getUid());
                            hashMap.put("fuid", item.getUserId());
                            hashMap.put("money", tempNick);
                            topPresenter.dashang(hashMap);
                        }
                    }
                }).show();
    }

    /**
     * Reused across follow clicks; each click overwrites fllow_id, so it always holds the last
     * author followed.
     */
    HashMap<String, String> gzHashMap = new HashMap<>();

    @Override
    public Map<String, String> getGzParams() {
        gzHashMap.put("type", "gz");
        gzHashMap.put("user_id", DBUtils.getUid());
        return gzHashMap;
    }

    /**
     * On page 1 the list is replaced only if the response has replies, so an empty first page
     * keeps whatever rows are already shown. On later pages the replies are appended.
     */
    @Override
    public void notifyAdapter(PengYouQuanDetailResponse response) {
        Log.e("tag", "返回值：" + response);
        if (pageIndex == 1) {
            //有评论时才替换列表数据
            if (response.getData().getReply().size() != 0) {
                adapter.setNewData(response.getData().getReply());
            }
        } else {
            adapter.addData(response.getData().getReply());
        }
    }

    /**
     * The comment text is taken from the input box at call time; onPingLun makes sure it is not
     * empty before the request starts.
     */
    @Override
    public Map<String, String> getPinglunParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", DBUtils.getUid());
        hashMap.put("cid", data.getCid());
        hashMap.put("content", etPinglun.getText().toString());
        return hashMap;
    }

    /**
     * Resets paging and reloads from page 1 so the new comment appears. The counter is parsed as
     * an integer and rewritten as text, for example "5" becomes "6", so com_num must be numeric.
     */
    @Override
    public void onPinglunRequestSuccess() {
        pageIndex = 1;
        etPinglun.setText("");
        showToast("评论成功");
        data.setCom_num((Integer.valueOf(data.getCom_num()) + 1) + "");
        tvPinglun.setText(data.getCom_num());
        presenter.getList();
    }

    @Override
    public void onPinglunRequestFailed() {
        showToast("评论失败");
    }

    /**
     * The like flag picks the action: "0" (not liked yet) sends type "1" to like, and any other
     * value sends type "2" to unlike.
     */
    @Override
    public Map<String, String> getDianZanParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", DBUtils.getUid());
        hashMap.put("cid", data.getCid());
        if (data.getLike_flag().equals("0")) {
            hashMap.put("type", "1");
        } else {
            hashMap.put("type", "2");
        }
        return hashMap;
    }

    /**
     * Mirrors the request that just succeeded. For example, flag "0" with count "7" becomes flag
     * "1" with count "8", and flag "1" with "8" goes back to "0" with "7". The count must parse as
     * an integer.
     */
    @Override
    public void onDianZanRequestSuccess() {
        if (data.getLike_flag().equals("0")) {
            data.setLike_flag("1");
            data.setLike_num((Integer.valueOf(data.getLike_num()) + 1) + "");
        } else {
            data.setLike_flag("0");
            data.setLike_num((Integer.valueOf(data.getLike_num()) - 1) + "");
        }
        tvZan.setText(data.getLike_num());
    }

    @Override
    public void onDianZanRequestFailed() {
        showToast("点赞失败");
    }

    @Override
    public void onDelRequestSuccess() {
        showToast("帖子删除成功");
        //发送通知刷新朋友圈
        EventBus.getDefault().post("", "flashPyq");
        finish();
    }

    /**
     * Binds each reply row. The item parameter in convert shadows the activity's item field and is
     * the reply, not the post.
     */
    private class CustomAdapter extends BaseQuickAdapter<PengYouQuanDetailResponse.DataBean.ReplyBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PengYouQuanDetailResponse.DataBean.ReplyBean item) {
            CircleImageView civHead = helper.getView(R.id.iv_tou);
            Glide.with(PengYouQuanDetailActivity.this).load(item.getIcon()).into(civHead);
            helper.setText(R.id.tv_nickname, item.getName());
            helper.setText(R.id.tv_time, item.getDate());
            helper.setText(R.id.tv_content, item.getContent());

            // A tap on a reply avatar opens the photo album route for the replier's own user id.
            civHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fUserId = item.getUserId();
                    ARouter.getInstance().build(ARouterPath.getInstance().getPhotoAlbumPath()).withString("uid", fUserId).navigation();
                }
            });
        }
    }

    /**
     * Requests the next page only while pageIndex is below pageTotal. With both at their starting
     * value of 1, 1 < 1 is false, so the adapter is told there is no more data.
     */
    @Override
    public void onLoadMoreRequested() {
        if (pageIndex < pageTotal) {
            pageIndex++;
            presenter.getList();
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Carries only the post id, with no page number.
     */
    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", data.getCid());
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    /**
     * Creates the detail presenter the first time it is asked for and returns the same instance
     * after that.
     */
    @Override
    public PengYouQuanDetailContact.PengYouQuanDetailPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PengYouQuanDetailPresenter(this);
        }
        return presenter;
    }

    /**
     * Returns a frame from the video at url, or null if the source cannot be read. The header map
     * overload lets remote URLs be opened on API 14 and above. The retriever is released in
     * finally whether or not decoding succeeded.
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
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Rejects an empty comment with a toast; otherwise the presenter sends it, and its parameters
     * come from getPinglunParams.
     */
    public void onPingLun(View view) {
        String pinglunStr = etPinglun.getText().toString();
        if (pinglunStr.isEmpty()) {
            showToast("请输入评论内容");
        } else {
            presenter.pinglun();
        }
    }

    /**
     * Opens the video player with the path of the post's first media entry.
     */
    private class VideoClickListener implements View.OnClickListener {
        private String path;

        public VideoClickListener(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(PengYouQuanDetailActivity.this, VideoActivity.class).putExtra("path", path));
        }
    }


    /**
     * Decodes the video thumbnail in the background. onPostExecute runs on the main thread, sets
     * the frame (which may be null if decoding failed) and then shows the play button over it.
     */
    private class getBitmap extends AsyncTask<String, Integer, Bitmap> {

        private ImageView imageView;
        private ImageView imageView2;

        public getBitmap(ImageView imageView, ImageView imageView2) {
            this.imageView = imageView;
            this.imageView2 = imageView2;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return createVideoThumbnail(strings[0], 200, 200);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            imageView.setImageBitmap(bitmap);
            imageView2.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Fetches the gift list with an empty parameter map. Work runs on the io scheduler and results
     * come back on the main thread. Status 0 replaces the contents of gifts; any other status
     * shows the server message, and a transport error shows a toast.
     */
    private void getGift() {
        Map<String, String> map = new HashMap<>();
        RetrofitTools.getManager().giftList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<MyGiftResponse>() {
            @Override
            public void onCompleted() {
                Log.e("tag", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("tag", "onError");
                showToast("获取礼物失败");
            }

            @Override
            public void onNext(MyGiftResponse myGiftResponse) {
                Log.e("tag", "onNext");
                if (myGiftResponse != null) {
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
    private String fuid;

    /**
     * Opens the bottom gift dialog with the preloaded gift list and the post author's id. The
     * selection callback is empty, so this screen takes no action after a gift is picked.
     */
    private void showDaShang() {
        GiftDialog dialog = new GiftDialog(this,R.style.BottomDialogStyle);
        dialog.setData(gifts);
        dialog.setFuid(fuid);
        dialog.show(new GiftDialog.OnGiftDialogListener() {
            @Override
            public void OnSelected(String gid, String fuid) {
            }
        });
    }
}
