package com.sincerly.common_util_lib;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * RecyclerView set-up.
 */
public class RecyclerViewHelper {

    /** A vertical list. */
    public static void initVLayoutManager(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
