/*
 * Binds CustomExerciseDetailFragment's toolbar, scroll view and markdown container with
 * ButterKnife, and unbind clears them again. Each lookup throws if its id is missing from the
 * layout or the view has the wrong type. unbind throws if the bindings were already cleared.
 */
package com.renbenix.energybook.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

public class CustomExerciseDetailFragment_ViewBinding implements Unbinder {
  private CustomExerciseDetailFragment target;

  @UiThread
  public CustomExerciseDetailFragment_ViewBinding(CustomExerciseDetailFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_custom_exercise_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_custom_exercise_detail_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.markdownContainer = Utils.findRequiredViewAsType(source, R.id.fragment_custom_exercise_detail_markdown_container, "field 'markdownContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomExerciseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the view fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.markdownContainer = null;
  }
}
