/*
 * ButterKnife-style binder for MyCourseDetailListAdapter.CourseViewHolder: the constructor assigns
 * the holder's title, duration, row, icon and share views by id, and unbind nulls them and the
 * stored target. A missing or wrongly typed view throws during construction, and a second unbind
 * throws because target is already null.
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

public class MyCourseDetailListAdapter$CourseViewHolder_ViewBinding<T extends MyCourseDetailListAdapter.CourseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyCourseDetailListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_try_title, "field 'tv_title'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.item_course_list_introduce, "field 'tv_introduce'", TextView.class);
    // The row container rl comes from id my_rl, and iv below from item_course_list_iv.
    target.rl = Utils.findRequiredViewAsType(source, R.id.my_rl, "field 'rl'", RelativeLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_course_list_iv, "field 'iv'", ImageView.class);
    target.item_share = Utils.findRequiredViewAsType(source, R.id.item_share, "field 'item_share'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_introduce = null;
    target.rl = null;
    target.iv = null;
    target.item_share = null;

    this.target = null;
  }
}
