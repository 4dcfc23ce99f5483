/*
 * Binds the three view fields of HomeInsuranceNewsListAdapter.CourseViewHolder to an inflated news
 * row and clears them again. unbind can succeed only once for each constructed binding.
 */
package com.melsatro.insurance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class HomeInsuranceNewsListAdapter$CourseViewHolder_ViewBinding<T extends HomeInsuranceNewsListAdapter.CourseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeInsuranceNewsListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Field names differ from their ids: tv_title comes from baoxiao_new_title, hot_icon from
    // item_home_notice_iv01 and course_ll from ll. A missing or mistyped view makes the lookup
    // throw.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.baoxiao_new_title, "field 'tv_title'", TextView.class);
    target.hot_icon = Utils.findRequiredViewAsType(source, R.id.item_home_notice_iv01, "field 'hot_icon'", ImageView.class);
    target.course_ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'course_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tv_title = null;
    target.hot_icon = null;
    target.course_ll = null;

    this.target = null;
  }
}
