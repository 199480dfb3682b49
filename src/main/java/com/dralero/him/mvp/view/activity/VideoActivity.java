/*
 * Plays the video named by the "path" extra, given as a URL or a file path, in a VideoView with
 * the standard media controls, and ties playback to the activity's lifecycle.
 */
package com.dralero.him.mvp.view.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.mvp.IBasePresenter;

/**
 * Plays the video at the "path" extra (a URL or a file) with the platform VideoView.
 */
public class VideoActivity extends BaseActivity {

    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.videoView)
    VideoView videoView;

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void init() {
        titleCenter.setText("视频");
        String path = getIntent().getStringExtra("path");
        // With no path, or an empty one, a toast is shown and no player is set up, so the screen
        // stays open with only its title.
        if (path == null || "".equals(path)) {
            showToast("视频地址无效");
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        backActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused while the screen is not in front.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the player before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
