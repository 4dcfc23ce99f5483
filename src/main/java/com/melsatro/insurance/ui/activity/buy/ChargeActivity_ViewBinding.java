/*
 * Connects ChargeActivity's seven annotated view fields to views found by id in the source view.
 * The constructor looks up each id and casts the view to the field's type, and
 * Utils.findRequiredViewAsType reports failure when a view is missing or of another type. unbind
 * sets every bound field and the stored target back to null. No click listeners are attached here;
 * ChargeActivity sets its own listeners in initView.
 */
package com.melsatro.insurance.ui.activity.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class ChargeActivity_ViewBinding<T extends ChargeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pay_by_weixin_tv = Utils.findRequiredViewAsType(source, R.id.pay_by_weixin_tv, "field 'pay_by_weixin_tv'", TextView.class);
    target.pay_by_ali_tv = Utils.findRequiredViewAsType(source, R.id.pay_by_ali_tv, "field 'pay_by_ali_tv'", TextView.class);
    target.accept_pay_items_tv = Utils.findRequiredViewAsType(source, R.id.accept_pay_items_tv, "field 'accept_pay_items_tv'", TextView.class);
    target.charge_recycler_view = Utils.findRequiredViewAsType(source, R.id.charge_recycler_view, "field 'charge_recycler_view'", RecyclerView.class);
    target.charge_remain_count_tv = Utils.findRequiredViewAsType(source, R.id.charge_remain_count_tv, "field 'charge_remain_count_tv'", TextView.class);
    target.charge_history_tv = Utils.findRequiredViewAsType(source, R.id.charge_history_tv, "field 'charge_history_tv'", TextView.class);
    target.charge_back_iv = Utils.findRequiredViewAsType(source, R.id.charge_back_iv, "field 'charge_back_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pay_by_weixin_tv = null;
    target.pay_by_ali_tv = null;
    target.accept_pay_items_tv = null;
    target.charge_recycler_view = null;
    target.charge_remain_count_tv = null;
    target.charge_history_tv = null;
    target.charge_back_iv = null;

    this.target = null;
  }
}
