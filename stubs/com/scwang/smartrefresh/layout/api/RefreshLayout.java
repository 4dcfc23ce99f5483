// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout, not served): the refresh layout as the app
// holds it (implemented by the SmartRefreshLayout view).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableLoadMore(boolean enabled);

    /** Shows the refreshing header and calls onRefresh, as if pulled down. */
    void autoRefresh();

    void finishRefresh();

    void finishLoadMore();
}
