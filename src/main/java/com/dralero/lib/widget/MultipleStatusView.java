package com.dralero.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A container for a screen's content that can show, instead of it, a loading, an empty or a
 * no-network view. The children given in the XML layout are the content and are shown at
 * first; the other views are made in code on first use.
 */
public class MultipleStatusView extends FrameLayout {
    private final List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private TextView messageView;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the children from XML are content; the status views added later in code are never
        // in this list.
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        // Made once on first use and kept, so repeated calls do not add more views.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void showEmpty() {
        showMessage("暂无数据");
    }

    public void showNoNetwork() {
        showMessage("网络异常，请检查网络");
    }

    private void showMessage(String text) {
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            // One message view fills the container and serves both the empty and the no-network
            // text.
            addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        messageView.setText(text);
        show(messageView);
    }

    /**
     * Shows the given status view alone, or the content views when it is null.
     */
    private void show(View statusView) {
        // Afterwards exactly one of content, loading view and message view is visible.
        for (View view : contentViews) {
            view.setVisibility(statusView == null ? VISIBLE : GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(loadingView == statusView ? VISIBLE : GONE);
        }
        if (messageView != null) {
            messageView.setVisibility(messageView == statusView ? VISIBLE : GONE);
        }
    }
}
