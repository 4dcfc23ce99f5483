/*
 * ButterKnife-style binder that fills the view fields of a HomeMoreListAdapter.CourseViewHolder
 * from a row view and clears them again. The constructor looks up each required view by resource
 * id and assigns it to the holder, and unbind nulls the same fields. The binder keeps the holder
 * in target between the two calls, so unbind can run only once per binding.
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

public class HomeMoreListAdapter$CourseViewHolder_ViewBinding<T extends HomeMoreListAdapter.CourseViewHolder> implements Unbinder {
  /**
   * The holder being bound; set by the constructor and reset to null by unbind, which marks the
   * binding as cleared.
   */
  protected T target;

  @UiThread
  public HomeMoreListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so a layout change that drops or retypes any of these views fails here, at bind
    // time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_home_list_title, "field 'tv_title'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.item_home_list_introduce, "field 'tv_introduce'", TextView.class);
    target.item_home_list_name = Utils.findRequiredViewAsType(source, R.id.item_home_list_name, "field 'item_home_list_name'", TextView.class);
    target.item_home_list_name_introduce = Utils.findRequiredViewAsType(source, R.id.item_home_list_name_introduce, "field 'item_home_list_name_introduce'", TextView.class);
    target.item_home_list_price = Utils.findRequiredViewAsType(source, R.id.item_home_list_price, "field 'item_home_list_price'", TextView.class);
    target.item_home_list_introduce_number = Utils.findRequiredViewAsType(source, R.id.item_home_list_introduce_number, "field 'item_home_list_introduce_number'", TextView.class);
    // The field jingpin_ll is filled from the view with id home_ll; the field name and the id
    // differ.
    target.jingpin_ll = Utils.findRequiredViewAsType(source, R.id.home_ll, "field 'jingpin_ll'", RelativeLayout.class);
    target.item_home_list_iv = Utils.findRequiredViewAsType(source, R.id.item_home_list_iv, "field 'item_home_list_iv'", ImageView.class);
    target.tv_learn_count = Utils.findRequiredViewAsType(source, R.id.tv_learn_count, "field 'tv_learn_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_introduce = null;
    target.item_home_list_name = null;
    target.item_home_list_name_introduce = null;
    target.item_home_list_price = null;
    target.item_home_list_introduce_number = null;
    target.jingpin_ll = null;
    target.item_home_list_iv = null;
    target.tv_learn_count = null;

    // Dropping the holder reference completes the clear and makes later unbind calls throw.
    this.target = null;
  }
}
