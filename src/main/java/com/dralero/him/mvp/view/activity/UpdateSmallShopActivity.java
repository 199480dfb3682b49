/*
 * Lets the user edit the shop's picture grid of up to nine tiles, seeded from the "images" list
 * extra. Each tile string is either a stored image with a web address or a local file path from
 * the photo picker, and isStored tells the two apart for both deleting and saving. Deleting a
 * stored tile first asks the server through delimg and drops the tile only on success, while a
 * local tile is dropped at once. Saving uploads only the local files as one multipart request and
 * closes the screen when the server reports status "0".
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.DelImageResponse;
import com.dralero.him.bean.ShangChuanTuPianResponse;
import com.dralero.him.config.AppConfig;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the images of my shop: SmallShopActivity passes the shop's images ("images"). Removing
 * a stored image deletes it on the server at once; added photos are uploaded on save.
 */
public class UpdateSmallShopActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {

    /**
     * Request code for the picker launched from the plus tile, matched again in onActivityResult.
     */
    private static final int RC_CHOOSE_PHOTO = 6;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_small_shop;
    }

    @Override
    public void init() {
        titleCenter.setText("编辑小店图片");
        rightTitle.setText("保存");
        mPhotosSnpl.setDelegate(this);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setMaxItemCount(9);
        // A missing extra becomes an empty list, so the grid starts with just the plus tile.
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        mPhotosSnpl.setData(images == null ? new ArrayList<String>() : images);
    }

    @OnClick({R.id.back, R.id.rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                save();
                break;
        }
    }

    /** A stored image has a web address; a photo picked here is a file on the device. */
    private static boolean isStored(String path) {
        // A path starting with "https" also matches, so secure addresses count as stored too.
        return path.startsWith("http");
    }

    /**
     * Only the picked files are sent; stored images are left out because they are already on the
     * server. Example: tiles [stored, local A, stored, local B] give files [A, B] with part names
     * icon0 and icon1, in grid order.
     */
    private void save() {
        ArrayList<File> files = new ArrayList<>();
        for (String path : mPhotosSnpl.getData()) {
            if (!isStored(path)) {
                files.add(new File(path));
            }
        }
        // With no new files, nothing is sent and the user is asked to add pictures.
        if (files.isEmpty()) {
            showToast("请添加新的图片");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = "icon" + i;
        }
        // The network work runs on the io scheduler and the callbacks run on the main thread,
        // because they show toasts, change the loading view and may finish the activity.
        RetrofitTools.getManager().shangchuan(SmallShopActivity.builder(map, names, files.toArray(new File[0])).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShangChuanTuPianResponse>() {
                    @Override
                    public void onStart() {
                        // onStart runs on the subscribing thread, which here is the click
                        // handler's main thread, so the loading view can be shown directly.
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("tag", "shangchuan onError " + e.getMessage());
                        // RxJava ends with either onCompleted or onError, never both, so the
                        // loading view is hidden on each path separately.
                        hideLoading();
                        showToast("保存失败");
                    }

                    @Override
                    public void onNext(ShangChuanTuPianResponse response) {
                        // The server's message is shown whatever the status. Only status "0"
                        // closes the screen, so on any other status the user stays and can retry.
                        showToast(response.getMsg());
                        if ("0".equals(response.getStatus())) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Removes a stored image on the server. position is the tile index at the time of the tap, and
     * it is used to drop that tile once the reply arrives.
     */
    private void delete(final int position, String img) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("img", img);
        RetrofitTools.getManager().delimg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DelImageResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("tag", "delimg onError " + e.getMessage());
                    }

                    @Override
                    public void onNext(DelImageResponse response) {
                        // When the server refuses, the tile stays in the grid and the server's
                        // message is shown. On a network error the tile also stays, and the error
                        // is only logged.
                        if (response.getStatus() == 0) {
                            mPhotosSnpl.removeItem(position);
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The picker is capped at the free slots: with the maximum of 9 and 4 tiles present, at
        // most 5 more can be chosen.
        Intent intent = new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(new File(AppConfig.PHOTO_PATH, "space"))
                .maxChooseCount(mPhotosSnpl.getMaxItemCount() - models.size())
                .selectedPhotos(null)
                .pauseOnScroll(false)
                .build();
        startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Only stored images need the server round trip; a picked file that was never uploaded is
        // just taken out of the grid.
        if (isStored(model)) {
            delete(position, model);
        } else {
            mPhotosSnpl.removeItem(position);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_PHOTO && data != null) {
            // Picked paths are appended after the existing tiles, and save uploads them later.
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        }
    }
}
