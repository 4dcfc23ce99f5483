/*
 * Binds the ten view fields of HomeListCourseAdapter.CourseViewHolder to a list course row,
 * including a RoundImageView thumbnail and a RelativeLayout click area. unbind clears them and may
 * succeed only once per binding.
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
import com.melsatro.insurance.view.RoundImageView;

public class HomeListCourseAdapter$CourseViewHolder_ViewBinding<T extends HomeListCourseAdapter.CourseViewHolder> implements Unbinder {
  /**
   * Set to null by unbind, and that null is the signal used to reject a second unbind.
   */
  protected T target;

  @UiThread
  public HomeListCourseAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not the requested
    // class, with the quoted field name in the message. item_home_list_iv must be a RoundImageView
    // and home_ll a RelativeLayout.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_home_list_title, "field 'tv_title'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.item_home_list_introduce, "field 'tv_introduce'", TextView.class);
    target.item_home_list_name = Utils.findRequiredViewAsType(source, R.id.item_home_list_name, "field 'item_home_list_name'", TextView.class);
    target.item_home_list_name_introduce = Utils.findRequiredViewAsType(source, R.id.item_home_list_name_introduce, "field 'item_home_list_name_introduce'", TextView.class);
    target.item_home_list_price = Utils.findRequiredViewAsType(source, R.id.item_home_list_price, "field 'item_home_list_price'", TextView.class);
    target.item_home_list_introduce_number = Utils.findRequiredViewAsType(source, R.id.item_home_list_introduce_number, "field 'item_home_list_introduce_number'", TextView.class);
    target.item_home_list_iv = Utils.findRequiredViewAsType(source, R.id.item_home_list_iv, "field 'item_home_list_iv'", RoundImageView.class);
    // jingpin_ll is taken from the home_ll id.
    target.jingpin_ll = Utils.findRequiredViewAsType(source, R.id.home_ll, "field 'jingpin_ll'", RelativeLayout.class);
    target.tv_learn_count = Utils.findRequiredViewAsType(source, R.id.tv_learn_count, "field 'tv_learn_count'", TextView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing here means a second unbind call is reported instead of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tv_title = null;
    target.tv_introduce = null;
    target.item_home_list_name = null;
    target.item_home_list_name_introduce = null;
    target.item_home_list_price = null;
    target.item_home_list_introduce_number = null;
    target.item_home_list_iv = null;
    target.jingpin_ll = null;
    target.tv_learn_count = null;
    target.iv_tag = null;

    this.target = null;
  }
}
