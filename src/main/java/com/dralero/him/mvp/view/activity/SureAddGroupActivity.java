/*
 * Shows a group's title, creation date and member count for the "gid" extra, and on the join
 * button sends a join request built from the "fuid" extra and the logged-in user's uid. A status-0
 * join reply triggers a fetch of the user's group list, which replaces the local QunZu table. The
 * reply's groupId for this gid is then used to open ChatActivity, and this screen closes. All
 * three requests go into the shared `requests` subscription, which onDestroy unsubscribes, so
 * replies that arrive after the screen is gone are dropped.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.GetGroupInfoResponse;
import com.dralero.him.bean.GroupListResponse;
import com.dralero.him.mvp.IBasePresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.him.orm.QunZu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SureAddGroupActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.rightTitle)
    TextView rightTitle;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.createTime)
    TextView createTime;
    @BindView(R.id.totalNum)
    TextView totalNum;
    @BindView(R.id.add2)
    TextView add2;

    /**
     * gid and fuid come from the intent in init. gname is set only when a group-info reply is
     * filled in, and is reused for the success toast and the chat title.
     */
    private String gid,fuid,size,gname;

    private List<String> images = new ArrayList<>();
    /** The requests in flight, cancelled when the screen goes. */
    private final CompositeSubscription requests = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sure_add_group;
    }

    @Override
    public void init() {
        fuid = getIntent().getStringExtra("fuid");
        gid = getIntent().getStringExtra("gid");
        // Without a gid no lookup is made, so the name, date and count views keep their layout
        // text and gname stays null.
        if (gid != null) {
            getInfoByGid(gid);
        }
        titleCenter.setText("加入群聊");
    }
    private void getInfoByGid(String gid) {
        // Capacity 1 because the map holds the single "gid" key.
        Map<String,String> map=new HashMap<>(1);
        map.put("gid",gid);
        // The request runs on the io scheduler and results come back on the main thread so
        // fillView can touch views. Adding it to requests lets onDestroy cancel it.
        requests.add(RetrofitTools.getManager().getGroupInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetGroupInfoResponse>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("tag", "getGroupInfo onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged; the screen stays blank and the join
                        // button remains usable.
                        LogUtils.e("tag", "getGroupInfo onError");
                    }

                    @Override
                    public void onNext(GetGroupInfoResponse bean) {
                        LogUtils.e("tag", "getGroupInfo onNext");
                        // Only status 0 is treated as success; any other status leaves the views
                        // unchanged.
                        if (bean != null && bean.getStatus() == 0) {
                            fillView(bean);
                        }
                    }
                }));
    }

    /**
     * Each server field passes through StringUtils.convertString before display, and the title is
     * also kept in gname for the join flow.
     */
    private void fillView(GetGroupInfoResponse bean) {
        GetGroupInfoResponse.DataBean data = bean.getData();
        if (data != null) {
            String peopleNum = data.getCount();
            gname=StringUtils.convertString(data.getTitle());
            name.setText(StringUtils.convertString(data.getTitle()));
            createTime.setText("创建于：" + StringUtils.convertString(data.getDates()));
            // The count is wrapped in literal text, e.g. a count of "12" shows as "共12人".
            totalNum.setText("共" + StringUtils.convertString(peopleNum) + "人");
        }
    }

    @Override
    protected IBasePresenter getPresenter() {
        // There is no presenter; every request on this screen goes straight through RetrofitTools.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super drops pending replies, so no callback can fill views, save
        // groups or start ChatActivity after destroy.
        requests.unsubscribe();
        super.onDestroy();
    }


    @OnClick({R.id.back, R.id.add2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.add2:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * The "uid" key carries the fuid extra, while "fuids" carries the local user's id from
     * DBUtils.
     */
    private void submit() {
        Map<String,String> map=new HashMap<>();
        map.put("uid",fuid);
        map.put("fuids",DBUtils.getUid());
        map.put("gid",gid);
        requests.add(RetrofitTools.getManager().requestJoinPeople(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RequestJoinApi>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("tag","requestJoinPeople onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("tag","requestJoinPeople onError");
                        // Only a failed request shows "加入失败". A reply with a nonzero status ends
                        // silently, with no toast and no group refresh.
                        showToast("加入失败");
                    }

                    @Override
                    public void onNext(RequestJoinApi bean) {
                        LogUtils.e("tag","requestJoinPeople onNext");
                        // Only a status-0 join moves on to refreshing the group list, which is
                        // where the chat is opened.
                        if(bean!=null&&bean.getStatus()==0){
                           getGroupList();
                        }
                    }
                }));
    }
    private void getGroupList() {
        // When the stored uid is the empty string nothing is requested, so neither the success
        // toast nor the chat appears.
        if(!"".equals(DBUtils.getUid())) {
            Map<String, String> map = new HashMap<>();
            map.put("uid",DBUtils.getUid());
            // subscribeOn applies to the source wherever it sits in the chain, so the work still
            // runs on io and callbacks on the main thread.
            requests.add(RetrofitTools.getManager().getGroupListList(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<GroupListResponse>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.e("tag", "获取群聊onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the local QunZu table is left untouched and the user stays
                            // here with no message.
                            LogUtils.e("tag", "获取群聊onError");
                        }

                        @Override
                        public void onNext(GroupListResponse groupListResponse) {
                            LogUtils.e("tag", "获取群聊onNext");
                            // All rows are cleared before the new list is saved, so the table ends
                            // up mirroring this reply rather than merging with old data.
                            DataSupport.deleteAll(QunZu.class);


                            List<GroupListResponse.DataBean> data = groupListResponse.getData();
                            // groupId stays "1" when no entry's gid matches this gid, and that
                            // value is then passed to the chat.
                            String groupId="1";
                            for (int i = 0; i < data.size(); i++) {
                                GroupListResponse.DataBean item = data.get(i);
                                //数据持久化
                                QunZu g = new QunZu();
                                g.title = item.getTitle();
                                g.gid = item.getGid();
                                g.groupId = item.getGroupId();
                                // The gid match selects the chat id. For example, entries gid
                                // "7"/groupId "abc" and gid "9"/groupId "def", when joining gid
                                // "9", open chat "def".
                                if(item.getGid()!=null&&item.getGid().equals(gid)){
                                    groupId=item.getGroupId();
                                }

                                g.save();
                            }
                            // The table is read back only to log how many rows were saved.
                            List<QunZu> groups = DataSupport.findAll(QunZu.class);
                            Log.e("tag", "保存后群组大小：" + groups.size());
                            showToast("加入成功!"+StringUtils.convertString(gname));
                            Intent intent = new Intent(SureAddGroupActivity.this, ChatActivity.class);
                            intent.putExtra("chatType",2);
                            // The chat receives the matched groupId, not gid, as its userId.
                            intent.putExtra("userId", groupId);
                            intent.putExtra("remarkname", StringUtils.convertString(gname));
                            startActivityForResult(intent, 0);
                            // Finishing right after the start removes this screen, so backing out
                            // of the chat skips it.
                            finish();
                        }
                    }));
        }

    }
}
