/*
 * Shows the detail page for one course, whose id comes from the launching Intent or from saved
 * state. Loading is a chain of three requests: course info, then the lesson list, then the
 * comments. Each request starts only from the previous one's onNext. The course intro HTML goes to
 * a worker thread, which hands it to a main-thread Handler; the Handler resizes its images with
 * Jsoup and loads it into a WebView. One click handler covers back, share, free claim, trial play
 * and purchase, and most of these depend on mCourseInfoEntity having been filled. A receiver
 * registered in onCreate and unregistered in onDestroy keeps the highlighted lesson in step with
 * the music player.
 */
package com.melsatro.insurance.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.CommentListAdapter;
import com.melsatro.insurance.adapter.CourseDetailLessonListAdapter;
import com.melsatro.insurance.adapter.ListBaseAdapter;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.CourseInfoEntity;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.LeaveWordEntity;
import com.melsatro.insurance.entity.ShareIdEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.buy.PayActivity;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.utils.ShareUtils;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.melsatro.insurance.widget.maodian.ObservableScrollView;
import com.melsatro.insurance.widget.maodian.ScrollViewTheAnchor;
import com.melsatro.insurance.widget.tablayout.TabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observer;

public class CourseDetailActivity extends AppCompatActivity {
    /**
     * Placeholder view that initView sizes to the screen width and the status bar height, filling
     * the strip that setBar's layout-fullscreen flags let the content draw under.
     */
    @BindView(R.id.status_bar_temp)
    View mStatusBarTemp;
    @BindView(R.id.outside_tab)
    TabLayout mOutsideTab;
    @BindView(R.id.inside_tab)
    TabLayout mInsideTab;
    @BindView(R.id.iv_course_detail_back)
    ImageView mIvCourseDetailBack;
    @BindView(R.id.tv_course_detail_player)
    TextView mTitle;
    @BindView(R.id.course_detail_toolbar)
    AutoRelativeLayout mCourseDetailToolbar;
    @BindView(R.id.sv_aiming_point)
    ObservableScrollView mScrollView;
    @BindView(R.id.aiming_point1)
    TextView mAimingPoint1;
    @BindView(R.id.aiming_point2)
    TextView mAimingPoint2;
    @BindView(R.id.aiming_point3)
    TextView mAimingPoint3;
    @BindView(R.id.introduce_wb)
    WebView mIntroduceWb;
    @BindView(R.id.try_listener_recyclerView)
    RecyclerView mTryListenerRecyclerView;
    @BindView(R.id.comment_recyclerView)
    RecyclerView mCommentRecyclerView;
    /**
     * Anchor views in the same order as the tab labels: three entries here and three in pointText.
     */
    private ArrayList<TextView> mAimingPointList;
    /**
     * Each label becomes one tab on both mInsideTab and mOutsideTab, so index i means the same
     * section on both tab bars and in mAimingPointList.
     */
    private String[] pointText = {"介绍", "试听", "精选留言"};
    /**
     * Declared as ListBaseAdapter but cast to CourseDetailLessonListAdapter in several places, so
     * it must keep holding that type.
     */
    protected ListBaseAdapter mListAdapter;
    @BindView(R.id.all_free)
    TextView mAllFree;
    @BindView(R.id.all_buy)
    TextView mAllBuy;
    /**
     * Spliced unquoted into the JSON request bodies, so it appears there as a bare token; for
     * example, id 42 gives { "courseId":42}.
     */
    private String mCourseId;
    protected ListBaseAdapter mCommentListAdapter;
    MyBroadCaseReceiver myBroadCaseReceiver;
    /**
     * Stays null until a course-info response with code 200 arrives; the share, free and buy click
     * paths check it before use.
     */
    private CourseInfoEntity mCourseInfoEntity;
    @BindView(R.id.coursedetail_title)
    TextView coursedetail_title;
    @BindView(R.id.coursedetail_content)
    TextView coursedetail_content;
    @BindView(R.id.coursedetail_buy)
    TextView coursedetail_buy;
    @BindView(R.id.coursedetail_name)
    TextView coursedetail_name;
    @BindView(R.id.try_course_free_now_tv)
    TextView try_course_free_now_tv;
    @BindView(R.id.buy_course_now_tv)
    TextView buy_course_now_tv;
    @BindView(R.id.video_preview)
    ImageView video_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before the layout is inflated, so the content draws under the
        // transparent status bar from the first frame.
        setBar();
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        // After recreation the id is read from the bundle that onSaveInstanceState filled, not
        // from the Intent.
        if(savedInstanceState==null){
            mCourseId = getIntent().getStringExtra("courseId");
        }else {
            mCourseId=savedInstanceState.getString("courseId");
        }

        // Sits outside the savedInstanceState check, so it runs on every creation, including
        // recreation.
        InsuranceApplication.getInstance().addPoints(1,mCourseId,6);
        registerBroadCast();
        initView();
    }

    private void initView() {

        // The casts require video_preview and mStatusBarTemp to sit directly in a RelativeLayout;
        // the banner takes its pixel size from values held by the application object.
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) video_preview.getLayoutParams();
        bannerParams.width = InsuranceApplication.getInstance().getCourseBannerWidth();
        bannerParams.height = InsuranceApplication.getInstance().getCourseBannerHeight();
        video_preview.setLayoutParams(bannerParams);

        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) mStatusBarTemp.getLayoutParams();
        barParams.width = InsuranceApplication.getInstance().getScreenWidth();
        barParams.height = (int) InsuranceApplication.getInstance().getStatusBarHeight();
        mStatusBarTemp.setLayoutParams(barParams);

        mAimingPointList = new ArrayList<>();
        mAimingPointList.add(mAimingPoint1);
        mAimingPointList.add(mAimingPoint2);
        mAimingPointList.add(mAimingPoint3);

        for (int i = 0; i < pointText.length; i++) {
            addAimingPoint(mInsideTab, pointText[i]);
            addAimingPoint(mOutsideTab, pointText[i]);
        }
        // The instance is not stored, so it is built only for the effects its constructor has on
        // the views passed to it.
        new ScrollViewTheAnchor(mInsideTab, mOutsideTab, mCourseDetailToolbar, mTitle,
                mScrollView, mAimingPointList, this, 50.0F);

        // Starts the request chain. Lessons and comments are requested only after the course info
        // succeeds, because initTryData is called from its onNext.
        initCourseInfoData();
//           构造适配器


        mListAdapter = new CourseDetailLessonListAdapter();
        // Vertical scrolling is turned off so the list lays out all its rows and lets the
        // enclosing ObservableScrollView do the scrolling.
        LinearLayoutManager lessonLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //重写 RecyclerView 的可滚动属性
                return false;
            }
        };
        //设置布局管理器
        mTryListenerRecyclerView.setLayoutManager(lessonLayoutManager);
        //设置适配器
        mTryListenerRecyclerView.setAdapter(mListAdapter);

        mCommentListAdapter = new CommentListAdapter();
        // Same non-scrolling setup as the lesson list, for the same reason.
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //重写 RecyclerView 的可滚动属性
                return false;
            }
        };
        mCommentRecyclerView.setLayoutManager(commentLayoutManager);
        //设置适配器
        mCommentRecyclerView.setAdapter(mCommentListAdapter);

    }

    /**
     * Appends one tab at the end of the bar, so the order of calls sets each tab's index.
     */
    public void addAimingPoint(TabLayout tabLayout, String text) {
        tabLayout.addTab(tabLayout.newTab().setText(text));
    }

    public void initCourseInfoData() {
        // Builds a one-field JSON body from mCourseId. The response arrives as a CourseInfoEntity,
        // and only its onNext carries the chain forward.
        final String json = "{ \"courseId\":" + mCourseId + "}";
        NetWorks.getCourseInfoData(json, new Observer<CourseInfoEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a request failure nothing is shown and the lesson and comment requests never
                // start.
                e.printStackTrace();
            }

            @Override
            public void onNext(final CourseInfoEntity course) {
                // Only code 200 fills the page and sets mCourseInfoEntity; otherwise the server
                // message is toasted and mCourseInfoEntity stays null, so the share, free and buy
                // buttons do nothing for a logged-in user.
                if (course.getCode() == 200) {
                    mCourseInfoEntity = course;
                    // The "" + prefix turns each value into a String; a null value shows as the
                    // text null.
                    mTitle.setText("" + course.getData().getCourseName());
                    coursedetail_title.setText("" + course.getData().getCourseName());
                    coursedetail_content.setText("" + course.getData().getCourseDesc());
                    coursedetail_name.setText("讲师：" + course.getData().getLectorName());

                    // The count shown is the sum of the two sales fields; for example, 100 shown
                    // plus 23 actual gives "已有123人购买".
                    int sales = course.getData().getShowSalesVolume() + course.getData().getActualSalesVolume();
                    coursedetail_buy.setText("已有" + sales + "人购买");
                    // Glide is given the application context, so the load is tied to the
                    // application's lifecycle, not this activity's.
                    Glide.with(InsuranceApplication.getInstance())
                            .load(course.getData().getCoursePhoto())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.color.img_place_holder)
                            .error(R.color.img_place_holder)
                            .into(video_preview);

                    // The worker thread only packs the intro into a Message; the Jsoup parsing and
                    // the WebView load run later in handler on the main thread.
                    new Thread(new HtmlSender(course.getData().getCourseIntro())).start();
                    // isBuy travels with the lesson request so the lesson adapter can be told the
                    // purchase state.
                    initTryData(mCourseId, course.getData().getIsBuy());

                    // The panels change only when isBuy is non-zero; at zero they keep the
                    // visibility set in the layout. Status 1 shows ll_one, 2 shows ll_two, and any
                    // other value shows ll_three.
                    if (course.getData().getIsBuy() != 0) {
                        if (course.getData().getCourseStatus() == 1) {
                            ll_one.setVisibility(View.VISIBLE);
                            ll_two.setVisibility(View.GONE);
                            ll_three.setVisibility(View.GONE);
                        } else if (course.getData().getCourseStatus() == 2) {
                            ll_one.setVisibility(View.GONE);
                            ll_two.setVisibility(View.VISIBLE);
                            ll_three.setVisibility(View.GONE);
                        } else {
                            ll_one.setVisibility(View.GONE);
                            ll_two.setVisibility(View.GONE);
                            ll_three.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    Toast.makeText(CourseDetailActivity.this, course.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.ll_two)
    LinearLayout ll_two;
    @BindView(R.id.ll_three)
    LinearLayout ll_three;
    /**
     * Local copy of the fetched lessons, read by the trial-play button; it is refilled from each
     * lesson response.
     */
    private List<CourseTimeEntity.DataBean.ListBean> list = new ArrayList<>();


    public void initTryData(String courseId, final int isBuy) {
        // Requests page 1 with a page size of 100, so at most the first 100 lessons are listed or
        // offered for trial play.
        final String json = "  {\n" +
                "    \"courseId\": " + courseId + ",\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":100\n" +
                "  }";
        NetWorks.getCourseTimeInfoData(json, new Observer<CourseTimeEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CourseTimeEntity course) {
                // Clearing first means a repeated response replaces the list rather than adding to
                // it.
                list.clear();
                list.addAll(course.getData().getList());

                ((CourseDetailLessonListAdapter)mListAdapter).setIsBuy(isBuy);
                mListAdapter.setDataList(course.getData().getList());
                for (CourseTimeEntity.DataBean.ListBean bean : list){
                    Logger.d("Lessons",bean.getAccessUrl());
                }
                // Comments are requested only after the lessons arrive, keeping the three requests
                // in a fixed order.
                initCommentData(mCourseId);

            }
        });
    }


    public void initCommentData(String courseId) {
        // Asks for the first 100 comments with publishStatus 2 for this course.
        final String json = "  {\n" +
                "    \"courseId\": " + courseId + ",\n" +
                "    \"publishStatus\": 2,\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":100\n" +
                "  }";
        NetWorks.getLeaveWordData(json, new Observer<LeaveWordEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LeaveWordEntity course) {
                // Replaces the comment adapter's rows with this page; a failure leaves the list as
                // it was.
                mCommentListAdapter.setDataList(course.getData().getList());
            }
        });
    }

    /**
     * One handler serves all six bound ids, branching on the clicked view's id.
     */
    @OnClick({R.id.iv_course_detail_back, R.id.iv_course_detail, R.id.all_free, R.id.try_course_free_now_tv,
            R.id.buy_course_now_tv, R.id.all_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_course_detail_back:
                finish();
                break;
            case R.id.iv_course_detail:
                // Nothing happens until the course info has loaded. A logged-in user goes through
                // share(), which first asks the server for a share id. Otherwise the share uses
                // the plain course URL with no award text.
                if (mCourseInfoEntity != null) {
                    CourseInfoEntity.DataBean dataBean = mCourseInfoEntity.getData();
                    boolean login_success = InsuranceApplication.getKeyBoolean("login_success");
                    if (login_success) share();
                    else {
                        String imgUrl = dataBean.getCoursePhoto();
                        String title = dataBean.getCourseName();
                        String desc = dataBean.getCourseDesc();
                        String teacherName = dataBean.getLectorName();
                        String teacherTitle = dataBean.getNickname();
                        String teacherImg = dataBean.getCourseThumbnail();
                        String url = ServerInfo.SHARE_URL_COURSE_PRE + mCourseInfoEntity.getData().getCourseId();
                        // Stats line for the share card; for example, learnCount 350,
                        // coursetimeCount 12 and goodsAmount 99 give "- 350人次已学习 | 共12讲 | 99元 -".
                        String price = "- " + dataBean.getLearnCount() + "人次已学习 | 共"
                                + dataBean.getCoursetimeCount() + "讲 | " + dataBean.getGoodsAmount() + "元 -";
                        ShareUtils.shareUrl2(this, imgUrl, url, title, desc, teacherImg, teacherName, teacherTitle, price, null,mCourseInfoEntity.getData().getCourseId());
                    }
                }
                break;
            case R.id.all_free:

                boolean login_success = InsuranceApplication.getKeyBoolean("login_success");
                // Logged in but course info not loaded: the click does nothing. Not logged in: a
                // toast appears and the login chooser opens.
                if (login_success && mCourseInfoEntity != null) {
                    getFreeCourse(mCourseInfoEntity.getData().getGoodsId());
                } else if (!login_success) {
                    Toast.makeText(this, "您尚未登录，请先登录！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, ChoseLoginActivity.class));
                }
                break;
            case R.id.try_course_free_now_tv:
                // Plays the first lesson whose coursetimeStatus is 0 as a one-track playlist. The
                // inner break leaves only the for loop. If the list is non-empty but no lesson has
                // status 0, nothing happens and no toast is shown.
                if(list !=null && list.size()>0){               for(CourseTimeEntity.DataBean.ListBean bean : list){
                    if(bean.getCoursetimeStatus()==0){

                        // The track fields map lesson data into the player's model: coursetimeId
                        // becomes song_id, the id the receiver later matches against.
                        List<MusicTrack> paths = new ArrayList<>();
                        MusicTrack musicTrack=new MusicTrack();
                        musicTrack.setPath(bean.getAccessUrl());
                        musicTrack.setTitle(bean.getCourseTimeName());
                        musicTrack.setPic_big(bean.getCoursetimePhoto());
                        musicTrack.setPic_small(bean.getCoursetimePhoto());
                        musicTrack.setSong_id(bean.getCoursetimeId());
                        musicTrack.setAlbum_id(bean.getCourseId());
                        musicTrack.setAlbum_title(bean.getCourseName());
                        musicTrack.setLrclink(bean.getDraftContent());
                        musicTrack.setAuthor(bean.getLectorName());
                        musicTrack.setAuthor_pic(bean.getLectorHead());
                        paths.clear();
                        paths.add(musicTrack);

                        // Replaces the player's playlist with this single track and starts it at
                        // index 0.
                        MusicClient.setPlayListAndPlayAt(paths, 0);

                        break;
                    }
                }
                }else {
                    // Shown only when the lesson list is empty, for example before the lesson
                    // request has returned.
                    Toast.makeText(this, "暂时没有试听课时", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.buy_course_now_tv:
                boolean login_success2 = InsuranceApplication.getKeyBoolean("login_success");
                // Same login and loaded-data checks as the free claim. Price and course name are
                // passed as Strings through "" +, while goodsId and courseId pass as returned.
                if (login_success2 && mCourseInfoEntity != null) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("goodsPrice", "" + mCourseInfoEntity.getData().getGoodsAmount());
                    intent.putExtra("courseName", "" + mCourseInfoEntity.getData().getCourseName());
                    intent.putExtra("lectorName", mCourseInfoEntity.getData().getLectorName());
                    intent.putExtra("goodsId", mCourseInfoEntity.getData().getGoodsId());
                    intent.putExtra("courseId", mCourseInfoEntity.getData().getCourseId());
                    startActivity(intent);
                } else if (!login_success2) {
                    Toast.makeText(this, "您尚未登录，请先登录！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, ChoseLoginActivity.class));
                }

                break;
            case R.id.all_buy:
                boolean login_success3 = InsuranceApplication.getKeyBoolean("login_success");
                // Does exactly what the buy_course_now_tv branch does, for the second purchase
                // button.
                if (login_success3 && mCourseInfoEntity != null) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("goodsPrice", "" + mCourseInfoEntity.getData().getGoodsAmount());
                    intent.putExtra("courseName", "" + mCourseInfoEntity.getData().getCourseName());
                    intent.putExtra("lectorName", mCourseInfoEntity.getData().getLectorName());
                    intent.putExtra("goodsId", mCourseInfoEntity.getData().getGoodsId());
                    intent.putExtra("courseId", mCourseInfoEntity.getData().getCourseId());
                    startActivity(intent);
                } else if (!login_success3) {
                    Toast.makeText(this, "您尚未登录，请先登录！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, ChoseLoginActivity.class));
                }
                break;
        }
    }

    public void getFreeCourse(String goodId) {

        // The logged-in account is sent as the cellPhone field, next to the course's goodsId.
        String account = InsuranceApplication.getInstance().getUserInfo().getAccount();

        // Unlike the courseId bodies, both values here are quoted as JSON strings.
        final String json = "{\n" +
                "    \"goodsId\": \"" + goodId + "\",\n" +
                "    \"cellPhone\": \"" + account + "\"\n" +
                "}";
        NetWorks.getFreeToReceive(json, new Observer<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any request failure shows only the generic error string.
                Toast.makeText(getApplicationContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }

            // Code 200 is success: the main screen switches to my courses, purchase status
            // listeners are told to refresh and this screen closes. Any other code toasts msg.
            @Override
            public void onNext(JSONObject course) {
                if (course.getIntValue("code") == 200) {
                    Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    // Reaches the main screen through its static accessor to switch its tab before
                    // this screen closes.
                    MainActivity.getInstance().getTabFragment().selectMyCourses();
                    sendBroadcast(new Intent(BroadCastAction.REFRESH_BUY_COURSE_STATUS));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), course.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Parses the HTML with Jsoup and sets width 100% and height auto on every img, so images scale
     * to the WebView's width. The full serialized document is returned.
     */
    private String getNewContent(String htmltext) {

        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }

        return doc.toString();
    }

    /**
     * 5.0及以上设置状态栏颜色为全透明
     */
    public void setBar() {
        // Only API 21 and above can set a status bar color; on older versions the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * 设置状态栏颜色
     */
    public void setBar2() {
        // Sets a white status bar; the true flag asks StatusBarCompat for dark status bar icons so
        // they stay visible on white.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the id read back by onCreate when the activity is recreated.
        outState.putString("courseId",mCourseId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Expects mCourseInfoEntity to be non-null, which the calling click branch checks. The share
     * id request uses the course's goodsId.
     */
    public void share() {

        String json = "{\n" +
                "    \"goodsId\":\"" + mCourseInfoEntity.getData().getGoodsId() + "\"" +
                "}";
        NetWorks.getCourseShareId(json, new Observer<ShareIdEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // If the share id request fails, the course is still shared, without a shareId in
                // the URL and without award text.
                CourseInfoEntity.DataBean dataBean = mCourseInfoEntity.getData();
                String imgUrl = dataBean.getCoursePhoto();
                String title = dataBean.getCourseName();
                String desc = dataBean.getCourseDesc();
                String teacherName = dataBean.getLectorName();
                String teacherTitle = dataBean.getNickname();
                String teacherImg = dataBean.getCourseThumbnail();
                String url = ServerInfo.SHARE_URL_COURSE_PRE + mCourseInfoEntity.getData().getCourseId();
                String price = "- " + dataBean.getLearnCount() + "人次已学习 | 共"
                        + dataBean.getCoursetimeCount() + "讲 | " + dataBean.getGoodsAmount() + "元 -";
                ShareUtils.shareUrl2(CourseDetailActivity.this, imgUrl, url, title, desc, teacherImg, teacherName, teacherTitle, price, null,mCourseInfoEntity.getData().getCourseId());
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
                    // The server's shareId is appended to the course URL as a query parameter.
                    String url = ServerInfo.SHARE_URL_COURSE_PRE + mCourseInfoEntity.getData().getCourseId() + "&shareId=" + entity.getData().getShareId();
                    String price = "- " + dataBean.getLearnCount() + "人次已学习 | 共"
                            + dataBean.getCoursetimeCount() + "讲 | " + dataBean.getGoodsAmount() + "元 -";
                    String award = "";
                    // Award text appears only when distributionType is non-zero; for example, a
                    // limit of 5 gives "分享赚5保贝…得5保贝…". With type 0 it stays empty, not null.
                    if (entity.getData().getDistributionType() != 0) {
                        award = "分享赚" + entity.getData().getDistributionLimit() + "保贝\n每成功邀请一位好友购买，得" + entity.getData().getDistributionLimit() + "保贝，上不封顶";
                    }
                    ShareUtils.shareUrl2(CourseDetailActivity.this, imgUrl, url, title, desc, teacherImg, teacherName, teacherTitle, price, award,mCourseInfoEntity.getData().getCourseId());
                } else {
                    // Any non-200 code toasts the server message and shares nothing.
                    Toast.makeText(CourseDetailActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 注册广播
     */
    public void registerBroadCast() {
        // Listens only for the player's PLAY_NEW and LAST_STOP actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastAction.PLAY_NEW);
        filter.addAction(BroadCastAction.LAST_STOP);
        // Creates the receiver once and reuses it, so onDestroy unregisters the same instance that
        // was registered.
        if (myBroadCaseReceiver == null) {
            myBroadCaseReceiver = new MyBroadCaseReceiver();
        }
        registerReceiver(myBroadCaseReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver does not outlive the activity.
        if (myBroadCaseReceiver != null) unregisterReceiver(myBroadCaseReceiver);
        super.onDestroy();
    }

    /**
     * Maps player events onto the lesson list's highlight. PLAY_NEW looks up the current track's
     * song_id among the adapter's coursetimeIds and highlights the first match. LAST_STOP clears
     * the highlight with -1.
     */
    class MyBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadCastAction.PLAY_NEW)) {
                // This local list reads the adapter's rows and shadows the field of the same name.
                List<CourseTimeEntity.DataBean.ListBean> list = mListAdapter.getmDataList();
                MusicTrack musicTrack = MusicClient.getCurrentTrack();
                if (musicTrack != null) {
                    String id = musicTrack.getSong_id();
                    // With no current track, an empty id or no matching lesson, the highlight is
                    // left as it was.
                    if (!TextUtils.isEmpty(id)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (id.equals(list.get(i).getCoursetimeId())) {
                                ((CourseDetailLessonListAdapter) mListAdapter).setPlayIndex(i);
                                mListAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }

                }
            } else if (action.equals(BroadCastAction.LAST_STOP)) {
                ((CourseDetailLessonListAdapter) mListAdapter).setPlayIndex(-1);
                mListAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Carries the course intro to handler under the key "value"; run() does no parsing itself.
     */
    public  class HtmlSender implements Runnable{
        String courseIntro;
        public HtmlSender(String courseIntro){
            this.courseIntro=courseIntro;
        }
        @Override
        public void run() {
            Message msg=new Message();
            Bundle data=new Bundle();
            data.putString("value", courseIntro);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
    /**
     * Created by a field initializer, so it binds to the main thread's Looper; handleMessage
     * therefore always runs on the UI thread, where touching mIntroduceWb is allowed even though
     * HtmlSender posts from a worker thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The intro is wrapped in html and body tags before getNewContent resizes its images.
            String val=msg.getData().getString("value");
            String html="<html><body>"+val+"</body></html>";
            // With a null base URL, relative links resolve against about:blank.
            // loadDataWithBaseURL takes the HTML as given, so characters such as # or % need no
            // URL encoding, as they would with loadData.
            mIntroduceWb.loadDataWithBaseURL(null, getNewContent(html), "text/html", "utf-8", null);

        }
    };
}
