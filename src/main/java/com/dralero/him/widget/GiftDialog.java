/*
 * Bottom-anchored dialog listing gifts in a six-column grid; a tap posts a send request for the
 * current user, the fuid from setFuid and that gift's gid, and at once reports gid and fuid to the
 * listener passed to show. Content is built on first show, so setData may run before or after: it
 * refills the list the adapter was given and refreshes the grid once the adapter exists. On the
 * reply, status 0 toasts the server message and closes the dialog; anything else toasts the
 * message and leaves it open.
 */
package com.dralero.him.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.him.R;
import com.dralero.him.bean.DeleteGroupResponse;
import com.dralero.him.bean.MyGiftResponse;
import com.dralero.him.net.RetrofitTools;
import com.dralero.him.orm.DBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description：送礼物弹框界面
 */
public class GiftDialog extends Dialog {
    private OnGiftDialogListener listener;
    private Context context;
    private String fuid;
    /**
     * One list whose contents setData replaces in place, so the reference handed to the adapter in
     * initView stays the one that gets refreshed.
     */
    private List<MyGiftResponse.DataBean> data = new ArrayList<>();
    private CustomAdapter adapter;

    public GiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // A touch outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
        setContentView(initView());
    }

    private View initView() {
        View view = View.inflate(context, R.layout.dialog_gift, null);
        RecyclerView recyclerView = view.findViewById(R.id.gift_list_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CustomAdapter(R.layout.activity_my_gift_item);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //礼物的ID
                MyGiftResponse.DataBean da = (MyGiftResponse.DataBean) adapter.getItem(position);
                // The request starts and the listener is called in the same tap, so the listener
                // hears of the choice before the server replies, and even if it fails.
                sendGift(da.getGid());
                // listener is whatever show(listener) stored, so the dialog must be opened through
                // that overload before a tap.
                listener.OnSelected(da.getGid(),fuid);
            }
        });
        return view;
    }

    /**
     * 设置要显示的数据列表
     */
    public void setData(List<MyGiftResponse.DataBean> list) {
        // list must be non-null; old items are dropped before the new ones are added.
        data.clear();
        data.addAll(list);
        // Once the dialog is built, its grid shows the new list at once.
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    /**
     * 接收方的用户ID
     */
    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void show(OnGiftDialogListener listener) {
        this.listener = listener;
        // When already showing, only the listener is replaced and the window is left as it is.
        if (!isShowing()) {
            show();
            // The attributes are set after show() because the first show builds the content
            // through onCreate; the height wraps the content and the window is pinned to the
            // bottom edge.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = DisplayUtils.getDisplayWidth(context);//宽度为屏幕宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void closeDialog() {
        dismiss();
    }

    public interface OnGiftDialogListener {
        void OnSelected(String gid,String fuid);
    }



    private class CustomAdapter extends BaseQuickAdapter<MyGiftResponse.DataBean, BaseViewHolder> {

        public CustomAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyGiftResponse.DataBean item) {
            TextView t = helper.getView(R.id.giftPrice);
            // The gift's doudou value is shown as its price.
            t.setText(StringUtils.convertString(item.getDoudou()));
            ImageView giftIcon = helper.getView(R.id.giftIcon);
            Glide.with(context).load(item.getPath()).into(giftIcon);
        }
    }


    /**
     * 发送礼物
     */
    private void sendGift(String gid ) {
        Map<String, String> params = new HashMap<>();
        // uid is an empty string when no user is stored locally.
        params.put("uid", DBUtils.getUid());
        params.put("fuid", fuid);
        params.put("gid", gid);
        // The request runs on the io scheduler and its callbacks return on the main thread, where
        // Toast and dismiss must run.
        RetrofitTools.getManager().sendGift(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DeleteGroupResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("tag", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e("tag", "onError");
                        Toast.makeText(context, "赠送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DeleteGroupResponse deleteGroupResponse) {
                        Log.e("tag", "onNext");
                        // Status 0 is taken as success.
                        if (deleteGroupResponse != null && deleteGroupResponse.getStatus() == 0) {
                            Toast.makeText(context, deleteGroupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            GiftDialog.this.dismiss();
                        } else {
                            Toast.makeText(context, deleteGroupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
