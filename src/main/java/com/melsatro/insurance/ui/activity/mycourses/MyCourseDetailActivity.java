/*
 * Shows a purchased course: a header with its name, description, lesson counts, learner count and
 * thumbnail, above a paged list of its lessons that marks the one the player is playing. Loading
 * runs as a chain: initRecyclerView requests course info, both outcomes of that request go on to
 * the invite request, and both outcomes of that one fetch the first lesson page. Pull to refresh
 * and load more reuse the page fetch, with startPage as the cursor they share. share() reads
 * mCourseInfoEntity, which the info request fills, then asks for a share id and hands the result
 * to ShareUtils. A receiver registered in initView and removed in onDestroy follows player
 * broadcasts to move or clear the highlighted lesson.
 */
package com.melsatro.insurance.ui.activity.mycourses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.ListBaseAdapter;
import com.melsatro.insurance.adapter.MyCourseDetailListAdapter;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.CourseInfoEntity;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.IfInvideEntity;
import com.melsatro.insurance.entity.ShareIdEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.utils.ShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import rx.Observer;

/**
 * 已购课程详情
 */


public class MyCourseDetailActivity extends BaseActivity {


    @BindView(R.id.video_preview)
    ImageView mImageViewBg;

    @BindView(R.id.tv_av)
    TextView mAvText;

    @BindView(R.id.try_listener_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Created in initRecyclerView as a MyCourseDetailListAdapter; the code casts it back to that
     * type to set the invite flag and the play index, so assigning another adapter type would fail
     * at those casts.
     */
    protected ListBaseAdapter mListAdapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Next page number to request; reset to 1 on first load and refresh, and raised only after a
     * page arrives and more records remain.
     */
    private int startPage = 1;
    private String mCourseId;
    /**
     * Null until course info arrives, and set back to null when that request fails; share()
     * refuses to run while it is null.
     */
    private CourseInfoEntity mCourseInfoEntity;
    @BindView(R.id.item_home_list_iv)
    ImageView item_home_list_iv;
    @BindView(R.id.item_home_list_title)
    TextView item_home_list_title;
    @BindView(R.id.item_home_list_title2)
    TextView item_home_list_title2;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_num_people)
    TextView tv_num_people;

    /**
     * The status bar setup runs whenever the base class asks for the layout id.
     */
    @Override
    public int intiLayout() {
        setBar();
        return R.layout.activity_my_course_detail;
    }

    @Override
    public void getIntentData(Bundle saveInstanceState) {
        super.getIntentData(saveInstanceState);
        // A fresh start reads the id from the launching intent; a recreated activity reads the
        // copy written in onSaveInstanceState. Every request body and the description screen use
        // this id.
        if (saveInstanceState == null) {
            mCourseId = getIntent().getStringExtra("courseId");
        } else {
            mCourseId = saveInstanceState.getString("courseId");
        }
        // Reported to the application with this course id each time this method runs, including
        // after recreation.
        InsuranceApplication.getInstance().addPoints(1, mCourseId, 6);
    }

    /**
     * The adapter is created before the receiver is registered, so a broadcast never finds
     * mListAdapter unset.
     */
    @Override
    public void initView() {
        initRecyclerView();
        registerBroadCast();
    }

    @Override
    public void initData() {
        initToolBar();
    }


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * The title is cleared so the toolbar shows only the up arrow, which onOptionsItemSelected
     * turns into a back press.
     */
    public void initToolBar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Refresh calls initTryData to restart at page 1 and replace the list; load more appends the
     * page held in startPage.
     */
    public void initRecyclerView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initTryData(mCourseId, REFRESH);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                initTryData(mCourseId, LOAD_MORE);
            }
        });
        mListAdapter = new MyCourseDetailListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mListAdapter);
        // Starts the load chain; the lesson list is fetched only at its end, after the invite
        // request.
        initCourseInfoData();
    }

    public void initCourseInfoData() {
        // The id is placed unquoted, so a course id of 42 gives the body { "courseId":42}.
        String json = "{ \"courseId\":" + mCourseId + "}";
        NetWorks.getCourseInfoData(json, new Observer<CourseInfoEntity>() {

            @Override
            public void onCompleted() {

            }

            // Also reached when onNext fails on a reply without data, so that reply is dropped and
            // share() says so instead of sharing. The lessons still load.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mCourseInfoEntity = null;
                toast(R.string.unknown_error);
                ifInvide();
            }

            @Override
            public void onNext(CourseInfoEntity course) {
                mCourseInfoEntity = course;
                item_home_list_title.setText("" + course.getData().getCourseName());
                item_home_list_title2.setText("" + course.getData().getCourseDesc());
                // With 8 of 12 lessons uploaded the line reads 已上8讲/共12讲.
                tv_num.setText("已上" + course.getData().getUploadedCount()
                        + "讲/共" + course.getData().getCoursetimeCount() + "讲");
                tv_num_people.setText(course.getData().getLearnNum() + "人已学过");
                Glide.with(InsuranceApplication.getInstance()).load(course.getData().getCourseThumbnail())
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R
                        .color.img_place_holder).error(R.color.img_place_holder).into(item_home_list_iv);
                // The invite request follows only after the header is filled; onError calls it
                // too, so the chain goes on whatever this request returns.
                ifInvide();
            }
        });
    }

    /**
     * Fetches whether the course offers invitations and passes the flag to the adapter before the
     * first lesson page loads, so the rows are drawn with it. Either outcome leads to initTryData
     * with FIRST_LOADING; on failure the flag is simply not set.
     */
    public void ifInvide() {
        String json = "{ \"courseId\":" + mCourseId + "}";
        NetWorks.ifInvide(json, new Observer<IfInvideEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                initTryData(mCourseId, FIRST_LOADING);
            }

            @Override
            public void onNext(IfInvideEntity ifInvideEntity) {
                ((MyCourseDetailListAdapter) mListAdapter).setIfInvide(ifInvideEntity.getData().getIfInvite());
                initTryData(mCourseId, FIRST_LOADING);
            }
        });
    }

    /**
     * Fetches one page of 20 lessons; flag decides whether the spinner shows and whether the page
     * replaces or extends the list.
     */
    public void initTryData(String courseId, final int flag) {
        if (flag == FIRST_LOADING) {
            showLoading(R.string.being_loading);
        }
        // Refresh and first load always ask for page 1; load more uses whatever page the last
        // success advanced to.
        if (flag == FIRST_LOADING || flag == REFRESH) {
            startPage = 1;
        }

        Log.e("courseid", courseId);
        String json = "  {\n" +
                "    \"courseId\": " + courseId + ",\n" +
                "    \"pageNo\":" + startPage + ",\n" +
                "    \"pageSize\":20\n" +
                "  }";
        NetWorks.getCourseTimeInfoData(json, new Observer<CourseTimeEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure both refresh indicators are stopped and startPage is left alone, so
                // the next load more asks for the same page again.
                e.printStackTrace();
                cancelLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(CourseTimeEntity course) {
                cancelLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Any other code leaves the list untouched, though the spinner and indicators have
                // already been stopped above.
                if (course.getCode() == 200) {
                    if (flag == FIRST_LOADING || flag == REFRESH) {
                        mListAdapter.setDataList(course.getData().getList());
                    } else {
                        mListAdapter.addAll(course.getData().getList());
                    }
                    // Paging stops once the adapter holds every record. If the adapter counts one
                    // row per lesson, with 45 records page 1 gives 20 rows, 45 > 20 so startPage
                    // becomes 2; page 2 gives 40 and startPage becomes 3; page 3 gives 45 and load
                    // more is turned off.
                    if (course.getData().getTotalRecords() > mListAdapter.getItemCount()) {
                        startPage++;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    // The lesson whose coursetimeId matches the player's current track id is
                    // searched for in the whole list, not just the new page, so the mark is found
                    // again after appends and refreshes.
                    List<CourseTimeEntity.DataBean.ListBean> list = mListAdapter.getmDataList();
                    MusicTrack track = MusicClient.getCurrentTrack();
                    if (track != null) {
                        String id = track.getSong_id();
                        if (!TextUtils.isEmpty(id)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (id.equals(list.get(i).getCoursetimeId())) {
                                    // Only a track that is playing is marked here; on a paused
                                    // match the loop goes on to later rows.
                                    if (MusicClient.isPlaying()) {
                                        ((MyCourseDetailListAdapter) mListAdapter).setPlayIndex(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // One redraw covers the new data and any new play index.
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and the item is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applied only on Lollipop and later, where setStatusBarColor exists; older versions keep the
     * default bar.
     */
    public void setBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // lay the content out behind the status bar
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // make the status bar transparent
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    public void setBar2() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.home_tv_right), true);
    }

    /**
     * The description row opens the course detail screen with the same id; the share button runs
     * share().
     */
    @OnClick({R.id.share, R.id.ll_course_desc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_course_desc:
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("courseId", mCourseId);
                startActivity(intent);
                break;
            case R.id.share:
                share();
                break;
            default:
                break;
        }
    }

    public void share() {
        // course info has not been loaded yet
        if (mCourseInfoEntity == null) {
            toast(R.string.unknown_error);
            return;
        }

        // goodsId is quoted as a string in this body, unlike courseId in the other requests.
        String json = "{\n" +
                "    \"goodsId\":\"" + mCourseInfoEntity.getData().getGoodsId() + "\"" +

                "}";
        // Sharing goes ahead on both outcomes of this request: onError always shares, onNext
        // shares only on code 200.
        NetWorks.getCourseShareId(json, new Observer<ShareIdEntity>() {

            @Override
            public void onCompleted() {

            }

            // If the share id can't be fetched, the course is still shared with the plain course
            // URL, no shareId parameter and a null reward text.
            @Override
            public void onError(Throwable e) {
                CourseInfoEntity.DataBean dataBean = mCourseInfoEntity.getData();
                String imgUrl = dataBean.getCoursePhoto();
                String title = dataBean.getCourseName();
                String desc = dataBean.getCourseDesc();
                String teacherName = dataBean.getLectorName();
                String teacherTitle = dataBean.getNickname();
                String teacherImg = dataBean.getCourseThumbnail();
                String url = ServerInfo.SHARE_URL_COURSE_PRE + mCourseInfoEntity.getData().getCourseId();
                // With 120 learners, 10 lessons and 99 as the amount, this reads - 120人次已学习 | 共10讲
                // | 99元 -.
                String price = "- " + dataBean.getLearnCount() + "人次已学习 | 共" +
                        dataBean.getCoursetimeCount() + "讲 | " + dataBean.getGoodsAmount() + "元 -";
                ShareUtils.shareUrl2(MyCourseDetailActivity.this, imgUrl, url, title, desc, teacherImg, teacherName, teacherTitle, price, null, mCourseInfoEntity.getData().getCourseId());
            }

            @Override
            public void onNext(ShareIdEntity entity) {
                if (entity.getCode() == 200) {
                    CourseInfoEntity.DataBean dataBean = mCourseInfoEntity.getData();
                    String imgUrl = dataBean.getCoursePhoto();
                    String title = dataBean.getCourseName();
                    String desc = dataBean.getCourseDesc();
                    String teacherName = dataBean.getLectorName();
                    String teacherTitle = dataBean.getNickname();
                    String teacherImg = dataBean.getCourseThumbnail();
                    // The share id is appended as a query parameter, so the shared link carries
                    // it.
                    String url = ServerInfo.SHARE_URL_COURSE_PRE + mCourseInfoEntity.getData().getCourseId() + "&shareId=" + entity.getData().getShareId();

                    String price = "- " + dataBean.getLearnCount() + "人次已学习 | 共" +
                            dataBean.getCoursetimeCount() + "讲 | " + dataBean.getGoodsAmount() + "元 -";
                    String award = "";
                    // Reward text is added only when distributionType is nonzero; with a limit of
                    // 5 it begins 分享赚5保贝 and repeats the 5 in its second line. Otherwise an empty
                    // string is passed, not the null used in onError.
                    if (entity.getData().getDistributionType() != 0) {
                        award = "分享赚" + entity.getData().getDistributionLimit() +
                                "保贝\n每成功邀请一位好友购买，得" + entity.getData().getDistributionLimit() + "保贝，上不封顶";
                    }
                    ShareUtils.shareUrl2(MyCourseDetailActivity.this, imgUrl, url, title, desc, teacherImg, teacherName, teacherTitle, price, award, mCourseInfoEntity.getData().getCourseId());
                } else {
                    // Any other code shows the server's message and nothing is shared.
                    Toast.makeText(MyCourseDetailActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Writes the id under the same key that getIntentData reads back when the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", mCourseId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Created once by registerBroadCast and reused if that method runs again.
     */
    MyBroadCaseReceiver myBroadCaseReceiver;

    /**
     * Listens for two player actions: a new track starting and the last track stopping.
     */
    public void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastAction.PLAY_NEW);
        intentFilter.addAction(BroadCastAction.LAST_STOP);
        if (myBroadCaseReceiver == null)
            myBroadCaseReceiver = new MyBroadCaseReceiver();
        registerReceiver(myBroadCaseReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Only unregistered if it was created, which happens in initView.
        if (myBroadCaseReceiver != null)
            unregisterReceiver(myBroadCaseReceiver);
        super.onDestroy();


    }

    /**
     * Receives on the main thread, so it can update the adapter and redraw directly.
     */
    class MyBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Marks the row whose coursetimeId matches the new track's id without checking
            // isPlaying, unlike initTryData; if no row matches, the old mark stays.
            if (action.equals(BroadCastAction.PLAY_NEW)) {
                List<CourseTimeEntity.DataBean.ListBean> list = mListAdapter.getmDataList();
                MusicTrack track = MusicClient.getCurrentTrack();
                if (track != null) {
                    String id = track.getSong_id();
                    if (!TextUtils.isEmpty(id)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (id.equals(list.get(i).getCoursetimeId())) {
                                ((MyCourseDetailListAdapter) mListAdapter).setPlayIndex(i);
                                mListAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }

            } else if (action.equals(BroadCastAction.LAST_STOP)) {
                ((MyCourseDetailListAdapter) mListAdapter).setPlayIndex(-1);
                // The index -1 set just above clears the playing mark, and this redraw shows the
                // change.
                mListAdapter.notifyDataSetChanged();

            }

        }
    }
}
