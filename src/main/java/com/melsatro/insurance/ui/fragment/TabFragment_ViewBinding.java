/*
 * Connects a TabFragment to its inflated layout and unhooks it again. The constructor looks up the
 * pager and the six bar views by id and stores them in the fragment's fields. It also puts click
 * listeners on the three tab containers, each of which calls the fragment's onClick. unbind
 * reverses both steps and may run only once per binding.
 */
package com.melsatro.insurance.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.insurance.R;

public class TabFragment_ViewBinding<T extends TabFragment> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind checks it to find out whether bindings
   * were already cleared.
   */
  protected T target;

  /**
   * The three clickable containers are kept so that unbind can remove their listeners.
   */
  private View mainButRadioMeView;

  private View mainBotRadioHomeView;

  private View mainBotRadioHqView;

  @UiThread
  public TabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type; the quoted text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpage, "field 'mViewPager'", ViewPager.class);
    target.HomeImg = Utils.findRequiredViewAsType(source, R.id.main_bot_home_img, "field 'HomeImg'", ImageView.class);
    target.HqImg = Utils.findRequiredViewAsType(source, R.id.main_bot_radio_hq_img, "field 'HqImg'", ImageView.class);
    target.MyImg = Utils.findRequiredViewAsType(source, R.id.main_but_radio_me_img, "field 'MyImg'", ImageView.class);
    target.HomeTv = Utils.findRequiredViewAsType(source, R.id.main_bot_radio_home_tv, "field 'HomeTv'", TextView.class);
    target.HqTv = Utils.findRequiredViewAsType(source, R.id.main_bot_radio_hq_tv, "field 'HqTv'", TextView.class);
    target.MyTv = Utils.findRequiredViewAsType(source, R.id.main_but_radio_me_tv, "field 'MyTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.main_but_radio_me, "method 'onClick'");
    mainButRadioMeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on a tab runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bot_radio_home, "method 'onClick'");
    mainBotRadioHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bot_radio_hq, "method 'onClick'");
    mainBotRadioHqView = view;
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
    // A second unbind fails here instead of running into null views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding views past its view's lifetime.
    target.mViewPager = null;
    target.HomeImg = null;
    target.HqImg = null;
    target.MyImg = null;
    target.HomeTv = null;
    target.HqTv = null;
    target.MyTv = null;

    mainButRadioMeView.setOnClickListener(null);
    mainButRadioMeView = null;
    mainBotRadioHomeView.setOnClickListener(null);
    mainBotRadioHomeView = null;
    mainBotRadioHqView.setOnClickListener(null);
    mainBotRadioHqView = null;

    // Clearing the target marks this binding as spent for the check above.
    this.target = null;
  }
}
