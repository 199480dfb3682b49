/*
 * Shows one user's profile header and their posts page by page, with photos in a nine-grid and
 * videos as a tappable frame. init falls back to the signed-in user when no "uid" extra is given,
 * adds the header view, then asks the presenter for the user's info and the first page. Results
 * return through fillHeader and notifyAdapter. pageIndex and pageTotal tie onLoadMoreRequested,
 * getParams_2, notifyAdapter and onRequestFailed together. Tapping a post opens its detail page
 * with the whole bean as a serializable extra.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.mvp.contact.PhotoAlbumContact;
import com.dralero.him.mvp.presenter.PhotoAlbumPresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.view.CircleImageView;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册: a user's header (avatar, name, signature) and their moments, paged; the user is the "uid" extra.
 */
@Route(path = "/activity/PhotoAlbumActivity")
public class PhotoAlbumActivity extends BaseActivity implements PhotoAlbumContact.PhotoAlbumView,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    private PhotoAlbumContact.PhotoAlbumPresenter presenter;
    private CustomAdapter adapter;
    private View headView;
    /**
     * The user whose album is shown. It is sent as fuid, while uid in requests is always the
     * signed-in user.
     */
    private String uid;
    private int pageIndex = 1;
    private int pageTotal = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    public void init() {
        titleCenter.setText("相册");
        uid = getIntent().getStringExtra("uid");
        // A null or empty extra falls back to the signed-in user, which shows the user's own
        // album.
        if (uid == null || "".equals(uid)) {
            uid = DBUtils.getUid();
        }
        // The adapter must exist before initHeader adds the header to it.
        initAdapter();
        initHeader();
        presenter.getUserInfo(uid);
        presenter.getList();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        backActivity();
    }

    @Override
    public void initHeader() {
        headView = View.inflate(this, R.layout.activity_photo_album_top, null);
        adapter.addHeaderView(headView);
    }

    @Override
    public void fillHeader(String avatar, String nickName, String signature) {
        // headView is only set by initHeader, so this relies on init having added the header
        // first.
        Glide.with(this).load(avatar).into((ImageView) headView.findViewById(R.id.iv_tou));
        ((TextView) headView.findViewById(R.id.tv_nickname)).setText(nickName);
        ((TextView) headView.findViewById(R.id.tv_sign)).setText(signature);
    }

    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(R.layout.activity_peng_you_quan_item);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the bean from the adapter's data list at the clicked position and forwards
                // it whole to the detail page.
                PengYouQuanResponse.DataBean data = (PengYouQuanResponse.DataBean) adapter.getData().get(position);
                ARouter.getInstance().build(ARouterPath.getInstance().getPengYouQuanDetailPath())
                        .withSerializable("data", data).navigation(PhotoAlbumActivity.this);
            }
        });
    }

    @Override
    public void notifyAdapter(PengYouQuanResponse response) {
        // pageTotal is taken only from the first page. Later pages append to the list.
        if (pageIndex == 1) {
            pageTotal = response.getList_page();
            adapter.setNewData(response.getData());
        } else {
            adapter.addData(response.getData());
        }
    }

    @Override
    public void onRequestSuccess() {
    }

    @Override
    public void onRequestFailed() {
        // Rolls back a failed later page so the next scroll asks for it again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With pageTotal 2, one scroll fetches page 2 and the next ends load-more.
        if (pageIndex < pageTotal) {
            pageIndex++;
            presenter.getList();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public Map<String, String> getParams_2() {
        Map<String, String> map = new HashMap<>();
        // uid is the viewer and fuid the album owner, so the same call serves one's own album and
        // a friend's.
        map.put("uid", DBUtils.getUid());
        map.put("fuid", uid);
        map.put("page", pageIndex + "");
        return map;
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public PhotoAlbumContact.PhotoAlbumPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PhotoAlbumPresenter(this);
        }
        return presenter;
    }

    private class CustomAdapter extends BaseQuickAdapter<PengYouQuanResponse.DataBean, BaseViewHolder> {
        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PengYouQuanResponse.DataBean item) {
            Glide.with(PhotoAlbumActivity.this).load(item.getIcon()).into((CircleImageView) helper.getView(R.id.iv_tou));
            helper.setText(R.id.tv_username, item.getUsername());
            helper.setText(R.id.tv_time, item.getDate());
            helper.setText(R.id.tv_content, item.getContent());
            helper.setText(R.id.tv_address, item.getArea());
            helper.setText(R.id.tv_zan, item.getLike_num());
            helper.setText(R.id.tv_ping, item.getCom_num());
            // The follow and menu icons of the shared feed row layout are always hidden in the
            // album.
            helper.getView(R.id.iv_activity_peng_you_quan_item_gz).setVisibility(View.GONE);
            helper.getView(R.id.iv_activity_peng_you_quan_item_more).setVisibility(View.GONE);
            BGANinePhotoLayout photos = helper.getView(R.id.snpl_moment_add_photos);
            View flVideo = helper.getView(R.id.fl_video);
            // Both media views are hidden first because rows are recycled; a row reused from a
            // video post would otherwise keep its video frame on a text-only post.
            photos.setVisibility(View.GONE);
            flVideo.setVisibility(View.GONE);
            List<String> imgs = item.getImgs();
            // Posts without media stop here with both views hidden.
            if (imgs == null || imgs.isEmpty()) {
                return;
            }
            final String first = imgs.get(0);
            // Only the first entry decides the kind, compared without case: ["clip.MP4", ...]
            // shows the video frame, and anything else shows the photo grid.
            if (first.toLowerCase().endsWith(".mp4")) {
                flVideo.setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_bofang).setVisibility(View.VISIBLE);
                helper.getView(R.id.vv_videoview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays the first entry; any later entries are not used in this branch.
                        startActivity(new Intent(PhotoAlbumActivity.this, VideoActivity.class).putExtra("path", first));
                    }
                });
            } else {
                photos.setVisibility(View.VISIBLE);
                // The grid gets a new ArrayList holding the same paths.
                photos.setData(new ArrayList<>(imgs));
                photos.setDelegate(new BGANinePhotoLayout.Delegate() {
                    @Override
                    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                        // Opens the preview over all of the post's photos, starting at the tapped
                        // one.
                        startActivity(new BGAPhotoPreviewActivity.IntentBuilder(PhotoAlbumActivity.this)
                                .previewPhotos(new ArrayList<>(models)).currentPosition(position).build());
                    }
                });
            }
        }
    }
}
