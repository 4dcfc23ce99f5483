/*
 * Binds the two text views of a PlayListAdapter row holder to views found by id in the row, and
 * clears them on unbind. Unbind works once: it then nulls target, so a second call throws
 * IllegalStateException.
 */
package com.melsatro.insurance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class PlayListAdapter$CourseViewHolder_ViewBinding<T extends PlayListAdapter.CourseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlayListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view found is not a TextView; the quoted
    // field name is used in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_try_title, "field 'tv_title'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.item_course_list_introduce, "field 'tv_introduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_introduce = null;

    this.target = null;
  }
}
