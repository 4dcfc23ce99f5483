/*
 * Binding helper for SendVCodeActivity. Its constructor finds the three views in source, writes
 * them into the activity's fields, and routes send-button clicks to onClick through a debouncing
 * listener. unbind undoes all of this and can run only once.
 */
package com.melsatro.insurance.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;
import com.melsatro.insurance.widget.ClearEditText;

public class SendVCodeActivity_ViewBinding<T extends SendVCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the send button.
   */
  private View view2131689811;

  @UiThread
  public SendVCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_vcode, "field 'mBtnSendVcode' and method 'onClick'");
    target.mBtnSendVcode = Utils.castView(view, R.id.btn_send_vcode, "field 'mBtnSendVcode'", Button.class);
    view2131689811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLabel = null;
    target.mEtPhone = null;
    target.mBtnSendVcode = null;

    view2131689811.setOnClickListener(null);
    view2131689811 = null;

    this.target = null;
  }
}
