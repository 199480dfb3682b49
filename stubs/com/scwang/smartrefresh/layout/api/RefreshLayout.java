package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves: what a
 * refresh container offers to the screen and to its listener.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Starts a refresh as a pull-down would; false when one is already running. */
    boolean autoRefresh();

    /** Starts a load-more as a pull-up would; false when one is already running. */
    boolean autoLoadMore();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();
}
