/*
 * A paged list of system messages. getParams_2 builds the request for the page held in pageIndex,
 * and notifyAdapter replaces the list on page 1 and appends on later pages. Scrolling to the end
 * raises pageIndex until pageTotal is reached, and onRequestFailed steps it back so a failed page
 * is asked for again. Tapping a row opens SystemMessageDetailActivity with its nid. A row's delete
 * button confirms first, then calls the server directly; on success it reloads from page 1, so the
 * reply replaces the list.
 */
package com.dralero.him.mvp.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralero.him.R;
import com.dralero.him.base.BaseActivity;
import com.dralero.him.bean.SystemMessageDetailDelResponse;
import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.mvp.contact.SystemMessageContact;
import com.dralero.him.mvp.presenter.SystemMessagePresenter;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;
import com.dralero.lib.widget.MultipleStatusView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/activity/SystemMessageActivity")
public class SystemMessageActivity extends BaseActivity implements SystemMessageContact.SystemMessageView,
        BaseQuickAdapter.RequestLoadMoreListener   {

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
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    /**
     * init calls this field directly, so it must already be set through getPresenter before init
     * runs.
     */
    private SystemMessageContact.SystemMessagePresenter presenter;
    private CustomAdapter adapter;

    /**
     * pageIndex is the 1-based page being requested. pageTotal starts at 1 so no further page is
     * requested until page 1's reply supplies list_page.
     */
    private int pageIndex=1;
    private int pageTotal=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void init() {
        titleCenter.setText("系统消息");
        initAdapter();
        presenter.getList();
    }

    @Override
    public void onRequestSuccess() {
    }
    @Override
    public void onRequestFailed() {
        // Undoes the increment from onLoadMoreRequested. For example, if page 3 fails pageIndex
        // returns to 2 and the next scroll asks for 3 again. Page 1 is never lowered.
        if(pageIndex>1){
            pageIndex--;
        }
    }

    @Override
    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CustomAdapter(R.layout.activity_system_message_item);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Items animate only the first time they appear, not again on rebinding.
        adapter.isFirstOnly(true);
        // Load-more requests reach onLoadMoreRequested while the list scrolls to its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at the tapped position is cast to read its nid; the detail screen reads
                // that "nid" extra.
                SystemMessageResponse.DataBean dataBean = (SystemMessageResponse.DataBean) adapter.getItem(position);
                Intent intent=new Intent(SystemMessageActivity.this,SystemMessageDetailActivity.class);
                intent.putExtra("nid",dataBean.getNid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void notifyAdapter(SystemMessageResponse response) {
        if(pageIndex==1){
            // Only page 1 sets pageTotal and replaces the data. This covers both the first load
            // and the reload after a delete.
            pageTotal=response.getList_page();
            adapter.setNewData(response.getData());
            if(response.getData().size()==0){
                // An empty first page switches to the empty state.
                showEmpty();
            }
        }else{
            // Later pages are appended after what is already shown.
            adapter.addData(response.getData());
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // With pageTotal 3, successive scrolls raise pageIndex 1→2→3, and the next scroll calls
        // loadMoreEnd instead of requesting.
        if(pageIndex<pageTotal) {
            pageIndex++;
            presenter.getList();
        }else{
            adapter.loadMoreEnd();
        }
    }
    @Override
    public Map<String, String> getParams_2() {
        Map<String,String> map=new HashMap<>();
        // The page number is sent as a string, together with the fixed "content" value and the
        // current uid.
        map.put("pageIndex",""+pageIndex);
        map.put("content","1");
        map.put("uid",DBUtils.getUid());
        return map;
    }

    @Override
    public void loadMoreComplete() {
        // Clears the loading footer so the adapter can raise the next load-more request.
        adapter.loadMoreComplete();
    }

    @Override
    public SystemMessageContact.SystemMessagePresenter getPresenter() {
        // Created lazily once, and the same instance is returned on later calls.
        if (presenter == null) {
            presenter = new SystemMessagePresenter(this);
        }
        return presenter;
    }


    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.add:
                // The add icon has no action on this screen.
                break;
            default:
                break;
        }
    }
    private class CustomAdapter extends BaseQuickAdapter<SystemMessageResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SystemMessageResponse.DataBean item) {
            helper.setText(R.id.productNum, item.getTitle());
            helper.setText(R.id.textView6, item.getDates());
            TextView del = helper.getView(R.id.del);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(item.getNid());
                }
            });
        }
    }

    private void delete(final String nid) {
        // Only the positive button sends the deletion; the negative one just closes the dialog.
        new MaterialDialog.Builder(this)
                .title("是否删除")
                .positiveText("确定")
                .negativeText("取消")

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteMessage(nid);
                    }
                })
                .show();
    }
    private void deleteMessage(String nid) {
        Map<String,String > params=new HashMap<>();
        params.put("uid", DBUtils.getUid());
        params.put("nid", nid);
        // This request is not kept anywhere, so it is not cancelled when the screen closes.
        RetrofitTools.getManager().deleteSysMessage(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SystemMessageDetailDelResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("tag", "deleteSysMessage onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e("tag", "deleteSysMessage onError");
                        showToast("删除失败");
                    }

                    @Override
                    public void onNext(SystemMessageDetailDelResponse deleteGroupResponse) {
                        Log.e("tag", "deleteSysMessage onNext");
                        // A status of 0 means deleted; the list is then refetched rather than the
                        // row being removed locally.
                        if(deleteGroupResponse!=null&&deleteGroupResponse.getStatus()==0){
                            showToast("删除成功！");
                            // Reloads from page 1, so the reply replaces the list.
                            pageIndex = 1;
                            presenter.getList();
                        }else{
                            // Any other reply shows the server's msg text.
                            Toast.makeText(SystemMessageActivity.this, deleteGroupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
