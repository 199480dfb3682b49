/*
 * Shows one shop's page: a header with background picture, description and distance above a
 * two-column staggered grid of the shop's images. init either uses the coordinates passed as
 * extras or asks the presenter for the device location (answered in onLocationSuccess), and in
 * both cases requests the shop detail for shopid. notifyAdapter takes a detail response and fills
 * the header, the title and the grid. When the uid extra equals the logged-in uid from DBUtils the
 * viewer owns the shop: an add tile is appended, and tapping the title or the description opens
 * dialogs whose input is posted as a multipart updateShop request. Scrolling the grid fades in the
 * title bar's background.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.SmallShopResponse;
import com.dralero.him.bean.UpdateShopResponse;
import com.dralero.him.mvp.contact.SmallShopContact;
import com.dralero.him.mvp.presenter.SmallShopPresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.widget.MultipleStatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/activity/SmallShopActivity")
public class SmallShopActivity extends BaseActivity implements SmallShopContact.SmallShopView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    /**
     * Header views are found by initHeader in the inflated header layout rather than bound by
     * ButterKnife, so they stay null until initAdapter has run.
     */
    ImageView headerBackGround;
    TextView headerDescription;
    TextView headerDistance;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.statusBar)
    View statusBar;
    /**
     * Assigned only in getPresenter; init and onLocationSuccess dereference it directly, so
     * getPresenter must have been called before init.
     */
    private SmallShopPresenter presenter;
    private StaggeredGridLayoutManager manager;
    private CustomAdapter adapter;
    /**
     * Page number sent by getParams_2; onRequestFailed steps it back after a failed load.
     */
    private int pageIndex = 1;
    private int pageTotal = 1;
    /**
     * Filled from the launch intent by the generated ARouter injector; a null lat makes init
     * resolve the device location instead.
     */
    @Autowired
    String lat;
    @Autowired
    String lng;
    @Autowired
    String uid;
    /**
     * True only when the uid extra equals the logged-in uid; it enables the add tile, the tile
     * click actions for the owner and the edit dialogs.
     */
    private boolean isAdmin;
    /**
     * Images shown in the grid; notifyAdapter replaces it with the response's own list and, for
     * the owner, appends the "+++++" marker item to that list.
     */
    private List<SmallShopResponse.DataBean.ImglistBean> list = new ArrayList<>();
    private List<String> imageList = new ArrayList<>();
    @Autowired
    String shopid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_shop;
    }

    @Override
    public void init() {
        // The fixed title is shown until notifyAdapter replaces it with the shop name.
        titleCenter.setText("小店详情");
        initAdapter();
        // Starts fully transparent; the scroll listener added in initAdapter fades the background
        // in.
        titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
        search.setVisibility(View.VISIBLE);
        // The null check comes first because uid is an optional extra.
        if (null != uid && uid.equals(DBUtils.getUid())) {
            isAdmin = true;
        }
        // With no lat extra the presenter resolves the location first and reports back through
        // onLocationSuccess, which requests the detail; otherwise the detail is requested at once
        // with the passed lat and lng.
        if (null == lat) {
            presenter.initLocation(SmallShopActivity.this);
        } else {
            presenter.getDetail(shopid, lat, lng);
        }
        // The search icon doubles as a chat button: hidden when no uid was passed or when the shop
        // is the viewer's own, otherwise shown with a user icon.
        if (null != uid) {
            if (DBUtils.getUid().equals(uid)) {
                search.setVisibility(View.GONE);
            } else {
                search.setVisibility(View.VISIBLE);
                search.setImageResource(R.drawable.icon_user_center);
            }
        } else {
            search.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates the header, keeps references to its three views and sizes it to full width and one
     * third of the display height; on a 1920-pixel-tall display the header is 640 pixels high.
     */
    private View initHeader() {
        View view = View.inflate(this, R.layout.head_small_shop, null);
        headerBackGround = view.findViewById(R.id.bg);
        headerDescription = view.findViewById(R.id.description);
        headerDistance = view.findViewById(R.id.distance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getDisplayHeight(this) / 3);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Back leaves via backActivity; search opens ChatActivity with the shop owner's uid as userId,
     * and does nothing when that uid is the viewer's own.
     */
    @OnClick({R.id.back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.search:
                if (DBUtils.getUid().equals(uid)) {
                } else {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", uid);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess() {

    }

    /**
     * Rolls the page counter back after a failed load so the same page is requested again; page 1
     * is never lowered to 0.
     */
    @Override
    public void onRequestFailed() {
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * Builds a two-column vertical staggered grid whose items fade in only the first time they
     * appear. The header is added as adapter position 0, so every image sits one position later
     * than its index in the data; the tile click handlers subtract one for this.
     */
    @Override
    public void initAdapter() {
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items around to close gaps
        // between the columns.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CustomAdapter(R.layout.activity_small_shop_item);
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(initHeader());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        addRecycleViewChangeColor();
    }

    /**
     * Fills the header and title from the response and keeps the name and description in sname and
     * ssign as the defaults for the edit dialogs.
     */
    @Override
    public void notifyAdapter(SmallShopResponse response) {
        list.clear();
        SmallShopResponse.DataBean data = response.getData();
        String bic = data.getBackground_pic();
        String description = data.getDesc();
        String distance = data.getDistance();
        Log.e("tag", "aaaa:" + distance);
        String shopname = data.getShopname();
        sname = data.getShopname();
        ssign = data.getDesc();
        // Only the background view is null-checked; the description and distance views are used as
        // they are, so this needs initAdapter to have run.
        if (null != headerBackGround) {
            Glide.with(this).load(bic).into(headerBackGround);
        }
        headerDescription.setText(StringUtils.convertString(description));
        headerDistance.setText(StringUtils.convertString(distance));
        titleCenter.setText(StringUtils.convertString(shopname));
        // list now refers to the response's own image list, so the owner's marker item below is
        // added to that same list.
        list = response.getData().getImglist();
        if (isAdmin) {
            // placeholder item that shows the "add" tile
            SmallShopResponse.DataBean.ImglistBean bean = new SmallShopResponse.DataBean.ImglistBean();
            bean.setImg("+++++");
            list.add(bean);
        }
        adapter.setNewData(list);
        // An empty image list switches the status view to its empty state; the adapter has already
        // been given the list.
        if (response.getData().getImglist().size() == 0) {
            showEmpty();
        }
        // The edit listeners are set on each response, so a later response replaces the earlier
        // ones instead of adding to them.
        if (isAdmin) {
            titleCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateName();
                }
            });
            headerDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSign();
                }
            });
        }

    }

    /**
     * Uses the location passed in here; the lat and lng fields are not updated and stay null.
     */
    @Override
    public void onLocationSuccess(String lat, String lng) {
        presenter.getDetail(shopid, lat, lng);
    }

    /**
     * Parameters for a paged request: the current pageIndex as a string and a fixed content value
     * of 1.
     */
    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("content", 1 + "");
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    /**
     * Creates the presenter on the first call and returns the same one on later calls.
     */
    @Override
    public SmallShopContact.SmallShopPresenter getPresenter() {
        if (null == presenter) {
            presenter = new SmallShopPresenter(this);
        }
        return presenter;
    }

    /**
     * Binds one image tile per ImglistBean: the "+++++" marker draws the add icon, any other value
     * is loaded by Glide with icon_space_bg shown on error.
     */
    private class CustomAdapter extends BaseQuickAdapter<SmallShopResponse.DataBean.ImglistBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, SmallShopResponse.DataBean.ImglistBean item) {
            ImageView imageView = helper.getView(R.id.image);
            if ("+++++".equals(item.getImg())) {
                imageView.setImageResource(R.mipmap.icon_add_product2);
            } else {
                Glide.with(SmallShopActivity.this).load(item.getImg()).apply(new RequestOptions().error(R.mipmap.icon_space_bg)).into(imageView);
            }
            // Each tile is half the display width, one per column; on a 1080-pixel-wide display a
            // tile is 540 pixels wide.
            ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
            imageLayoutParams.width = DisplayUtils.getDisplayWidth(mContext) / 2;
            imageView.setLayoutParams(imageLayoutParams);
            if (isAdmin) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile gathers every real image URL from the adapter's data,
                        // skipping the marker, and passes them to UpdateSmallShopActivity as the
                        // "images" extra.
                        if ("+++++".equals(item.getImg())) {
                            Intent intent = new Intent(SmallShopActivity.this, UpdateSmallShopActivity.class);
                            ArrayList<String> images = new ArrayList<>();
                            if (null != mData) {
                                for (int i = 0; i < mData.size(); i++) {
                                    String img = mData.get(i).getImg();
                                    if (!"+++++".equals(img)) {
                                        images.add(mData.get(i).getImg());
                                    }
                                }
                            }
                            intent.putStringArrayListExtra("images", images);
                            startActivity(intent);
                        } else {
                            ArrayList<String> strings = new ArrayList<>();
                            // The preview gets every real image in list, without the "+++++" of an
                            // admin; because the placeholder is last, real image indices still
                            // line up.
                            for (int i = 0; i < list.size(); i++) {
                                String img = list.get(i).getImg();
                                if (!"+++++".equals(img)) strings.add(img);
                            }
                            if (null != list) {
                                // Preview images can be saved to a "chat" folder at the root of
                                // external storage.
                                File downloadDir = new File(Environment.getExternalStorageDirectory(), "chat");
                                BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                                        .saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能
                                // The header takes adapter position 0, so subtracting one gives
                                // the tapped image's index in strings; the first image is at
                                // adapter position 1 and opens at index 0.
                                photoPreviewIntentBuilder.previewPhotos(strings).currentPosition(helper.getAdapterPosition() - 1);
                                mContext.startActivity(photoPreviewIntentBuilder.build());
                            }
                        }
                    }
                });
            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A visitor's list has no marker item, so every entry is previewed and the
                        // indices match adapter position minus one.
                        ArrayList<String> strings = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            String img = list.get(i).getImg();
                            strings.add(img);
                        }
                        if (null != list) {
                            File downloadDir = new File(Environment.getExternalStorageDirectory(), "chat");
                            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                                    .saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能
                            photoPreviewIntentBuilder.previewPhotos(strings).currentPosition(helper.getAdapterPosition() - 1);
                            mContext.startActivity(photoPreviewIntentBuilder.build());
                        }
                    }
                });
            }
        }
    }

    /**
     * Total vertical scroll of the grid in pixels, accumulated from each dy; it sets the title
     * bar's opacity.
     */
    private int mDistanceY;

    /**
     * 添加RecycleView滑动监听,改变背景色
     */
    private void addRecycleViewChangeColor() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistanceY += dy;
                //toolbar的高度
                int toolbarHeight = titleLayout.getBottom();
                //当滑动到指定位置的过程中，设置toolbar的透明度渐变
                if (mDistanceY <= toolbarHeight) {
                    // Opacity rises linearly with scroll until the title bar's bottom edge is
                    // reached; with a bottom of 200 and 50 pixels scrolled, scale is 0.25 and
                    // alpha 63.75, cast to 63. Past that point the colorPrimary resource is used
                    // instead of the fixed (255, 187, 0) colour.
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = scale * 255;
                    titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 187, 0));
                } else {
                    //将标题栏的颜色设置回完全不透明状态
                    titleLayout.setBackgroundResource(R.color.colorPrimary);
                }
            }
        });
    }

    /**
     * Last known shop name and description; the dialogs prefill from them and a successful update
     * overwrites them.
     */
    private String sname;
    private String ssign;

    /**
     * Shows a text dialog prefilled with the current name; the input callback does nothing, the
     * text is read from the edit field when the positive button is pressed, an empty name only
     * shows a toast, and any other text goes to requestName.
     */
    private void updateName() {
        new MaterialDialog.Builder(this)
                .title("修改小店名称")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(sname == null ? "" : sname, sname == null ? "" : sname, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String tempNick = dialog.getInputEditText().getText().toString();
                if (tempNick.isEmpty()) {
                    showToast("小店名称不能为空");
                    return;
                }
                requestName(tempNick);
            }
        }).show();
    }

    /**
     * Same flow as updateName, for the shop description, which goes to requestSign.
     */
    private void updateSign() {
        new MaterialDialog.Builder(this)
                .title("修改店铺签名")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(ssign == null ? "" : ssign, ssign == null ? "" : ssign, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String tempNick = dialog.getInputEditText().getText().toString();
                if (tempNick.isEmpty()) {
                    showToast("店铺签名不能为空");
                    return;
                }
                requestSign(tempNick);
            }
        }).show();
    }

    /**
     * Posts the logged-in uid and the new name as a multipart form to updateShop, doing the
     * network work on the io scheduler and delivering results on the main thread. The title and
     * sname change only when the status is 0; any other status shows the server's message, and a
     * null response changes nothing. The loading view is shown when the subscription starts and
     * hidden on completion or error.
     */
    private void requestName(final String shopName) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", DBUtils.getUid());
        params.put("shopname", shopName);
        RetrofitTools.getManager().updateShop(builder(params, null, null).build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UpdateShopResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("tag", "onCompleted");
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "onError" + e.getMessage());
                        hideLoading();
                        showToast("修改失败");
                    }

                    @Override
                    public void onNext(UpdateShopResponse updateShopResponse) {
                        if (null != updateShopResponse) {
                            if (updateShopResponse.getStatus() == 0) {
                                titleCenter.setText(shopName);
                                sname = shopName;
                            } else {
                                showToast(updateShopResponse.getMsg());
                            }
                        }
                    }
                });

    }

    /**
     * Same request flow as requestName, sending desc instead; on status 0 it updates the header
     * description and ssign.
     */
    private void requestSign(final String desc) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", DBUtils.getUid());
        params.put("desc", desc);
        RetrofitTools.getManager().updateShop(builder(params, null, null).build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UpdateShopResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("tag", "onCompleted");
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("tag", "onError" + e.getMessage());
                        hideLoading();
                        showToast("修改失败");
                    }

                    @Override
                    public void onNext(UpdateShopResponse updateShopResponse) {
                        if (null != updateShopResponse) {
                            if (updateShopResponse.getStatus() == 0) {
                                headerDescription.setText(StringUtils.convertString(desc));
                                ssign = desc;
                            } else {
                                showToast(updateShopResponse.getMsg());
                            }
                        }
                    }
                });

    }

    /**
     * 创建MultipartBody.Builder，用于添加请求的数据
     *
     * @param textMap    文本数据
     * @param imageNames 服务器图片字段
     * @param imageFile  具体文件
     * @return builder
     */
    public static MultipartBody.Builder builder(Map<String, String> textMap, String[] imageNames, File[] imageFile) {
        // Text fields are added in the map's iteration order, which a HashMap leaves unspecified.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //遍历map中所有参数到builder
        if (textMap != null) {
            Set<String> keySet = textMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.addFormDataPart(key, textMap.get(key));
            }
        }
        //遍历所有文件到builder，mp4 文件按视频上传，其余按图片上传
        if (imageNames != null && imageFile != null) {
            if (imageNames.length == imageFile.length) {
                for (int i = 0, len = imageNames.length; i < len; i++) {
                    if (imageFile[i].getPath().endsWith("mp4") || imageFile[i].getPath().endsWith("MP4")) {
                        builder.addFormDataPart(imageNames[i], imageFile[i].getName(), RequestBody.create(MediaType.parse("video/*"), imageFile[i]));
                    } else {
                        builder.addFormDataPart(imageNames[i], imageFile[i].getName(), RequestBody.create(MediaType.parse("image/*"), imageFile[i]));
                    }
                }
            }
        }
        return builder;
    }

}
