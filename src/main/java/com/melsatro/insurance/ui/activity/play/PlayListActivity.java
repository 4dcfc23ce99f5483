/*
 * Shows the list of music entries for one course, loaded from the network into a vertical
 * RecyclerView. BaseActivity.onCreate calls intiLayout, getIntentData, initView and initData in
 * that order. getIntentData takes the course id from the launch intent, or from saved state after
 * recreation. initData then builds the list and requests the course's first page.
 * onSaveInstanceState writes the id back so a recreated screen asks for the same course.
 */
package com.melsatro.insurance.ui.activity.play;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.ListBaseAdapter;
import com.melsatro.insurance.adapter.PlayMusicListAdapter;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.MusicEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import java.util.List;

import rx.Observer;

public class PlayListActivity extends BaseActivity {

    @BindView(R.id.try_listener_recyclerView)
    RecyclerView mRecyclerView;

    private List<MusicEntity> list;
    private String mCourseId;
    /**
     * Created in initRecyclerView before the request is sent, so onNext can use it without a null
     * check.
     */
    protected ListBaseAdapter mListAdapter;

    @Override
    public int intiLayout() {
        // Runs inside BaseActivity.onCreate before setContentView, giving a white status bar with
        // dark icons.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_play_list;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A null bundle means a fresh launch. Otherwise the id comes from the value saved under
        // the same key in onSaveInstanceState.
        if (savedInstanceState == null) {
            mCourseId = getIntent().getStringExtra("course_id");
        } else {
            mCourseId = savedInstanceState.getString("course_id");
        }
    }

    @Override
    public void initView() {
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        // Returning false makes BaseActivity skip its tint setup, so the status bar styling from
        // intiLayout stays.
        return false;
    }

    @Override
    public void initData() {
        Log.e("playList", mCourseId);
        initRecyclerView();
    }

    public void initRecyclerView() {
        mListAdapter = new PlayMusicListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mListAdapter);
        initTryData(mCourseId);
    }

    public void initTryData(String courseId) {
        // The body asks for page 1 with up to 100 items. For an id of 42 it reads {"courseId": 42,
        // "pageNo":1, "pageSize":100}, with the id inserted as written.
        String json = "  {\n" +
                "    \"courseId\": "+courseId+",\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":100\n" +
                "  }";
        NetWorks.getCourseTimeInfoData(json, new Observer<CourseTimeEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                toast(R.string.unknown_error);
            }

            @Override
            public void onNext(CourseTimeEntity course) {
                // Replaces the adapter's data with this response's list. onError only tells the
                // user, so the list keeps whatever it held before.
                mListAdapter.setDataList(course.getData().getList());
            }

        });
    }

    @OnClick(R.id.zuji_con)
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
        outState.putString("course_id", mCourseId);
        super.onSaveInstanceState(outState);
    }
}
