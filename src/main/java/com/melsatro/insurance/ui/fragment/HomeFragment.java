/*
 * Builds the app's home screen: a banner carousel, the saying of the day with solar and lunar
 * date, a short news course list, and server-defined course sections. Loading runs as a chain of
 * network calls: banner, then saying, then news module, then its course times, then the course
 * sections. Most steps start the next one on both success and error, and every callback stops the
 * chain once the view is gone. Pull-to-refresh clears the added section views and runs the chain
 * again. A broadcast receiver registered with the view triggers that refresh, or moves the news
 * list's play highlight when playback changes.
 */
package com.melsatro.insurance.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.HomeGridCourseAdapter;
import com.melsatro.insurance.adapter.HomeInsuranceNewsListAdapter;
import com.melsatro.insurance.adapter.HomeListCourseAdapter;
import com.melsatro.insurance.adapter.ListBaseAdapter;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.BannerEntity;
import com.melsatro.insurance.entity.BaoXianJinJuEntity;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.HomeCourseEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.PlayMusicActivity2;
import com.melsatro.insurance.ui.activity.home.AgentWebActivity;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.melsatro.insurance.ui.activity.home.InsuranceSayingActivity;
import com.melsatro.insurance.ui.activity.home.MoreCourseActivity;
import com.melsatro.insurance.ui.activity.home.MoreInsuranceNewsActivity;
import com.melsatro.insurance.ui.base.BaseFragment;
import com.melsatro.insurance.utils.DateUtils;
import com.melsatro.insurance.utils.LunarUtil;
import com.melsatro.insurance.utils.RecycleViewItemDecoration;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.melsatro.insurance.widget.GlideImageLoader;
import com.melsatro.insurance.widget.SpaceItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observer;

public class HomeFragment extends BaseFragment implements OnBannerListener {
    @BindView(R.id.tv_title_one)
    TextView tv_title_one;
    @BindView(R.id.home_baoxianNew_rv)
    RecyclerView home_baoxianNew_rv;
    Unbinder unbinder;
    @BindView(R.id.ll_list_container)
    LinearLayout ll_list_container;
    @BindView(R.id.ll_grid_container)
    LinearLayout ll_grid_container;
    @BindView(R.id.home_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.banner_parent)
    LinearLayout mBannerParent;
    @BindView(R.id.baoxiao_content)
    TextView baoxiao_content;
    @BindView(R.id.baoxiao_title)
    TextView baoxiao_title;
    @BindView(R.id.iv_saying_bg)
    ImageView mIvSayingBg;
    @BindView(R.id.baoxiao_date)
    TextView mBaoxiaoDate;
    @BindView(R.id.baoxiao_week)
    TextView mBaoxiaoWeek;
    /**
     * Registered in finishCreateView through registerBroadCast and unregistered in onDestroyView;
     * it reads bound views and the news adapter, so it only works while the view exists.
     */
    MyBroadCaseReceiver myBroadCaseReceiver;
    private RelativeLayout mBottomView;
    /**
     * Whether the activity's audio controller is shown; the scroll listener flips it so each hide
     * or show animation starts only once per direction change.
     */
    private boolean isBottomShow = true;
    /**
     * Banner entries in the same order as the image URLs passed to the banner, so a click position
     * indexes straight into this list.
     */
    ArrayList<BannerEntity.DataBean.ListBean> mTopPicList;
    /**
     * Shown in the news RecyclerView and also updated by the receiver's play-state broadcasts; it
     * is always a HomeInsuranceNewsListAdapter, which the receiver's casts rely on.
     */
    private ListBaseAdapter mListAdapterBaoXianNew;

    /**
     * Stays null until getInsuranceNewData gets a module with at least one course; until then the
     * news "more" click only shows a toast.
     */
    String mNewsCourseId;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // The banner container is resized to the width and height the application object computed,
        // so the carousel keeps those dimensions whatever the layout file says.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBannerParent.getLayoutParams();
        linearParams.width = InsuranceApplication.getInstance().getHomeBannerWidth();
        linearParams.height = InsuranceApplication.getInstance().getHomeBannerHeight();
        mBannerParent.setLayoutParams(linearParams);

        // Requires the fragment to be hosted by MainActivity; the cast fails under any other
        // activity.
        mBottomView = ((MainActivity) getActivity()).getmGlobalAudioController();
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                // Example: scrollY going from 100 to 140 gives +40, hiding the controller if it is
                // shown; 140 back to 120 gives -20, showing it again. A zero difference changes
                // nothing.
                if (scrollY - oldScrollY > 0 && isBottomShow) { // 向下滑动
                    isBottomShow = false;
                    // Moving by three times its own height puts the controller well below the
                    // screen instead of just off the edge.
                    mBottomView.animate().translationY(mBottomView.getHeight() * 3);
                } else if (scrollY - oldScrollY < 0 && !isBottomShow) { // 向上滑动
                    isBottomShow = true;
                    mBottomView.animate().translationY(0);
                }
                ((MainActivity) getActivity()).setBarStyle(scrollY);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Section views are appended by getNewData, so both containers must be emptied
                // first or each refresh would stack a second copy of every section.
                ll_list_container.removeAllViews();
                ll_grid_container.removeAllViews();
                initData(true);
            }
        });
        // 保险资讯
        mListAdapterBaoXianNew = new HomeInsuranceNewsListAdapter();
        // Vertical scrolling is turned off so the list lays out all its rows and the outer
        // NestedScrollView does the scrolling.
        LinearLayoutManager newsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        home_baoxianNew_rv.setLayoutManager(newsLayoutManager);
        home_baoxianNew_rv.addItemDecoration(
                new RecycleViewItemDecoration(getResources().getDimensionPixelSize(R.dimen.insurance_news_space)));
        home_baoxianNew_rv.setAdapter(mListAdapterBaoXianNew);
        // Registered on every view creation, matching the unregister in onDestroyView.
        registerBroadCast();
        initData();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    public void initData() {
        initData(false);
    }

    /**
     * isPull is true only from the refresh listener, where the refresh header already shows
     * progress, so the loading dialog is shown only for the first load.
     */
    public void initData(boolean isPull) {
        if (!isPull) {
            showLoading(R.string.being_loading);
        }
        getBanner();

    }

    /**
     * 获取banner数据
     */
    public void getBanner() {
        // A new list is made on each load; it is filled only when the banner response arrives.
        mTopPicList = new ArrayList<>();
        // Asks for the first page of up to ten banners of type 3.
        String json = "{\n" +
                "    \"type\":3,\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":10\n" +
                "}";
        NetWorks.getBannerData(json, new Observer<BannerEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // 用户已离开，视图已解绑：迟到的回复不再动视图，链也到此为止
                if (getView() == null) return;
                e.printStackTrace();
                cancelLoading();
                refreshLayout.finishRefresh();
                // Even when the banner fails, the rest of the chain still loads, starting with the
                // saying of the day.
                getBaoXianJinJuData();
            }

            @Override
            public void onNext(BannerEntity topPicBean) {
                if (getView() == null) return;
                // Replaces, not appends, so refreshed data does not mix with the previous banners.
                mTopPicList.clear();
                mTopPicList.addAll(topPicBean.getData().getList());
                setmBanner();
                // The next step starts only after the banner has been set up.
                getBaoXianJinJuData();
            }
        });
    }

    /**
     * 获取保险金句数据
     */
    public void getBaoXianJinJuData() {
        //保险金句
        baoxiao_title.setText(DateUtils.DateToString(new Date(), DateUtils.DateStyle.MM_DD_CN));
        mBaoxiaoWeek.setText(DateUtils.getWeek(new Date()).getChineseName());
        Date date = new Date();
        // Today is formatted to yyyy-MM-dd and parsed back, so the Calendar holds today at
        // midnight, which is the value LunarUtil gets; the same string is sent as validEndDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day = dateFormat.format(date);
        Calendar today = Calendar.getInstance();
        try {
            // The string was produced by the same format, so a parse failure is not expected; if
            // one happened, the Calendar would keep the current time.
            today.setTime(dateFormat.parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The lunar date's string form is shown in parentheses next to the weekday.
        LunarUtil lunar = new LunarUtil(today);
        mBaoxiaoDate.setText("(" + lunar + ")");
        // Asks for a single saying, the first one valid on today's date.
        String json = "{\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":1,\n" +
                "    \"validEndDate\":\"" + day + "\"\n" +
                "}";
        NetWorks.getBaoxianJinJuData(json, new Observer<BaoXianJinJuEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) return;
                cancelLoading();
                refreshLayout.finishRefresh();
                getInsuranceNewData();
            }

            @Override
            public void onNext(BaoXianJinJuEntity bean) {
                if (getView() == null) return;
                // A null data block or an empty list both show the placeholder text instead of a
                // saying.
                if (bean.getData() != null && bean.getData().getList().size() > 0) {
                    BaoXianJinJuEntity.DataBean.ListBean saying = bean.getData().getList().get(0);
                    baoxiao_content.setText(saying.getCaluseContent());
                    // Loading through the application context keeps the image request from being
                    // tied to this fragment; if the background fails to load, the bundled quote
                    // image is shown.
                    Glide.with(InsuranceApplication.getInstance()).load(saying.getBgImgUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.home_img_quotes)
                            .into(mIvSayingBg);
                } else {
                    baoxiao_content.setText("暂无金句");
                }

                // Runs for both outcomes of the check above, so the news step always follows a
                // saying response.
                getInsuranceNewData();
            }
        });
    }

    /**
     * 保险资讯
     */
    public void getInsuranceNewData() {
        String account = InsuranceApplication.getInstance().getUserInfo().getAccount();
        String json = " {\n" +
                "   \n" +
                "    \"moduleCode\":\"1002\",\n" +
                "    \"account\":\"" + account + "\"\n" +
                " }";
        NetWorks.getHomeNewData(json, new Observer<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) return;
                // As after the other steps' errors, the course sections are still requested.
                e.printStackTrace();
                cancelLoading();
                refreshLayout.finishRefresh();
                getNewData();
            }

            @Override
            public void onNext(JSONObject bean) {
                if (getView() == null) return;
                // The module's "data" array is turned into course sort entries; only the first
                // entry's first course is used for the news block.
                List<HomeCourseEntity.DataBean> list = JSONObject.parseArray(bean.getJSONArray("data").toJSONString(),
                        HomeCourseEntity.DataBean.class);
                try {
                    // The try block also covers a first entry with no courses: indexing its course
                    // list throws and the chain skips to the course sections, leaving the news
                    // list as it was.
                    if (list.size() > 0) {
                        // The news course's id; the "more" click sends it as courseSortId.
                        mNewsCourseId = list.get(0).getCourseList().get(0).getCourseId();
                        String courseId = list.get(0).getCourseList().get(0).getCourseId();
                        tv_title_one.setText(list.get(0).getCourseList().get(0).getCourseName());
                        // Only this branch goes on to initTryData, which then calls getNewData
                        // itself; the other branches go straight to getNewData.
                        initTryData(courseId);
                    } else {
                        getNewData();
                    }
                } catch (Exception e) {
                    getNewData();
                }

            }
        });
    }

    /**
     * 保险资讯
     */
    public void initTryData(String courseId) {
        // The course id is placed into the body as it is, and at most two course times are
        // requested for the home list.
        String json = "  {\n" + "    \"courseId\": " + courseId + ",\n" + "    \"pageNo\":1,\n"
                + "    \"pageSize\":2\n" + "  }";
        NetWorks.getCourseTimeInfoData(json, new Observer<CourseTimeEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) return;
                cancelLoading();
                refreshLayout.finishRefresh();
                getNewData();
            }

            @Override
            public void onNext(CourseTimeEntity course) {
                if (getView() == null) return;
                // The adapter's list is replaced with the returned course times before the last
                // step of the chain starts.
                mListAdapterBaoXianNew.setDataList(course.getData().getList());
                getNewData();
            }
        });

    }

    /**
     * 获取精品课程
     */
    public void getNewData() {
        String account = InsuranceApplication.getInstance().getUserInfo().getAccount();
        String json = " {\n" +
                "   \n" +
                "    \"moduleCode\":\"1004\",\n" +
                "    \"account\":\"" + account + "\"\n" +
                " }";
        NetWorks.getHomeNewData(json, new Observer<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) return;
                cancelLoading();
                refreshLayout.finishRefresh();
                e.printStackTrace();

            }

            @Override
            public void onNext(JSONObject bean) {
                if (getView() == null) return;
                // The last step of the chain, so loading and refresh finish here, before the
                // sections are built.
                cancelLoading();
                refreshLayout.finishRefresh();
                List<HomeCourseEntity.DataBean> list = JSONObject.parseArray(bean.getJSONArray("data").toJSONString(),
                        HomeCourseEntity.DataBean.class);
                // Sections keep the server order within each container, but all list-style
                // sections sit in ll_list_container and all others in ll_grid_container, whatever
                // their order in the response.
                for (int i = 0; i < list.size(); i++) {
                    int type = list.get(i).getShowTemplateType();
                    String title = list.get(i).getCourseSortTitle();
                    String id = list.get(i).getCourseSortId();
                    // Template type 1 gives a vertical list; any other value, including unknown
                    // ones, gives the two-column grid.
                    if (type == 1) {
                        addViewListCourseItem(list.get(i).getCourseList(), title, id);
                    } else {
                        addViewGridCourseItem(list.get(i).getCourseList(), title, id);
                    }

                }

            }
        });

    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent = null;
        BannerEntity.DataBean.ListBean bean = mTopPicList.get(position);
        // Records the click with the application before the link type picks a destination.
        InsuranceApplication.getInstance().addPoints(4, bean.getId(), 6);
        // The banner's linkType picks the target; forwardUrl holds a URL, a course id or a course
        // time id depending on the type. Any unlisted type leaves intent null, so nothing opens.
        switch (bean.getLinkType()) {
            case 1://普通连接
                intent = new Intent(getContext(), AgentWebActivity.class);
                intent.putExtra("title", bean.getContent());
                intent.putExtra("forwardUrl", bean.getForwardUrl());
                intent.putExtra("shareImg", bean.getBannerUrl());
                intent.putExtra("shareUrl", bean.getForwardUrl());
                intent.putExtra("shareDesc", "");
                break;
            case 2://安卓端支持系统自带浏览器跳转连接
                intent = new Intent();
                try {
                    intent.setData(Uri.parse(bean.getForwardUrl()));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "无效的地址", Toast.LENGTH_SHORT).show();
                }
                // already started (or failed) here, not again below
                intent = null;
                break;
            case 3://富文本编辑内容
                intent = new Intent(getContext(), AgentWebActivity.class);
                intent.putExtra("title", bean.getContent());
                intent.putExtra("forwardUrl", ServerInfo.BANNER_PRE + bean.getId());
                intent.putExtra("shareImg", bean.getBannerUrl());
                intent.putExtra("shareUrl", ServerInfo.BANNER_PRE + bean.getId());
                intent.putExtra("shareDesc", "");
                break;
            case 4://课程介绍页面
                intent = new Intent(getContext(), CourseDetailActivity.class);
                intent.putExtra("courseId", bean.getForwardUrl());
                break;
            case 5://单个音频播放
                intent = new Intent(getContext(), PlayMusicActivity2.class);
                intent.putExtra("coursetimeId", bean.getForwardUrl());
                break;
            case 6:
                intent = new Intent(getContext(), InsuranceSayingActivity.class);
                break;
        }

        // Only intents built for in-app screens reach here; type 2 has already started its own and
        // cleared the variable.
        if (intent != null) {
            getActivity().startActivity(intent);
        }

    }

    /**
     * Called after every banner response, so each refresh reloads the images and restarts autoplay
     * with a 3000 ms interval.
     */
    private void setmBanner() {
        mBanner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载地址
        mBanner.setImages(getImage());
        mBanner.setOnBannerListener(this);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }


    /**
     * Builds the URL list in mTopPicList order, which is what keeps click positions and entries
     * aligned.
     */
    private List<String> getImage() {
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < mTopPicList.size(); i++) {
            imageList.add(mTopPicList.get(i).getBannerUrl());
            Log.i("cc", "image" + i + ":" + mTopPicList.get(i).getBannerUrl());
        }
        return imageList;
    }


    /**
     * Bound when the view is created, before any section is added, so section "more" labels that
     * reuse tv_title_three get their own listeners below instead of this handler.
     */
    @OnClick({R.id.tv_title_three,
            R.id.baoxian_iv,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_three:
                // An empty or null id means no news course has loaded yet, so a toast is shown
                // instead of opening the list.
                if (!TextUtils.isEmpty(mNewsCourseId)) {
                    Intent intent = new Intent(getContext(), MoreInsuranceNewsActivity.class);
                    intent.putExtra("courseSortId", mNewsCourseId);
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "暂无更多课时", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.baoxian_iv:
                startActivity(new Intent(getContext(), InsuranceSayingActivity.class));
                break;
            default:
                break;
        }

    }


    /**
     * 增加课程列表
     */
    private void addViewListCourseItem(List<HomeCourseEntity.DataBean.CourseListBean> list, String sectionTitle,
                                       String courseSortId) {
        // Each section inflates its own copy of the same layout; its title and "more" views are
        // found inside that copy, not in the fragment layout.
        View sectionView = View.inflate(getContext(), R.layout.item_home_add, null);
        TextView title = sectionView.findViewById(R.id.tv_title_one);
        TextView tvMore = sectionView.findViewById(R.id.tv_title_three);
        // 更多
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this section's sort id and title, so each "more" label
                // opens its own category.
                Intent intent = new Intent(getContext(), MoreCourseActivity.class);
                intent.putExtra("courseSortId", courseSortId);
                intent.putExtra("title", sectionTitle);
                getContext().startActivity(intent);

            }
        });

        RecyclerView list_recycle_view = (RecyclerView) sectionView.findViewById(R.id.recyclerView);
        title.setText(sectionTitle);
        final HomeListCourseAdapter homeListCourseAdapter = new HomeListCourseAdapter();
        // As with the news list, the inner list does not scroll so the whole section shows inside
        // the outer scroll view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        list_recycle_view.setLayoutManager(linearLayoutManager);
        list_recycle_view.addItemDecoration(
                new RecycleViewItemDecoration(getResources().getDimensionPixelSize(R.dimen.list_space)));
        list_recycle_view.setAdapter(homeListCourseAdapter);
        homeListCourseAdapter.setDataList(list);
        ll_list_container.addView(sectionView);

    }


    /**
     * 增加课程GRID
     */
    private void addViewGridCourseItem(List<HomeCourseEntity.DataBean.CourseListBean> list, String sectionTitle,
                                       String courseSortId) {

        // Built the same way as the list section, apart from the layout manager, spacing and
        // container.
        View sectionView = View.inflate(getContext(), R.layout.item_home_add, null);
        TextView title = (TextView) sectionView.findViewById(R.id.tv_title_one);
        RecyclerView grid_recycle_view = (RecyclerView) sectionView.findViewById(R.id.recyclerView);
        TextView mTvMore = (TextView) sectionView.findViewById(R.id.tv_title_three);
        // 更多
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreCourseActivity.class);
                intent.putExtra("courseSortId", courseSortId);
                intent.putExtra("title", sectionTitle);
                getContext().startActivity(intent);
            }
        });
        title.setText(sectionTitle);
        final HomeGridCourseAdapter homeGridCourseAdapter = new HomeGridCourseAdapter();
        // Two columns with vertical scrolling turned off, so every grid item lays out inside the
        // outer scroll view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Pixel spacing between grid cells from resources, logged once for each grid section.
        int space = getResources().getDimensionPixelSize(R.dimen.grid_horizontal_space);
        Logger.e(HomeFragment.class.getSimpleName(), "======space is " + space);
        grid_recycle_view.addItemDecoration(new SpaceItemDecoration(space));
        grid_recycle_view.setLayoutManager(gridLayoutManager);
        grid_recycle_view.setAdapter(homeGridCourseAdapter);
        homeGridCourseAdapter.setDataList(list);
        ll_grid_container.addView(sectionView);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class creates the root view; ButterKnife then fills the annotated fields from
        // it, and the unbinder is kept to release them in onDestroyView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, and getView() is null from this point on, which
        // is why each network callback checks getView() before touching views.
        unbinder.unbind();
        // The receiver touches the bound views, so it goes with them; finishCreateView registers it
        // again with the next view.
        if (myBroadCaseReceiver != null) {
            getActivity().unregisterReceiver(myBroadCaseReceiver);
        }
    }

    /**
     * REFRESH_BUY_COURSE_STATUS reloads the whole page, PLAY_NEW highlights the news row that is
     * playing, and LAST_STOP clears the highlight by setting the play index to -1.
     */
    class MyBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadCastAction.REFRESH_BUY_COURSE_STATUS)) {
                // autoRefresh starts the refresh listener, which clears the sections and runs the
                // load chain again.
                refreshLayout.autoRefresh();
            } else if (action.equals(BroadCastAction.PLAY_NEW)) {
                // Matches the current track's song id against the news rows' course time ids;
                // example: rows with ids A and B and a track with id B give play index 1.
                List<CourseTimeEntity.DataBean.ListBean> list = mListAdapterBaoXianNew.getmDataList();
                MusicTrack musicTrack = MusicClient.getCurrentTrack();
                if (musicTrack != null) {
                    String id = musicTrack.getSong_id();
                    if (!TextUtils.isEmpty(id)) {
                        // If no row matches, or there is no track or id, the highlight stays as it
                        // was.
                        for (int i = 0; i < list.size(); i++) {
                            if (id.equals(list.get(i).getCoursetimeId())) {

                                ((HomeInsuranceNewsListAdapter) mListAdapterBaoXianNew).setPlayIndex(i);
                                mListAdapterBaoXianNew.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            } else if (action.equals(BroadCastAction.LAST_STOP)) {
                ((HomeInsuranceNewsListAdapter) mListAdapterBaoXianNew).setPlayIndex(-1);
                mListAdapterBaoXianNew.notifyDataSetChanged();
            }

        }

    }

    /**
     * The filter holds exactly the three actions the receiver handles.
     */
    public void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastAction.REFRESH_BUY_COURSE_STATUS);
        filter.addAction(BroadCastAction.PLAY_NEW);
        filter.addAction(BroadCastAction.LAST_STOP);
        // One receiver instance is reused, so onDestroyView unregisters the one that was registered.
        if (myBroadCaseReceiver == null) {
            myBroadCaseReceiver = new MyBroadCaseReceiver();
        }
        // Registered on the activity, so the receiver lives until onDestroyView unregisters it.
        getActivity().registerReceiver(myBroadCaseReceiver, filter);
    }
}
