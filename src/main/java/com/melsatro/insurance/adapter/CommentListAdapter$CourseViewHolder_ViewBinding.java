/*
 * Attaches the views of one comment row to the holder's fields and detaches them again. The field
 * names differ from the ids: tv_title reads item_try_title, tv_content reads
 * item_course_list_content, tv_time reads item_course_list_introduce and iv reads
 * item_course_list_iv. The avatar lookup requires a CircleImageView and the others require
 * TextViews. unbind nulls the fields and the target.
 */
package com.melsatro.insurance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentListAdapter$CourseViewHolder_ViewBinding<T extends CommentListAdapter.CourseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentListAdapter$CourseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.item_try_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.item_course_list_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.item_course_list_introduce, "field 'tv_time'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_course_list_iv, "field 'iv'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeated unbind throws once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_content = null;
    target.tv_time = null;
    target.iv = null;

    this.target = null;
  }
}
