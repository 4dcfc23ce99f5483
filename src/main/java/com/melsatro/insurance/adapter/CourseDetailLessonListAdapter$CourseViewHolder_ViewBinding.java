/*
 * Binds the six view fields of CourseDetailLessonListAdapter.CourseViewHolder to views in one item
 * layout and later releases them through ButterKnife's Unbinder contract. The constructor fills
 * each field by id from the source view. unbind then nulls those same fields and the stored
 * target, so it can succeed only once for each binding.
 */
package com.melsatro.insurance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class CourseDetailLessonListAdapter$CourseViewHolder_ViewBinding<T extends CourseDetailLessonListAdapter.CourseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CourseDetailLessonListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the requested
    // class, and the quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_try_title, "field 'tv_title'", TextView.class);
    target.tv_try = Utils.findRequiredViewAsType(source, R.id.item_course_list_price_try, "field 'tv_try'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.item_course_list_time, "field 'tv_time'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.item_course_list_price, "field 'tv_num'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_course_list_iv, "field 'iv'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_course_detail, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call lands here, because the last step of this method clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_try = null;
    target.tv_time = null;
    target.tv_num = null;
    target.iv = null;
    target.rl = null;

    this.target = null;
  }
}
