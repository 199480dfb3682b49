/*
 * Add-friend hub with two entries: one opens the search-by-account screen, the other launches the
 * QR scanner and waits for its result. onActivityResult parses the scanned text as CodeJson. Type
 * "1" opens the friend-data screen for that user, marked as a stranger unless a local remark
 * exists. Type "2" opens the group-join confirmation with the group id and the inviter id. This
 * screen uses no presenter.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dralero.him.ARouterPath;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.CodeJson;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.zxing.ScanActivity;

import java.lang.reflect.Type;

@Route(path = "/activity/SearchActivity")
public class SearchActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.cardIdLayout)
    TextView cardIdLayout;
    @BindView(R.id.scanLayout)
    LinearLayout scanLayout;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @Override
    protected IBasePresenter getPresenter() {
        // Returning null means this screen has no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void init() {
        titleCenter.setText("添加好友");
    }

    @OnClick({R.id.back, R.id.cardIdLayout, R.id.scanLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.cardIdLayout:
                goToActivity(ARouterPath.getInstance().getSearchFriendPath());
                break;
            case R.id.scanLayout:
                Intent intent = new Intent(this, ScanActivity.class);
                // The scanner's answer comes back to onActivityResult under REQUEST_CODE_SCAN.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
        }
    }

    /**
     * Request code that onActivityResult matches on; any other code falls through the switch and
     * is ignored.
     */
    public static final int REQUEST_CODE_SCAN = 0x0004;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null "result" string extra decide what happens; a
        // missing intent or extra does nothing.
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        // An anonymous TypeToken subclass captures CodeJson as the target type for
                        // Gson.
                        Type type = new TypeToken<CodeJson>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The scanned text is parsed as CodeJson JSON; any other code, such as a web
                        // link, gives no bean and is ignored.
                        CodeJson bean = null;
                        try {
                            bean = gson.fromJson(result, type);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if(bean!=null){
                            String t = bean.getType();
                            // Only types "1" and "2" are handled; any other type, or a null type,
                            // ends here with no navigation.
                            if("1".equals(t)){
                                //获取扫描到的二维码中的用户id（即添加的好友id）
                                boolean isStranger;
                                // A non-empty remark for the scanned user counts as an existing
                                // friend, and only an empty string marks a stranger.
                                if(!"".equals(DBUtils.getFriendRemark(bean.getUser()))){
                                    //已经是好友，显示好友资料
                                    isStranger = false;
                                }else{
                                    isStranger = true;
                                }
                                // Both the stranger flag and the scanned user id travel as extras,
                                // as "isStranger" and "fuid".
                                ARouter.getInstance().build(ARouterPath.getInstance().getFriendDataPath()).withBoolean("isStranger",isStranger).withString("fuid", bean.getUser()).navigation();
                            }else if("2".equals(t)){
                                //群号
                                //获取扫描到的二维码中的群号id（即添加的群id）
                                String gid = bean.getUser();
                                //邀请人的id
                                String fuid = bean.getParentUserId();
                                // The group id comes from the code's user field and the inviter
                                // from parentUserId. They are passed to the confirmation screen as
                                // "gid" and "fuid".
                                Intent intent = new Intent(this, SureAddGroupActivity.class);
                                intent.putExtra("gid",gid);
                                intent.putExtra("fuid",fuid);
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
        }
    }
}
