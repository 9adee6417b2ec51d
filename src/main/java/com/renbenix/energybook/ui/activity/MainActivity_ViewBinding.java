/*
 * Connects MainActivity's annotated fields to the views of its layout. The constructor finds each
 * view by id in the source view and fails if one is missing or of the wrong type. unbind clears
 * all five fields and can run only once.
 */
package com.renbenix.energybook.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // When no source is given, lookups run against the window's decor view, so binding must come
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
    // searchbar is declared as a plain View, so no type check applies. MainActivity later reads
    // its CoordinatorLayout behavior from the layout params.
    target.searchbar = Utils.findRequiredView(source, R.id.activity_main_searchbar, "field 'searchbar'");
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.activity_main_fragment_container, "field 'fragmentContainer'", ViewGroup.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.activity_main_ad_container, "field 'adContainer'", ViewGroup.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.activity_main_ad_image, "field 'adImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigation = null;
    target.searchbar = null;
    target.fragmentContainer = null;
    target.adContainer = null;
    target.adImage = null;
  }
}
