/*
 * Sets the background color of a WelcomeFinishFragment from the platform transparent color. No
 * views are bound, so unbind has nothing to clear.
 */
package com.renbenix.energybook.ui.fragment.welcome;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

public class WelcomeFinishFragment_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public WelcomeFinishFragment_ViewBinding(WelcomeFinishFragment target, View source) {
    // The view-based constructor only delegates, using the context of the view.
    this(target, source.getContext());
  }

  @UiThread
  public WelcomeFinishFragment_ViewBinding(WelcomeFinishFragment target, Context context) {
    target.backgroundColor = ContextCompat.getColor(context, android.R.color.transparent);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
