/*
 * Lists the courses of one course type, ten per page, with pull-to-refresh and load-more. The type
 * id and screen title come from the intent or from saved state in getIntentData and are written
 * back in onSaveInstanceState, so they survive recreation. initData sends the type, page number
 * and a putawayStatus of 2 through NetWorks.getMoreCourse, then replaces the adapter's list on
 * first load or refresh and appends to it on load-more. Load-more stays enabled only while the
 * server's total exceeds the number of rows held.
 */
package com.melsatro.insurance.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.HomeMoreListAdapter;
import com.melsatro.insurance.adapter.ListBaseAdapter;
import com.melsatro.insurance.entity.InsuranceNewEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.utils.RecycleViewItemDecoration;
import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rx.Observer;

public class MoreCourseActivity extends BaseActivity {
    /**
     * Page to request next; reset to 1 on first load and refresh, and advanced only by a reply
     * that leaves records still to fetch.
     */
    private int startPage = 1;
    protected ListBaseAdapter mListAdapter;
    private String mCourseSortId;
    private String mTitle;
    @BindView(R.id.mdrt_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.top_left_txt)
    TextView top_left_txt;

    @Override
    public int intiLayout() {
        // Sets a transparent status bar with dark icons before returning the layout id.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_dashi_detail;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A fresh start reads the course sort id and title from the intent; a restore reads them
        // from the keys written in onSaveInstanceState, so both places must use the same key names.
        if (savedInstanceState == null) {
            mCourseSortId = getIntent().getStringExtra("courseSortId");
            mTitle = getIntent().getStringExtra("title");
        } else {
            mCourseSortId = savedInstanceState.getString("courseSortId");
            mTitle = savedInstanceState.getString("title");
        }
    }

    @Override
    public void initView() {
        // mTitle is set in getIntentData, which must have run before initView for the title to
        // appear.
        top_left_txt.setText(mTitle);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData(REFRESH);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                initData(LOAD_MORE);
            }
        });
        mListAdapter = new HomeMoreListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewItemDecoration(getResources().getDimensionPixelSize(R.dimen.list_space)));
        mRecyclerView.setAdapter(mListAdapter);


    }

    @Override
    public void initData() {
        initData(FIRST_LOADING);
    }

    public void initData(final int flag) {
        if (flag == FIRST_LOADING) {
            showLoading(R.string.being_loading);
        }
        if (flag == FIRST_LOADING || flag == REFRESH) {
            startPage = 1;
        }
        // mCourseSortId is concatenated into a quoted JSON string, so a null id is sent as the
        // text "null".
        String json = "{\n" +
                "    \"courseType\":\"" + mCourseSortId + "\",\n" +
                "    \"pageNo\":" + startPage + ",\n" +
                "    \"pageSize\":10,\n" +
                "    \"putawayStatus\":2" +
                "  }";
        NetWorks.getMoreCourse(json, new Observer<InsuranceNewEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure stops the loading dialog and both indicators without moving startPage,
                // so a retry asks for the same page.
                cancelLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                e.printStackTrace();
            }

            @Override
            public void onNext(final InsuranceNewEntity bean) {
                cancelLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // First load and refresh replace the rows; load-more appends them.
                if (flag == FIRST_LOADING || flag == REFRESH) {
                    mListAdapter.setDataList(bean.getData().getList());
                } else {
                    mListAdapter.addAll(bean.getData().getList());
                }


                // 分页
                if (bean.getData().getTotalRecords() > mListAdapter.getItemCount()) {
                    // With 25 total records the adapter holds 10 rows after page 1 and 20 after
                    // page 2, so startPage advances twice; after page 3 it holds 25, 25 > 25 fails
                    // and load-more is switched off.
                    startPage++;
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @OnClick({R.id.zuji_con})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuji_con:
                // The zuji_con view closes the screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes both values so a recreated activity can restore them; a null id or title is
        // stored as null.
        outState.putString("courseSortId", mCourseSortId);
        outState.putString("title", mTitle);
        super.onSaveInstanceState(outState);
    }
}
