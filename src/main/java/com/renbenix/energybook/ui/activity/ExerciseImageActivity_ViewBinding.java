/*
 * Connects ExerciseImageActivity's annotated fields to its views and color. The constructor looks
 * up each view by id inside the source view, failing if the view is absent or of another type, and
 * reads the color from resources. unbind clears the view fields and can run only once.
 */
package com.renbenix.energybook.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ExerciseImageActivity_ViewBinding implements Unbinder {
  private ExerciseImageActivity target;

  @UiThread
  public ExerciseImageActivity_ViewBinding(ExerciseImageActivity target) {
    // When no source is given, the window's decor view is searched, which covers the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseImageActivity_ViewBinding(ExerciseImageActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_exercise_image_toolbar, "field 'toolbar'", Toolbar.class);
    target.ivTouch = Utils.findRequiredViewAsType(source, R.id.activity_exercise_image_touch, "field 'ivTouch'", ImageViewTouch.class);
    Context context = source.getContext();
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice. colorPrimary is
    // an int and keeps its value.
    this.target = null;

    target.toolbar = null;
    target.ivTouch = null;
  }
}
