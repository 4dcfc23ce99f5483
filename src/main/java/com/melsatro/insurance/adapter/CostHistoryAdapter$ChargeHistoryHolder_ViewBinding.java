/*
 * Attaches the five views of one spending record row to the holder's fields and detaches them
 * later. The constructor looks up four TextViews and one untyped container by id in the row's
 * root. It fails with the field's name when a view is absent or of the wrong type. unbind nulls
 * those fields and then the target, which makes any later unbind throw.
 */
package com.melsatro.insurance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class CostHistoryAdapter$ChargeHistoryHolder_ViewBinding<T extends CostHistoryAdapter.ChargeHistoryHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CostHistoryAdapter$ChargeHistoryHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_charge_type_tv = Utils.findRequiredViewAsType(source, R.id.item_charge_type_tv, "field 'item_charge_type_tv'", TextView.class);
    target.item_charge_date_tv = Utils.findRequiredViewAsType(source, R.id.item_charge_date_tv, "field 'item_charge_date_tv'", TextView.class);
    target.item_charge_count_tv = Utils.findRequiredViewAsType(source, R.id.item_charge_count_tv, "field 'item_charge_count_tv'", TextView.class);
    target.item_charge_remain_tv = Utils.findRequiredViewAsType(source, R.id.item_charge_remain_tv, "field 'item_charge_remain_tv'", TextView.class);
    target.charge_history_ll = Utils.findRequiredView(source, R.id.charge_history_ll, "field 'charge_history_ll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks an earlier unbind, so a repeat call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_charge_type_tv = null;
    target.item_charge_date_tv = null;
    target.item_charge_count_tv = null;
    target.item_charge_remain_tv = null;
    target.charge_history_ll = null;

    this.target = null;
  }
}
