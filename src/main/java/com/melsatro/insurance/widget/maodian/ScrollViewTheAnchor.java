package com.melsatro.insurance.widget.maodian;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.melsatro.insurance.widget.tablayout.TabLayout;

import java.util.ArrayList;

/**
 * ScrollViewTheAnchor 负责：监听 View（ScrollView）的 OnTouchEvent / OnScrollChange
 * 两个事件，监听 Controller（TabLayout）的 OnTabSelectedListener
 * 移动 View 至合适位置的接口
 * 监听后对 View 与 Controller 进行相应操作
 */

public class ScrollViewTheAnchor implements
        TabLayout.OnTabSelectedListener, ScrollViewListener, View.OnTouchListener {

    private final static String TAG = ScrollViewTheAnchor.class.getSimpleName();


    private ObservableScrollView mScrollView;
    private TabLayout mInside_tab;
    private TabLayout mOutside_tab;
    private float mCoverHeight;
    private ArrayList<TextView> mAimingPointList;
    private RelativeLayout course_detail_toolbar;
    private Context mContext;
    private CourseDetailActivity mActivity;
    /**
     * Last touch action on the ScrollView. It starts at MotionEvent.ACTION_UP, so tapping a tab
     * scrolls even before any touch has happened.
     */
    private int state = MotionEvent.ACTION_UP;
    /**
     * True while onScrollChanged selects the tab for the current scroll position, so that
     * onTabSelected does not start a smooth scroll that would stop a fling or another smooth scroll.
     */
    private boolean selectingFromScroll;
    private TextView mTitle;

    //构造函数直接把关联放置进去
    public ScrollViewTheAnchor(TabLayout inside_tab, TabLayout outside_tab, RelativeLayout course_detail_toolbar, TextView title, ObservableScrollView scrollView, ArrayList<TextView> aimingPointList, Context context, float coverHeight) {

        mInside_tab = inside_tab;
        mOutside_tab = outside_tab;
        this.course_detail_toolbar = course_detail_toolbar;
        mScrollView = scrollView;
        mAimingPointList = aimingPointList;
        mContext = context;
        // coverHeight is given in dp and stored in pixels.
        mCoverHeight = dip2px(mContext, coverHeight);
        mOutside_tab.setOnTabSelectedListener(this);
        mInside_tab.setOnTabSelectedListener(this);
        mScrollView.setScrollViewListener(this);
        mScrollView.setOnTouchListener(this);
        // The context must be a CourseDetailActivity, or this cast throws ClassCastException.
        mActivity = (CourseDetailActivity) context;
        mTitle = title;
    }


    /**
     * 被选中了
     * 1,当前状态为手指拖动时，不进行响应
     * 2,当前状态为手指不拖动、且不是滚动联动选中时，进行 smooth 跳转
     *
     * @param tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.i(TAG, "onTabSelected" + tab.getPosition());
        int position = tab.getPosition();
        // Keeps the inside and outside tab bars on the same position whichever bar was tapped.
        mOutside_tab.getTabAt(position).select();
        mInside_tab.getTabAt(position).select();
        mOutside_tab.setVisibility(View.VISIBLE);
        // While a finger is down, or while a fling or smooth scroll moves the view, selection comes
        // from onScrollChanged following the scroll, so it must not start a competing smooth scroll.
        if (state == MotionEvent.ACTION_UP && !selectingFromScroll) { //手指已抬起时才进行跳转
            // Anchor top minus status bar, toolbar and pinned tab heights puts the anchor just
            // below the pinned header. For example, 1200 - 60 - 150 - 120 = 870.
            int smoothTo = mAimingPointList.get(position).getTop() - (int) InsuranceApplication.getInstance().getStatusBarHeight() - course_detail_toolbar.getHeight() - mOutside_tab.getHeight();
            Logger.e(TAG, "smooth to :" + mAimingPointList.get(position).getTop() + " - " + (int) InsuranceApplication.getInstance().getStatusBarHeight() + " - " + course_detail_toolbar.getHeight() + " - " + mOutside_tab.getHeight() + " = " + smoothTo);
            mScrollView.smoothScrollTo(0, smoothTo);
        }
    }

    /**
     * 未被选中
     * 下一项被选中之后会取消上一项本身的选择状态，这里只记录日志
     *
     * @param tab
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Log.i(TAG, "onTabUnselected" + tab.getPosition());
    }

    /**
     * 再次选中，这里只记录日志
     *
     * @param tab
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.i(TAG, "onTabReselected" + tab.getPosition());
    }


    /**
     * ScrollView ScrollChange 状态
     * 根据 scrollView 的滚动位置移动对应的 tab
     *
     * @param scrollView
     * @param x          滑动至当前 X 位置
     * @param y          滑动至当前 Y 位置
     * @param oldx       滑动至上一 X 位置
     * @param oldy       滑动至上一 Y 位置
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int scrollY = mScrollView.getScrollY();
        Logger.v(TAG, "\nstatusBar height is :" + InsuranceApplication.getInstance().getStatusBarHeight() + "\nToolBar height is " + course_detail_toolbar.getHeight() + "(top is " + course_detail_toolbar.getTop() + ")\noutside tab height is " + mOutside_tab.getHeight() + "(top is " + mOutside_tab.getTop() + ")\ninside tab height is " + mInside_tab.getHeight() + "(top is " + mInside_tab.getTop() + ")\n");
        // Once the inside tab reaches the bottom of the toolbar, the outside tab is shown as its
        // pinned copy and the toolbar turns opaque.
        if (scrollY >= mInside_tab.getTop() - (int) InsuranceApplication.getInstance().getStatusBarHeight() - course_detail_toolbar.getHeight()) {
            mOutside_tab.setVisibility(View.VISIBLE);
            course_detail_toolbar.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mActivity.setBar2();
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mOutside_tab.setVisibility(View.INVISIBLE);
            course_detail_toolbar.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            mActivity.setBar();
            mTitle.setVisibility(View.GONE);
        }
        int j;
        //从后向前遍历，锚点需按坐标从小到大排列
        for (j = 0; j < mAimingPointList.size(); j++) {
            int i = mAimingPointList.size() - j - 1;
            int anchorTop = mAimingPointList.get(i).getTop();
            //当前高度与点的比较，取坐标差与 tab 的高度差最接近点
            if (scrollY >= (anchorTop - (int) InsuranceApplication.getInstance().getStatusBarHeight() - course_detail_toolbar.getHeight() - mOutside_tab.getHeight())) {
                // Selecting here re-enters onTabSelected through the registered listener.
                selectingFromScroll = true;
                mInside_tab.getTabAt(i).select();
                mOutside_tab.getTabAt(i).select();
                selectingFromScroll = false;
                break;
            }
        }
    }

    /**
     * dpi 2 px 的工具函数
     *
     * @param context  上下文
     * @param dipValue 直接输入的 dpi
     * @return int px
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for non-negative input. For example, 10dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 指定 ScrollView 的滚动状态监听：是否依然有手指在屏幕了上面
     *
     * @param v     系统参数
     * @param event 系统参数
     * @return 系统参数
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        state = event.getAction();
        // Only records the action. Returning false lets the ScrollView still handle the touch and
        // scroll.
        return false;
    }

}
