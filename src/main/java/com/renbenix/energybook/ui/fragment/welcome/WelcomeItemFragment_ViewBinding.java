/*
 * Binds the image view of a WelcomeItemFragment from its root view and nulls it on unbind, after
 * which onPageScrolled skips fading.
 */
package com.renbenix.energybook.ui.fragment.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

public class WelcomeItemFragment_ViewBinding implements Unbinder {
  private WelcomeItemFragment target;

  @UiThread
  public WelcomeItemFragment_ViewBinding(WelcomeItemFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_item_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeItemFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
