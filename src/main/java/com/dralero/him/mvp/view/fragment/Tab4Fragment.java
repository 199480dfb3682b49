/*
 * Shows the signed-in user's profile header and a menu that opens other screens, and handles
 * logout. Each onResume asks the presenter for user info; onRequestSuccess fills the avatar, name
 * and sign and keeps the shop id the second menu entry branches on. Most taps route through
 * ARouter paths, while the shop entry either shows a dialog leading to ShenQingXiaoDianActivity or
 * opens the user's own shop page.
 */
package com.dralero.him.mvp.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.utils.PreferenceManager;
import com.sincerly.common_util_lib.AppManager;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseFragment;
import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.mvp.contact.TabFourContact;
import com.dralero.him.mvp.presenter.TabFourPresenter;
import com.dralero.him.mvp.view.activity.ShenQingXiaoDianActivity;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.widget.Tab4TipsDialog;
import com.dralero.lib.glide.GlideCircleTransform;

public class Tab4Fragment extends BaseFragment implements TabFourContact.TabView {


    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.jindouLayout)
    LinearLayout jindouLayout;
    @BindView(R.id.liwuLayout)
    LinearLayout liwuLayout;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.tab4Menu1)
    LinearLayout tab4Menu1;
    @BindView(R.id.tab4Menu2)
    LinearLayout tab4Menu2;
    @BindView(R.id.tab4Menu3)
    LinearLayout tab4Menu3;
    @BindView(R.id.tab4Menu4)
    LinearLayout tab4Menu4;
    @BindView(R.id.tab4Menu5)
    LinearLayout tab4Menu5;
    @BindView(R.id.tab4Menu6)
    LinearLayout tab4Menu6;
    @BindView(R.id.tab4Menu7)
    LinearLayout tab4Menu7;
    @BindView(R.id.exitLogin)
    TextView exitLogin;
    /**
     * Created lazily by getPresenter; onResume uses the field directly, so that call must come
     * first.
     */
    private TabFourPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected IBasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new TabFourPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void doWork(View view) {
        // Height is integer-divided: a 1080 px wide screen gives 1080 * 7 / 10 = 756 px, and 1081
        // px also gives 756.
        int width = DisplayUtils.getDisplayWidth(getActivity());
        // header height is 70% of the screen width
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 7 / 10));
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile data is refetched on every resume, so changes made elsewhere appear when the
        // user comes back.
        presenter.getUserInfo();
    }

    /**
     * nickName and sign are bound here but have no case, so taps on them fall to default and do
     * nothing.
     */
    @OnClick({R.id.logo, R.id.nickName, R.id.sign, R.id.jindouLayout, R.id.liwuLayout, R.id.tab4Menu1, R.id.tab4Menu2,
            R.id.tab4Menu3, R.id.tab4Menu4, R.id.tab4Menu5, R.id.tab4Menu6, R.id.tab4Menu7, R.id.exitLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.logo:
                ARouter.getInstance().build(ARouterPath.getInstance().getUserInfoPath())
                        .navigation();
                break;
            case R.id.jindouLayout:
                ARouter.getInstance().build(ARouterPath.getInstance().getMyGoldPath())
                        .navigation();
                break;
            case R.id.liwuLayout:
                ARouter.getInstance().build(ARouterPath.getInstance().getMyGiftPath())
                        .navigation();
                break;
            case R.id.tab4Menu1:
                ARouter.getInstance().build(ARouterPath.getInstance().getPhotoAlbumPath())
                        .withString("uid", DBUtils.getUid())
                        .navigation();
                break;
            case R.id.tab4Menu2:
                // A null shopId does nothing. "0" shows the tips dialog, whose onGo opens
                // ShenQingXiaoDianActivity; any other value opens that shop with the current uid
                // and a null position. Until user info arrives shopId is "", which takes the last
                // branch.
                if (shopId != null) {
                    if ("0".equals(shopId)) {
                        Tab4TipsDialog dialog = new Tab4TipsDialog(getActivity(), R.style.CenterDialogStyle);
                        dialog.show(new Tab4TipsDialog.OnDialogListener() {
                            @Override
                            public void onGo() {
                                goToActivity(ShenQingXiaoDianActivity.class);
                            }
                        });
                    } else {
                        ARouter.getInstance().build(ARouterPath.getInstance().getSmallShopPath())
                                .withString("lat", null)
                                .withString("lng", null)
                                .withString("shopid", shopId)
                                .withString("uid", DBUtils.getUid())
                                .navigation();
                    }
                }
                break;
            case R.id.tab4Menu3:
                ARouter.getInstance().build(ARouterPath.getInstance().getMyFollowPath())
                        .navigation();
                break;
            case R.id.tab4Menu4:
                ARouter.getInstance().build(ARouterPath.getInstance().getMyCollectionPath())
                        .navigation();
                break;
            case R.id.tab4Menu5:
                ARouter.getInstance().build(ARouterPath.getInstance().getClearCachePath())
                        .navigation();
                break;
            case R.id.tab4Menu6:
                ARouter.getInstance().build(ARouterPath.getInstance().getAboutUsPath())
                        .navigation();
                break;
            case R.id.tab4Menu7:
                ARouter.getInstance().build(ARouterPath.getInstance().getSettingPath())
                        .navigation();
                break;
            case R.id.exitLogin:
                // The saved login uid is blanked first, then every activity in AppManager is
                // finished and DemoHelper logs out, before the login screen is opened.
                SharedPreferencesUtils.saveLoginUid(getActivity(), "");
                AppManager.getAppManager().finishAllActivity();
                DemoHelper.getInstance().logout(false, null);
                goToActivity(ARouterPath.getInstance().getLoginPath());
                break;
            default:
                break;
        }
    }

    private String is_shop = "";
    /**
     * Both start empty and are overwritten by each successful user info response with whatever the
     * getters return, null included.
     */
    private String shopId = "";

    @Override
    public void onRequestSuccess(GetUserInfoResponse.DataBean response) {
        // A null response leaves the header and the stored shop fields as they were.
        if (response != null) {
            String icon = response.getIcon();
            String name = response.getUsername();
            String introduce = response.getIntroduce();
            is_shop = response.getIs_shop();
            shopId = response.getShop_id();
            // The avatar is drawn round through GlideCircleTransform; with(this) ties the load to
            // this fragment's lifecycle.
            Glide.with(this).load(icon)
                    .apply(new RequestOptions().transform(new GlideCircleTransform(getActivity())))
                    .into(logo);
            setText(nickName, name);
            setText(sign, introduce);
            // Stores the same icon as the current user's avatar in PreferenceManager.
            PreferenceManager.getInstance().setCurrentUserAvatar(icon);
        }
    }

    @Override
    public void onRequestFailed() {

    }
}
