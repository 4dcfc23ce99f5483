/*
 * Binds the seven view fields of GameListAdapter.CourseViewHolder to views in the item_course_list
 * row and later releases them through ButterKnife's Unbinder contract. The constructor assigns
 * each field by id from the source view. unbind nulls the same fields and then the stored target,
 * so a binding can be released only once, and any later access to those holder fields sees null.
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

public class GameListAdapter$CourseViewHolder_ViewBinding<T extends GameListAdapter.CourseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the requested
    // class, and the quoted field name appears in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_course_list_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.item_course_list_price, "field 'tv_price'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.item_course_list_introduce, "field 'tv_introduce'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.item_course_list_name, "field 'tv_name'", TextView.class);
    target.tv_name_introduce = Utils.findRequiredViewAsType(source, R.id.item_course_list_name_introduce, "field 'tv_name_introduce'", TextView.class);
    target.hot_icon = Utils.findRequiredViewAsType(source, R.id.item_course_list_iv, "field 'hot_icon'", ImageView.class);
    target.course_ll = Utils.findRequiredViewAsType(source, R.id.course_ll, "field 'course_ll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call lands here, because unbind ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_price = null;
    target.tv_introduce = null;
    target.tv_name = null;
    target.tv_name_introduce = null;
    target.hot_icon = null;
    target.course_ll = null;

    this.target = null;
  }
}
