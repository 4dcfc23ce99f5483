/*
 * Attaches the views of one charge option row to the fields of its holder, and detaches them
 * again. The constructor finds the two labels and the price text as TextViews and the container as
 * a plain View, all by resource id. A missing or wrongly typed view fails with the field's name.
 * unbind nulls every field and the target.
 */
package com.melsatro.insurance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class ChargeTwoAdapter$ChargeTwoHolder_ViewBinding<T extends ChargeTwoAdapter.ChargeTwoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeTwoAdapter$ChargeTwoHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_charge_tv = Utils.findRequiredViewAsType(source, R.id.item_charge_tv, "field 'item_charge_tv'", TextView.class);
    target.item_charge_extra_tv = Utils.findRequiredViewAsType(source, R.id.item_charge_extra_tv, "field 'item_charge_extra_tv'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.item_charge_container = Utils.findRequiredView(source, R.id.item_charge_container, "field 'item_charge_container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after the target is cleared throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_charge_tv = null;
    target.item_charge_extra_tv = null;
    target.tv_price = null;
    target.item_charge_container = null;

    this.target = null;
  }
}
