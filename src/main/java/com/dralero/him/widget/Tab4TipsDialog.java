/*
 * A dialog that inflates its tips layout when show(listener) is called and calls the listener from
 * the go button.
 */
package com.dralero.him.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dralero.him.R;

/**
 * Tells a user without a shop that they can apply for one; the go button calls the listener.
 */
public class Tab4TipsDialog extends Dialog {

    public interface OnDialogListener {
        void onGo();
    }

    public Tab4TipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Inflates a fresh content view on each call, then shows the dialog. Touching outside closes
     * it without calling the listener.
     */
    public void show(final OnDialogListener listener) {
        View view = View.inflate(getContext(), R.layout.dialog_tab4_tips, null);
        view.findViewById(R.id.tipsGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onGo();
                }
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
        show();
    }
}
