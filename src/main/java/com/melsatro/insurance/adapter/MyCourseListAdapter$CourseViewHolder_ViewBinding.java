/*
 * ButterKnife-style binder for MyCourseListAdapter.CourseViewHolder. The constructor takes a
 * holder and its row view, looks up each required view by id and assigns it to the matching holder
 * field. unbind sets those fields and the stored target to null. Views that are missing or of the
 * wrong class make construction throw, and calling unbind after the bindings are cleared throws as
 * well.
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

public class MyCourseListAdapter$CourseViewHolder_ViewBinding<T extends MyCourseListAdapter.CourseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyCourseListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_course_list_title, "field 'tv_title'", TextView.class);
    // tv_price is filled from id item_course_list_price, and the adapter writes lesson progress
    // into it rather than a price.
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.item_course_list_price, "field 'tv_price'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.item_course_list_introduce, "field 'tv_introduce'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.item_course_list_name, "field 'tv_name'", TextView.class);
    target.tv_name_introduce = Utils.findRequiredViewAsType(source, R.id.item_course_list_name_introduce, "field 'tv_name_introduce'", TextView.class);
    // hot_icon is the view with id item_course_list_iv.
    target.hot_icon = Utils.findRequiredViewAsType(source, R.id.item_course_list_iv, "field 'hot_icon'", ImageView.class);
    target.course_ll = Utils.findRequiredViewAsType(source, R.id.course_ll, "field 'course_ll'", RelativeLayout.class);
    target.tv_learn_count = Utils.findRequiredViewAsType(source, R.id.tv_learn_count, "field 'tv_learn_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_price = null;
    target.tv_introduce = null;
    target.tv_name = null;
    target.tv_name_introduce = null;
    target.hot_icon = null;
    target.course_ll = null;
    target.tv_learn_count = null;

    this.target = null;
  }
}
