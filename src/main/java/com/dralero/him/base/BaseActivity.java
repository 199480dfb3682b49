/*
 * Gives every screen one setup order in onCreate: register with AppManager, the preInflate hook,
 * the layout, view binding, the optional status view and status-bar spacer, presenter attach,
 * ARouter injection and finally init, so init may use bound views, the presenter and injected
 * fields. onDestroy undoes it in reverse: presenter detached, views unbound, AppManager entry
 * removed. The IBaseView methods map loading, empty and no-network states onto the status view, do
 * nothing when it is absent, and keep list state in a ViewState field.
 */
package com.dralero.him.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dralero.him.R;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.IBaseView;
import com.dralero.him.view.ViewState;
import com.dralero.lib.widget.MultipleStatusView;
import com.sincerly.common_util_lib.AppManager;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen: the layout from getLayoutId(), ButterKnife binding, the presenter attached for the
 * screen's life, then init().
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {
    private static final int PERMISSION_REQUEST = 100;
    private Unbinder unbinder;
    private IBasePresenter basePresenter;
    private boolean backEnable = true;
    /**
     * Pull or load-more state, reset to IDLE when either finishes.
     */
    private ViewState recyclerViewState = ViewState.IDLE;
    /**
     * The screen's MultipleStatusView (id multipleStatusView), or null where the layout has none.
     */
    private MultipleStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        preInflate();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Looked up after the layout is bound; stays null where the layout lacks the id, and every
        // status method checks for that.
        statusView = findViewById(R.id.multipleStatusView);
        initStatusBar(findViewById(R.id.statusBar));
        basePresenter = getPresenter();
        // A screen without a presenter returns null from getPresenter and skips both attach and
        // detach.
        if (basePresenter != null) basePresenter.attach(this);
        // the route's extras into the @Autowired fields (SmallShopActivity)
        ARouter.getInstance().inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        if (basePresenter != null) basePresenter.dettach();
        if (unbinder != null) unbinder.unbind();
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    /**
     * Runs before the layout is set.
     */
    protected void preInflate() {
    }

    protected abstract IBasePresenter getPresenter();

    /**
     * The status-bar view of a layout takes the height of the system status bar.
     */
    static void initStatusBar(View statusBar) {
        if (statusBar == null) return;
        // getIdentifier returns 0 when the system has no such dimen, and the spacer then keeps the
        // height from its layout.
        int id = statusBar.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) statusBar.getLayoutParams().height = statusBar.getResources().getDimensionPixelSize(id);
    }

    protected void setBackEnable(boolean backEnable) {
        this.backEnable = backEnable;
    }

    @Override
    public void onBackPressed() {
        if (backEnable) {
            super.onBackPressed();
        } else {
            // With back disabled the screen is not finished; true sends the whole task to the
            // background.
            moveTaskToBack(true);
        }
    }

    @Override
    public void start(Context context) {
        context.startActivity(new Intent(context, getClass()));
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setText(TextView textView, String text) {
        textView.setText(text);
    }

    @Override
    public void setImage(ImageView imageView, String url) {
        Glide.with(this).load(url).into(imageView);
    }

    @Override
    public void showNetError() {
        if (statusView != null) statusView.showNoNetwork();
    }

    @Override
    public void hideNetError() {
        // Hiding the error, the empty view or the loader all end in the same content view,
        // whatever state was showing.
        hideLoading();
    }

    @Override
    public void showEmpty() {
        if (statusView != null) statusView.showEmpty();
    }

    @Override
    public void hideEmpty() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        if (statusView != null) statusView.showLoading();
    }

    @Override
    public void showLoading(String message) {
        // The message is not shown; only the plain loading view appears.
        showLoading();
    }

    @Override
    public void hideLoading() {
        if (statusView != null) statusView.showContent();
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void goToActivity(String className) {
        // Paths come from ARouterPath; the call goes through ARouter so the route table registered
        // in App resolves it.
        ARouter.getInstance().build(className).navigation(this);
    }

    @Override
    public void goToActivity(Class<? extends BaseActivity> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void requestPermision(String[] permisions) {
        for (String permision : permisions) {
            // One missing permission is enough to request the whole array again; when all are held
            // the callback runs at once without a dialog.
            if (ContextCompat.checkSelfPermission(this, permision) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permisions, PERMISSION_REQUEST);
                return;
            }
        }
        onPermisionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) return;
        for (int result : grantResults) {
            // A single denied result stops here before onPermisionGranted.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        onPermisionGranted();
    }

    @Override
    public void onPermisionGranted() {
    }

    @Override
    public void endPull() {
        recyclerViewState = ViewState.IDLE;
    }

    @Override
    public void endLoadMore() {
        recyclerViewState = ViewState.IDLE;
        loadMoreComplete();
    }

    @Override
    public ViewState getRecyclerViewState() {
        return recyclerViewState;
    }

    @Override
    public void setRecyclerViewState(int viewState) {
        // The int is used as an ordinal of ViewState, so it must lie from 0 to the number of
        // constants minus one or the array lookup throws.
        recyclerViewState = ViewState.values()[viewState];
    }

    @Override
    public int getCurrentPageIndex() {
        // Always 1 unless a subclass overrides it.
        return 1;
    }

    @Override
    public void loadMoreComplete() {
    }

    @Override
    public Map<String, String> getParams_2() {
        return new HashMap<>();
    }
}
