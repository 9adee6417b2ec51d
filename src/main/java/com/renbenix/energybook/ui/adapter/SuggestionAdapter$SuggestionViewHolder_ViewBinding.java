/*
 * Connects a suggestion holder's icon and text fields to views found by id in the row view, and
 * sets those fields back to null on unbind.
 */
package com.renbenix.energybook.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

public class SuggestionAdapter$SuggestionViewHolder_ViewBinding implements Unbinder {
  private SuggestionAdapter.SuggestionViewHolder target;

  @UiThread
  public SuggestionAdapter$SuggestionViewHolder_ViewBinding(SuggestionAdapter.SuggestionViewHolder target, View
      source) {
    this.target = target;

    // The lookup throws if the view is missing or has another type, and the quoted field name goes
    // into that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.list_item_suggestion_icon, "field " +
            "'ivIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.list_item_suggestion_text, "field " +
            "'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionAdapter.SuggestionViewHolder target = this.target;
    // Unbind can run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call is caught by the check above.
    this.target = null;

    target.ivIcon = null;
    target.tvText = null;
  }
}
