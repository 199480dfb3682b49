/*
 * Stand-in for the BGAPhotoPicker library (cn.bingoogolapple.photopicker), which no registry
 * serves: a grid of up to nine photos (URLs or file paths, loaded with Glide), three a row; a
 * click on a photo goes to the delegate.
 */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the photos out in rows of three fixed-height cells, rebuilt on each refresh. The XML
 * attributes reach only LinearLayout, so the library's own item attributes, such as span count and
 * spacing, have no effect in this stub.
 */
public class BGANinePhotoLayout extends LinearLayout {
    private static final int COLUMNS = 3;

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    protected ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private LinearLayout row;

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        data = photos != null ? new ArrayList<>(photos) : new ArrayList<String>();
        refresh();
    }

    /** Rebuilds the cells from data. */
    protected void refresh() {
        removeAllViews();
        row = null;
        for (int i = 0; i < data.size(); i++) {
            addCell(photoCell(i));
        }
    }

    protected void addCell(View cell) {
        if (row == null || row.getChildCount() == COLUMNS) {
            row = new LinearLayout(getContext());
            row.setWeightSum(COLUMNS);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(0, size, 1);
        params.setMargins(2, 2, 2, 2);
        row.addView(cell, params);
    }

    protected View photoCell(final int position) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(data.get(position)).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPhoto(v, position);
            }
        });
        return image;
    }

    protected void onClickPhoto(View view, int position) {
        if (delegate != null) {
            delegate.onClickNinePhotoItem(this, view, position, data.get(position), data);
        }
    }
}
