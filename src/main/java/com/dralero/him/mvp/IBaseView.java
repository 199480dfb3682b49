/*
 * Base contract for screen views: layout id and init, toasts, text and image binding, loading,
 * empty and network-error states, navigation, permission requests, and list paging state.
 */
package com.dralero.him.mvp;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralero.him.base.BaseActivity;
import com.dralero.him.view.ViewState;

import java.util.Map;

public interface IBaseView {
    void start(Context context);
    int getLayoutId();
    void init();
    void showToast(String msg);
    void setText(TextView textView, String text);
    void setImage(ImageView imageView, String url);
    void showNetError();
    void hideNetError();
    void showEmpty();
    void hideEmpty();
    void showLoading();
    void showLoading(String message);
    void hideLoading();
    void backActivity();
    void goToActivity(String className);
    void goToActivity(Class<? extends BaseActivity> cls);
    /**
     * requestPermision takes the permission names, and onPermisionGranted is the matching callback
     * on the same view.
     */
    void requestPermision(String[] permisions);
    void onPermisionGranted();

    void endPull();    //下拉刷新完毕
    void endLoadMore();    //上拉加载完毕
    /**
     * List paging support: recycler view state, the current page index, and the end-of-pull and
     * load-more signals.
     */
    ViewState getRecyclerViewState();
    void setRecyclerViewState(int viewState);
    int getCurrentPageIndex();
    void loadMoreComplete();
    Map<String, String> getParams_2();

}
