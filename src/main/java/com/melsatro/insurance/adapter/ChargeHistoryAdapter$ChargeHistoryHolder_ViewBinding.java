/*
 * Attaches the views of one charge history row to the matching fields of its holder, and detaches
 * them later. The constructor looks up each view by resource id inside the row's root view and
 * stores it on the holder. If a view is missing, or a text field is not a TextView, the lookup
 * fails with a message naming the field. unbind sets the same fields and the stored target to
 * null, so each binding can be cleared only once.
 */
package com.melsatro.insurance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class ChargeHistoryAdapter$ChargeHistoryHolder_ViewBinding<T extends ChargeHistoryAdapter.ChargeHistoryHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeHistoryAdapter$ChargeHistoryHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The four text views are checked against TextView, while charge_history_ll is fetched as a
    // plain View with no type check.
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
    // A second unbind finds target already null and throws, rather than clearing the fields again
    // without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_charge_type_tv = null;
    target.item_charge_date_tv = null;
    target.item_charge_count_tv = null;
    target.item_charge_remain_tv = null;
    target.charge_history_ll = null;

    this.target = null;
  }
}
