/*
 * Attaches HomeFragment's view fields to views in the inflated layout and sends clicks on two of
 * those views to the fragment's onClick; unbind undoes all of it. The constructor looks up each
 * required view by id and casts it to the field's type. It also keeps the two clickable views in
 * private fields so unbind can later detach their listeners. The constructor must run before
 * unbind, and unbind may run only once, because a second call throws.
 */
package com.melsatro.insurance.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * The fragment whose fields this binding fills; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener attached here; the same holds for
   * baoxianIvView.
   */
  private View tvTitleThreeView;

  private View baoxianIvView;

  /**
   * Each required lookup fails if its id is missing from source, and the quoted description names
   * the field or method in the error.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mBaoxiaoDate = Utils.findRequiredViewAsType(source, R.id.baoxiao_date, "field 'mBaoxiaoDate'", TextView.class);
    target.mBaoxiaoWeek = Utils.findRequiredViewAsType(source, R.id.baoxiao_week, "field 'mBaoxiaoWeek'", TextView.class);
    target.mBannerParent = Utils.findRequiredViewAsType(source, R.id.banner_parent, "field 'mBannerParent'", LinearLayout.class);
    target.mIvSayingBg = Utils.findRequiredViewAsType(source, R.id.iv_saying_bg, "field 'mIvSayingBg'", ImageView.class);
    target.home_baoxianNew_rv = Utils.findRequiredViewAsType(source, R.id.home_baoxianNew_rv, "field 'home_baoxianNew_rv'", RecyclerView.class);
    target.ll_list_container = Utils.findRequiredViewAsType(source, R.id.ll_list_container, "field 'll_list_container'", LinearLayout.class);
    target.ll_grid_container = Utils.findRequiredViewAsType(source, R.id.ll_grid_container, "field 'll_grid_container'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.home_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.baoxiao_title = Utils.findRequiredViewAsType(source, R.id.baoxiao_title, "field 'baoxiao_title'", TextView.class);
    target.baoxiao_content = Utils.findRequiredViewAsType(source, R.id.baoxiao_content, "field 'baoxiao_content'", TextView.class);
    target.tv_title_one = Utils.findRequiredViewAsType(source, R.id.tv_title_one, "field 'tv_title_one'", TextView.class);
    // Both clickable views call the same target.onClick, which must tell them apart by view id;
    // DebouncingOnClickListener suppresses rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.tv_title_three, "method 'onClick'");
    tvTitleThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baoxian_iv, "method 'onClick'");
    baoxianIvView = view;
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
    // unbind clears target at its end, so a second call stops here instead of writing to fields
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBanner = null;
    target.mBaoxiaoDate = null;
    target.mBaoxiaoWeek = null;
    target.mBannerParent = null;
    target.mIvSayingBg = null;
    target.home_baoxianNew_rv = null;
    target.ll_list_container = null;
    target.ll_grid_container = null;
    target.refreshLayout = null;
    target.mNestedScrollView = null;
    target.baoxiao_title = null;
    target.baoxiao_content = null;
    target.tv_title_one = null;

    // Listeners are removed before the references are dropped, so the views stop holding listeners
    // that capture target.
    tvTitleThreeView.setOnClickListener(null);
    tvTitleThreeView = null;
    baoxianIvView.setOnClickListener(null);
    baoxianIvView = null;

    // Done last because the guard at the top of unbind tests this null.
    this.target = null;
  }
}
