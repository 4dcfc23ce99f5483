/*
 * Shows a paged list of course-time entries for the course id passed in, fetched from the network
 * thirty at a time, and marks the entry that matches the track the music client is playing.
 * initView wires pull-to-refresh and load-more to initData with a flag. initData resets or keeps
 * the shared startPage counter, and its onNext either replaces or appends the adapter data.
 * Load-more stays enabled only while the server reports more records than the adapter holds. A
 * receiver registered in initView and unregistered in onDestroy keeps the marked row in step with
 * play-new and stop broadcasts.
 */
package com.melsatro.insurance.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.ListBaseAdapter;
import com.melsatro.insurance.adapter.MyCourseDetailListAdapter;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import rx.Observer;

public class MoreInsuranceNewsActivity extends BaseActivity {

    @BindView(R.id.mdrt_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Page number sent with the next request. It is reset to 1 on a first load or refresh and
     * advanced only after a successful response that leaves records still to fetch, so a failed
     * load-more asks for the same page again.
     */
    private int startPage = 1;
    protected ListBaseAdapter mListAdapter;
    /**
     * Read from the "courseSortId" extra or from saved state, and inserted as-is into the JSON
     * request body.
     */
    private String mCourseId;


    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        return R.layout.activity_insurance_new_detail;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A null bundle means a fresh launch, so the id comes from the Intent; after recreation it
        // comes from the value onSaveInstanceState stored under the same key.
        if (savedInstanceState == null) {
            mCourseId = getIntent().getStringExtra("courseSortId");
        } else {
            mCourseId = savedInstanceState.getString("courseSortId");
        }

    }


    @Override
    public void initView() {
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

        mListAdapter = new MyCourseDetailListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mListAdapter);

        // Registered only after the adapter exists, because onReceive reads and updates
        // mListAdapter.
        registerBroadCast();
    }

    @Override
    public void initData() {
        initData(FIRST_LOADING);
    }

    /**
     * FIRST_LOADING shows the loading dialog and restarts at page 1, REFRESH restarts silently,
     * and any other flag such as LOAD_MORE keeps startPage and appends the result.
     */
    public void initData(final int flag) {
        if (flag == FIRST_LOADING) {
            showLoading(R.string.being_loading);
        }
        if (flag == FIRST_LOADING || flag == REFRESH) {
            startPage = 1;
        }

        // Example: course id 12 on page 2 gives a body with courseId 12, pageNo 2 and pageSize 30.
        String body = "  {\n" +
                "    \"courseId\": " + mCourseId + ",\n" +
                "    \"pageNo\":" + startPage + ",\n" +
                "    \"pageSize\":30\n" +
                "  }";

        NetWorks.getCourseTimeInfoData(body, new Observer<CourseTimeEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure both refresh indicators are stopped, and the adapter data and
                // startPage are left unchanged.
                cancelLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                e.printStackTrace();
            }

            @Override
            public void onNext(CourseTimeEntity course) {
                // Both indicators are finished whichever gesture started the request, so neither
                // spinner is left running.
                cancelLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (flag == FIRST_LOADING || flag == REFRESH) {
                    List<CourseTimeEntity.DataBean.ListBean> list = course.getData().getList();
                    // On a fresh first page, the currently playing track is looked up so its row
                    // can be marked again; the first matching index wins.
                    MusicTrack musicTrack = MusicClient.getCurrentTrack();
                    if (musicTrack != null) {
                        String id = musicTrack.getSong_id();
                        if (!TextUtils.isEmpty(id)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (id.equals(list.get(i).getCoursetimeId())) {
                                    // When the matching track is not playing, setPlayIndex is not
                                    // called and the loop goes on, so the adapter keeps its
                                    // previous index.
                                    if (MusicClient.isPlaying()) {
                                        ((MyCourseDetailListAdapter) mListAdapter).setPlayIndex(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Replaces the whole list; the load-more branch below appends instead.
                    mListAdapter.setDataList(course.getData().getList());
                } else {
                    mListAdapter.addAll(course.getData().getList());
                }
                // Example: with 75 total records, after page 1 the adapter holds 30, so startPage
                // becomes 2. After page 3 it holds 75, which is not greater, so load-more is
                // turned off.
                if (course.getData().getTotalRecords() > mListAdapter.getItemCount()) {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuji_con:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key that getIntentData reads back.
        outState.putString("courseSortId", mCourseId);
        super.onSaveInstanceState(outState);
    }


    MyBroadCaseReceiver myBroadCaseReceiver;

    public void registerBroadCast() {
        //广播接收者要接收的 action
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastAction.PLAY_NEW);
        filter.addAction(BroadCastAction.LAST_STOP);
        // Reuses an existing receiver instance rather than creating a second one.
        if (myBroadCaseReceiver == null) {
            myBroadCaseReceiver = new MyBroadCaseReceiver();
        }
        registerReceiver(myBroadCaseReceiver, filter);
    }

    /**
     * On PLAY_NEW it marks the row whose coursetimeId equals the current track's song id. If that
     * track is not in the loaded list, nothing changes. On LAST_STOP it clears the mark with index
     * -1.
     */
    class MyBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unlike onNext, this branch does not check isPlaying before marking the row.
            if (action.equals(BroadCastAction.PLAY_NEW)) {
                List<CourseTimeEntity.DataBean.ListBean> list = mListAdapter.getmDataList();
                MusicTrack musicTrack = MusicClient.getCurrentTrack();
                if (musicTrack != null) {
                    String id = musicTrack.getSong_id();
                    if (!TextUtils.isEmpty(id)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (id.equals(list.get(i).getCoursetimeId())) {
                                ((MyCourseDetailListAdapter) mListAdapter).setPlayIndex(i);
                                mListAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            } else if (action.equals(BroadCastAction.LAST_STOP)) {
                ((MyCourseDetailListAdapter) mListAdapter).setPlayIndex(-1);
                mListAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (myBroadCaseReceiver != null) {
            // Pairs with the registration made in initView.
            unregisterReceiver(myBroadCaseReceiver);
        }
        super.onDestroy();
    }

}
