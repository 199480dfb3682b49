/*
 * Publishes a post with text and either up to nine photos or one video chosen before this screen.
 * In init, the "type" extra (default 2) and the "url" extra pick the mode: type 1 with a url shows
 * the video's file name, and anything else enables the sortable photo grid. publish gathers the
 * text and file paths, names each file part and hands them to the presenter. On success it posts
 * "flashPyq" on the EventBus and closes. Photos come from the picker opened by the grid's add tile
 * and return through onActivityResult.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.config.AppConfig;
import com.dralero.him.mvp.contact.ShangChuanActivityContact;
import com.dralero.him.mvp.presenter.ShangChuanActivityPresenter;
import com.dralero.him.orm.DBUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 发布动态: text plus up to nine photos (type 2), or one video picked on the feed (type 1, "url"),
 * sent as one multipart request; on success the feed is told to reload (flashPyq).
 */
@Route(path = "/activity/ShangChuanActivity")
public class ShangChuanActivity extends BaseActivity implements ShangChuanActivityContact.ShangChuanActivityView,
        BGASortableNinePhotoLayout.Delegate {
    /**
     * Request code that marks picker results in onActivityResult.
     */
    private static final int RC_CHOOSE_PHOTO = 1;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;
    @BindView(R.id.tv_video)
    TextView tvVideo;

    private ShangChuanActivityContact.ShangChuanActivityPresenter presenter;
    /**
     * 1 for a video and 2 for photos. It decides the layout, the part names and the type field
     * sent.
     */
    private int type;
    private String videoPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shang_chuan;
    }

    @Override
    public void init() {
        titleCenter.setText("发布动态");
        rightTitle.setText("发布");
        type = getIntent().getIntExtra("type", 2);
        videoPath = getIntent().getStringExtra("url");
        if (type == 1 && videoPath != null) {
            mPhotosSnpl.setVisibility(View.GONE);
            tvVideo.setVisibility(View.VISIBLE);
            tvVideo.setText(new File(videoPath).getName());
        } else {
            tvVideo.setVisibility(View.GONE);
            mPhotosSnpl.setDelegate(this);
            mPhotosSnpl.setEditable(true);
            mPhotosSnpl.setPlusEnable(true);
            // The grid's limit; the picker is only offered the remaining room.
            mPhotosSnpl.setMaxItemCount(9);
        }
    }

    @OnClick({R.id.back, R.id.rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.rightTitle:
                publish();
                break;
        }
    }

    private void publish() {
        String content = etContent.getText().toString().trim();
        List<String> paths = new ArrayList<>();
        // Same test as in init, so the files sent match what the screen showed.
        if (type == 1 && videoPath != null) {
            paths.add(videoPath);
        } else {
            paths.addAll(mPhotosSnpl.getData());
        }
        // Text alone or files alone is enough; only a post with neither is refused.
        if ("".equals(content) && paths.isEmpty()) {
            showToast("请输入内容或选择图片");
            return;
        }
        String[] keys = new String[paths.size()];
        File[] files = new File[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            // Part names are numbered in order: three photos become img0, img1 and img2, and a
            // video becomes video0.
            keys[i] = (type == 1 ? "video" : "img") + i;
            files[i] = new File(paths.get(i));
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", DBUtils.getUid());
        map.put("content", content);
        map.put("type", type + "");
        presenter.getShangChuanActivity(map, keys, files);
    }

    @Override
    public void onRequestSuccess() {
        showToast("发布成功");
        EventBus.getDefault().post("", "flashPyq");
        finish();
    }

    @Override
    public void onRequestFailed() {
        // Clears the loading state before the toast. The screen stays open for another try.
        hideLoading();
        showToast("发布失败");
    }

    @Override
    public ShangChuanActivityContact.ShangChuanActivityPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ShangChuanActivityPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(new File(AppConfig.PHOTO_PATH, "space"))
                .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getData().size())
                .selectedPhotos(null)
                .pauseOnScroll(false)
                .build();
        startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        startActivity(new BGAPhotoPreviewActivity.IntentBuilder(this).previewPhotos(models).currentPosition(position).build());
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK && data != null) {
            // Selected paths are added after the photos already in the grid.
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        }
    }
}
