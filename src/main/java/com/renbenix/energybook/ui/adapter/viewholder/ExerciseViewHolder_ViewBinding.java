/*
 * Connects an exercise holder's five view fields by id. The image and number views are optional
 * and become null when absent, while the title, lock and tag container are required and cause an
 * error if missing.
 */
package com.renbenix.energybook.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

public class ExerciseViewHolder_ViewBinding implements Unbinder {
  private ExerciseViewHolder target;

  @UiThread
  public ExerciseViewHolder_ViewBinding(ExerciseViewHolder target, View source) {
    this.target = target;

    // An optional lookup gives null instead of throwing, which matches the Nullable fields and the
    // null checks in bindView.
    target.image = Utils.findOptionalViewAsType(source, R.id.list_item_exercise_image, "field 'image'", ImageView.class);
    target.id = Utils.findOptionalViewAsType(source, R.id.list_item_exercise_id, "field 'id'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_exercise_title, "field 'title'", TextView.class);
    // The lock view is fetched as a plain View with no type check, because it is only made visible
    // or hidden.
    target.lock = Utils.findRequiredView(source, R.id.list_item_exercise_lock, "field 'lock'");
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.list_item_exercise_tag_container, "field 'tagContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseViewHolder target = this.target;
    // Unbind can run only once; the cleared target marks that it has already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.id = null;
    target.title = null;
    target.lock = null;
    target.tagContainer = null;
  }
}
