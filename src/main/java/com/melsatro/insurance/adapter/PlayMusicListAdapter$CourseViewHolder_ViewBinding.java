/*
 * Binds the four views of a PlayMusicListAdapter row holder by id when constructed: title,
 * introduction text, clickable container and play icon. unbind nulls all four and then the target,
 * so a second unbind throws IllegalStateException.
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

public class PlayMusicListAdapter$CourseViewHolder_ViewBinding<T extends PlayMusicListAdapter.CourseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlayMusicListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_try_title, "field 'tv_title'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.item_course_list_introduce, "field 'tv_introduce'", TextView.class);
    // Each lookup throws if the id is absent from the row or the view has another type, so the row
    // layout must contain all four ids.
    target.rl = Utils.findRequiredViewAsType(source, R.id.my_rl, "field 'rl'", RelativeLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_course_list_iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_introduce = null;
    target.rl = null;
    target.iv = null;

    this.target = null;
  }
}
