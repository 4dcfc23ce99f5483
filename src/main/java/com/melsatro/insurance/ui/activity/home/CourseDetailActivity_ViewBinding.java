/*
 * Connects the views of CourseDetailActivity's layout to that activity's fields and routes clicks
 * on six of them to its onClick method. The constructor looks up each view by id in source, casts
 * it to the field's type and assigns it. Views with a click binding are also kept in private
 * fields here. unbind reverses this: it clears every assigned field on the activity, removes the
 * listeners from the kept views and drops the target, after which a second call throws.
 */
package com.melsatro.insurance.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;
import com.melsatro.insurance.widget.maodian.ObservableScrollView;
import com.melsatro.insurance.widget.tablayout.TabLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * These private view references exist only so that unbind can remove the click listeners later.
   */
  private View tryCourseFreeNowTvView;

  private View buyCourseNowTvView;

  private View ivCourseDetailBackView;

  private View allFreeView;

  private View allBuyView;

  private View ivCourseDetailView;

  @UiThread
  public CourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description when the id is missing from
    // source, so every id bound here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.try_course_free_now_tv, "field 'try_course_free_now_tv' and method 'onClick'");
    target.try_course_free_now_tv = Utils.castView(view, R.id.try_course_free_now_tv, "field 'try_course_free_now_tv'", TextView.class);
    tryCourseFreeNowTvView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled. It then forwards to the activity's single onClick, which must tell the views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_course_now_tv, "field 'buy_course_now_tv' and method 'onClick'");
    target.buy_course_now_tv = Utils.castView(view, R.id.buy_course_now_tv, "field 'buy_course_now_tv'", TextView.class);
    buyCourseNowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click binding are looked up and cast in one step.
    target.coursedetail_title = Utils.findRequiredViewAsType(source, R.id.coursedetail_title, "field 'coursedetail_title'", TextView.class);
    target.coursedetail_content = Utils.findRequiredViewAsType(source, R.id.coursedetail_content, "field 'coursedetail_content'", TextView.class);
    target.coursedetail_name = Utils.findRequiredViewAsType(source, R.id.coursedetail_name, "field 'coursedetail_name'", TextView.class);
    target.coursedetail_buy = Utils.findRequiredViewAsType(source, R.id.coursedetail_buy, "field 'coursedetail_buy'", TextView.class);
    target.video_preview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'video_preview'", ImageView.class);
    target.ll_one = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'll_one'", LinearLayout.class);
    target.ll_two = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'll_two'", LinearLayout.class);
    target.ll_three = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'll_three'", LinearLayout.class);
    target.mInsideTab = Utils.findRequiredViewAsType(source, R.id.inside_tab, "field 'mInsideTab'", TabLayout.class);
    target.mAimingPoint1 = Utils.findRequiredViewAsType(source, R.id.aiming_point1, "field 'mAimingPoint1'", TextView.class);
    target.mIntroduceWb = Utils.findRequiredViewAsType(source, R.id.introduce_wb, "field 'mIntroduceWb'", WebView.class);
    target.mAimingPoint2 = Utils.findRequiredViewAsType(source, R.id.aiming_point2, "field 'mAimingPoint2'", TextView.class);
    target.mTryListenerRecyclerView = Utils.findRequiredViewAsType(source, R.id.try_listener_recyclerView, "field 'mTryListenerRecyclerView'", RecyclerView.class);
    target.mAimingPoint3 = Utils.findRequiredViewAsType(source, R.id.aiming_point3, "field 'mAimingPoint3'", TextView.class);
    target.mCommentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerView, "field 'mCommentRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_aiming_point, "field 'mScrollView'", ObservableScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_course_detail_back, "field 'mIvCourseDetailBack' and method 'onClick'");
    target.mIvCourseDetailBack = Utils.castView(view, R.id.iv_course_detail_back, "field 'mIvCourseDetailBack'", ImageView.class);
    ivCourseDetailBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_player, "field 'mTitle'", TextView.class);
    target.mCourseDetailToolbar = Utils.findRequiredViewAsType(source, R.id.course_detail_toolbar, "field 'mCourseDetailToolbar'", AutoRelativeLayout.class);
    target.mOutsideTab = Utils.findRequiredViewAsType(source, R.id.outside_tab, "field 'mOutsideTab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.all_free, "field 'mAllFree' and method 'onClick'");
    target.mAllFree = Utils.castView(view, R.id.all_free, "field 'mAllFree'", TextView.class);
    allFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_buy, "field 'mAllBuy' and method 'onClick'");
    target.mAllBuy = Utils.castView(view, R.id.all_buy, "field 'mAllBuy'", TextView.class);
    allBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Kept as a plain View, so no cast is needed.
    target.mStatusBarTemp = Utils.findRequiredView(source, R.id.status_bar_temp, "field 'mStatusBarTemp'");
    // Bound only for clicks; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_course_detail, "method 'onClick'");
    ivCourseDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its references to the views of a layout that is
    // going away.
    target.try_course_free_now_tv = null;
    target.buy_course_now_tv = null;
    target.coursedetail_title = null;
    target.coursedetail_content = null;
    target.coursedetail_name = null;
    target.coursedetail_buy = null;
    target.video_preview = null;
    target.ll_one = null;
    target.ll_two = null;
    target.ll_three = null;
    target.mInsideTab = null;
    target.mAimingPoint1 = null;
    target.mIntroduceWb = null;
    target.mAimingPoint2 = null;
    target.mTryListenerRecyclerView = null;
    target.mAimingPoint3 = null;
    target.mCommentRecyclerView = null;
    target.mScrollView = null;
    target.mIvCourseDetailBack = null;
    target.mTitle = null;
    target.mCourseDetailToolbar = null;
    target.mOutsideTab = null;
    target.mAllFree = null;
    target.mAllBuy = null;
    target.mStatusBarTemp = null;

    // Removing each listener detaches the anonymous listeners, which hold the target, from the
    // views before the references here are dropped.
    tryCourseFreeNowTvView.setOnClickListener(null);
    tryCourseFreeNowTvView = null;
    buyCourseNowTvView.setOnClickListener(null);
    buyCourseNowTvView = null;
    ivCourseDetailBackView.setOnClickListener(null);
    ivCourseDetailBackView = null;
    allFreeView.setOnClickListener(null);
    allFreeView = null;
    allBuyView.setOnClickListener(null);
    allBuyView = null;
    ivCourseDetailView.setOnClickListener(null);
    ivCourseDetailView = null;

    // Cleared last, so the check at the top catches any later call.
    this.target = null;
  }
}
