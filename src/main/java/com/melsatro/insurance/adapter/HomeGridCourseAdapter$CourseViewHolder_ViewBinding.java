/*
 * Binds the ten view fields of a HomeGridCourseAdapter.CourseViewHolder to views inside an
 * inflated grid item, and releases them later. The constructor fills every field from the source
 * view by resource id. unbind clears the same fields and drops the holder reference, so it can
 * succeed only once per constructed binding.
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

public class HomeGridCourseAdapter$CourseViewHolder_ViewBinding<T extends HomeGridCourseAdapter.CourseViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  protected T target;

  @UiThread
  public HomeGridCourseAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout or the view has a different
    // type. The quoted field name only appears in that error message. Note that tv_title comes
    // from the home_title id, not from an id of the same name.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tv_title'", TextView.class);
    target.content_intro = Utils.findRequiredViewAsType(source, R.id.content_intro, "field 'content_intro'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.name_introduce = Utils.findRequiredViewAsType(source, R.id.name_introduce, "field 'name_introduce'", TextView.class);
    target.jinpin_num = Utils.findRequiredViewAsType(source, R.id.jinpin_num, "field 'jinpin_num'", TextView.class);
    target.item_home_grid_iv = Utils.findRequiredViewAsType(source, R.id.item_home_grid_iv, "field 'item_home_grid_iv'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tv_learn_count = Utils.findRequiredViewAsType(source, R.id.tv_learn_count, "field 'tv_learn_count'", TextView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tv_title = null;
    target.content_intro = null;
    target.price = null;
    target.name = null;
    target.name_introduce = null;
    target.jinpin_num = null;
    target.item_home_grid_iv = null;
    target.ll = null;
    target.tv_learn_count = null;
    target.iv_tag = null;

    this.target = null;
  }
}
