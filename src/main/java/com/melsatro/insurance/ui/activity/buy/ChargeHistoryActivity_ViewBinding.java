/*
 * Connects the six view fields of a ChargeHistoryActivity to views found by id inside a source
 * view, and releases them again. The constructor looks up each view and casts it to its field's
 * type before storing it on the target. unbind nulls those fields and then drops the target, so
 * each binding can be cleared only once.
 */
package com.melsatro.insurance.ui.activity.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class ChargeHistoryActivity_ViewBinding<T extends ChargeHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type; the
    // quoted field name goes into that message.
    target.charge_history_back_iv = Utils.findRequiredViewAsType(source, R.id.charge_history_back_iv, "field 'charge_history_back_iv'", ImageView.class);
    target.charge_history_rl = Utils.findRequiredViewAsType(source, R.id.charge_history_rl, "field 'charge_history_rl'", RelativeLayout.class);
    target.cost_history_rl = Utils.findRequiredViewAsType(source, R.id.cost_history_rl, "field 'cost_history_rl'", RelativeLayout.class);
    target.charge_history_viewpager = Utils.findRequiredViewAsType(source, R.id.charge_history_viewpager, "field 'charge_history_viewpager'", ViewPager.class);
    target.charge_history_tv = Utils.findRequiredViewAsType(source, R.id.charge_history_tv, "field 'charge_history_tv'", TextView.class);
    target.cost_history_tv = Utils.findRequiredViewAsType(source, R.id.cost_history_tv, "field 'cost_history_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null, because the first call cleared it last, and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.charge_history_back_iv = null;
    target.charge_history_rl = null;
    target.cost_history_rl = null;
    target.charge_history_viewpager = null;
    target.charge_history_tv = null;
    target.cost_history_tv = null;

    this.target = null;
  }
}
