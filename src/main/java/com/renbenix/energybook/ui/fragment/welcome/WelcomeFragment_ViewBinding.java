/*
 * Binds the pager and the two buttons of a WelcomeFragment and routes button clicks to
 * onSkipClicked and onNextClicked. unbind nulls the fields and removes the click listeners.
 */
package com.renbenix.energybook.ui.fragment.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  private View skipView;
  private View nextView;

  @UiThread
  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fragment_welcome_button_skip, "field 'skip' and method 'onSkipClicked'");
    target.skip = Utils.castView(view, R.id.fragment_welcome_button_skip, "field 'skip'", Button.class);
    // The view is kept here because unbind must remove its listener after the fragment field has
    // been nulled.
    skipView = view;
    // The debouncing listener drops rapid repeated clicks, so one tap cannot advance or finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_welcome_button_next, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.fragment_welcome_button_next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.skip = null;
    target.next = null;

    skipView.setOnClickListener(null);
    skipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
