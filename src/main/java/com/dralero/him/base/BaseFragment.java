/*
 * Sets up each fragment view in onCreateView in the same order the activity uses: inflate, bind,
 * size the status-bar spacer, attach the presenter, then doWork(view). Almost every IBaseView call
 * is passed to the host activity, so toasts, status views, navigation, permissions and list state
 * are the host's; only init, onPermisionGranted and loadMoreComplete stay local and empty. Because
 * of that delegation the fragment must sit in a BaseActivity and be attached whenever these
 * methods run.
 */
package com.dralero.him.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralero.him.R;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;
import com.dralero.him.view.ViewState;

import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A tab of the main screen: the layout from getLayoutId(), ButterKnife binding, the presenter
 * attached, then doWork(view). The rest of IBaseView is answered by the host BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    private Unbinder unbinder;
    private IBasePresenter basePresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Reuses the activity's static helper; a layout without a statusBar view is skipped.
        BaseActivity.initStatusBar(view.findViewById(R.id.statusBar));
        basePresenter = getPresenter();
        if (basePresenter != null) basePresenter.attach(this);
        doWork(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detached with the view rather than in onDestroy, pairing with the attach in
        // onCreateView, so a recreated view attaches its presenter again.
        if (basePresenter != null) basePresenter.dettach();
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    protected abstract IBasePresenter getPresenter();

    protected abstract void doWork(View view);

    private BaseActivity host() {
        // The cast throws ClassCastException under a host that is not a BaseActivity, and
        // getActivity is null once the fragment is detached, so each delegate below needs an
        // attached fragment.
        return (BaseActivity) getActivity();
    }

    @Override
    public void start(Context context) {
        host().start(context);
    }

    @Override
    public void init() {
    }

    @Override
    public void showToast(String msg) {
        host().showToast(msg);
    }

    @Override
    public void setText(TextView textView, String text) {
        host().setText(textView, text);
    }

    @Override
    public void setImage(ImageView imageView, String url) {
        host().setImage(imageView, url);
    }

    @Override
    public void showNetError() {
        host().showNetError();
    }

    @Override
    public void hideNetError() {
        host().hideNetError();
    }

    @Override
    public void showEmpty() {
        host().showEmpty();
    }

    @Override
    public void hideEmpty() {
        host().hideEmpty();
    }

    @Override
    public void showLoading() {
        host().showLoading();
    }

    @Override
    public void showLoading(String message) {
        host().showLoading(message);
    }

    @Override
    public void hideLoading() {
        host().hideLoading();
    }

    @Override
    public void backActivity() {
        host().backActivity();
    }

    @Override
    public void goToActivity(String className) {
        host().goToActivity(className);
    }

    @Override
    public void goToActivity(Class<? extends BaseActivity> cls) {
        host().goToActivity(cls);
    }

    @Override
    public void requestPermision(String[] permisions) {
        // The host's request reports back to the host's own onPermisionGranted, not to this
        // fragment's.
        host().requestPermision(permisions);
    }

    @Override
    public void onPermisionGranted() {
    }

    @Override
    public void endPull() {
        host().endPull();
    }

    @Override
    public void endLoadMore() {
        host().endLoadMore();
    }

    @Override
    public ViewState getRecyclerViewState() {
        return host().getRecyclerViewState();
    }

    @Override
    public void setRecyclerViewState(int viewState) {
        host().setRecyclerViewState(viewState);
    }

    @Override
    public int getCurrentPageIndex() {
        // The host's value, 1 in BaseActivity unless the host overrides it.
        return host().getCurrentPageIndex();
    }

    @Override
    public void loadMoreComplete() {
    }

    @Override
    public Map<String, String> getParams_2() {
        return host().getParams_2();
    }
}
