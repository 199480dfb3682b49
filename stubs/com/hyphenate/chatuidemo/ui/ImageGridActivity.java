/*
 * Stand-in for the Hyphenate chat demo's (chatuidemo) video picker, which no registry serves.
 * It picks without showing a grid: the video at the system property him.video.path, else the
 * first video in the device's MediaStore, and returns it in the "path" extra (its duration in ms
 * in "dur"); with none it cancels.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

public class ImageGridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("him.video.path");
        int duration = 0;
        if (TextUtils.isEmpty(path)) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                    duration = cursor.getInt(1);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (TextUtils.isEmpty(path)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("dur", duration));
        }
        finish();
    }
}
