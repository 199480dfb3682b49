/*
 * Bottom-anchored dialog with five menu entries; a tap on one reports its index, 0 to 4 in layout
 * order, to the listener given to show, and any click then dismisses the dialog. The fourth entry
 * is hidden when the view is built, so taps can only produce 0, 1, 2 or 4.
 */
package com.dralero.him.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.him.R;

/**
 * Description：附近的人筛选条件
 */
public class NearByUserDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnNearByUserDialogListener listener;

    public NearByUserDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // A touch outside the dialog closes it without calling the listener.
        setCanceledOnTouchOutside(true);
        setContentView(initView());
    }

    private View initView() {
        View view = View.inflate(context, R.layout.dialog_near_by_user, null);
        TextView nearbyMenu1 = view.findViewById(R.id.nearbyMenu1);
        TextView nearbyMenu2 = view.findViewById(R.id.nearbyMenu2);
        TextView nearbyMenu3 = view.findViewById(R.id.nearbyMenu3);
        TextView nearbyMenu4 = view.findViewById(R.id.nearbyMenu4);
        TextView nearbyMenu5 = view.findViewById(R.id.nearbyMenu5);
        nearbyMenu1.setOnClickListener(this);
        nearbyMenu2.setOnClickListener(this);
        nearbyMenu3.setOnClickListener(this);
        nearbyMenu4.setOnClickListener(this);
        nearbyMenu5.setOnClickListener(this);
        // Hiding entry four removes index 3 from what the listener can receive, while the other
        // entries keep their indexes.
        nearbyMenu4.setVisibility(View.GONE);
        return view;
    }

    public void show(OnNearByUserDialogListener listener) {
        this.listener = listener;
        // Calling this while showing only swaps the listener; the window is sized once, after the
        // first show creates the content.
        if (!isShowing()) {
            show();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = DisplayUtils.getDisplayWidth(context);//宽度为屏幕宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        // Each entry maps to a fixed index; the listener must already be set through
        // show(listener).
        switch (v.getId()) {
            case R.id.nearbyMenu1:
                listener.OnSelected(0);
                break;
            case R.id.nearbyMenu2:
                listener.OnSelected(1);
                break;
            case R.id.nearbyMenu3:
                listener.OnSelected(2);
                break;
            case R.id.nearbyMenu4:
                listener.OnSelected(3);
                break;
            case R.id.nearbyMenu5:
                listener.OnSelected(4);
                break;
        }
        // Closing follows every click, after the listener has run.
        closeDialog();
    }

    private void closeDialog() {
        dismiss();
    }

    public interface OnNearByUserDialogListener {
        void OnSelected(int position);
    }
}
