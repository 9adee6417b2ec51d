/*
 * Binds SearchActivity's annotated fields to views looked up by id under a root view, the window's
 * decor view by default. It also sets debounced click listeners that call onBackClicked and
 * onClearSearchClicked. The two clickable views are kept so unbind can remove their listeners.
 * unbind clears every bound field and the target, so a second call throws.
 */
package com.renbenix.energybook.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;
import com.renbenix.energybook.ui.view.LoadingLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Back-icon view, kept only so unbind can remove its click listener.
   */
  private View viewBack;

  /**
   * Clear-icon view, kept for the same reason.
   */
  private View viewClear;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.vgContainer = Utils.findRequiredViewAsType(source, R.id.activity_search_container, "field 'vgContainer'", ViewGroup.class);
    // A required lookup throws when the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.activity_search_back, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.activity_search_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops clicks that come too quickly after one another before calling
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_clear, "field 'ivClearSearch' and method 'onClearSearchClicked'");
    target.ivClearSearch = Utils.castView(view, R.id.activity_search_clear, "field 'ivClearSearch'", ImageView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearSearchClicked();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.activity_search_text, "field 'etSearch'", EditText.class);
    target.vgSuggestionsContainer = Utils.findRequiredViewAsType(source, R.id.activity_search_suggestions_container, "field 'vgSuggestionsContainer'", ViewGroup.class);
    target.suggestionsList = Utils.findRequiredViewAsType(source, R.id.activity_search_suggestions, "field 'suggestionsList'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.resultsList = Utils.findRequiredViewAsType(source, R.id.activity_search_results, "field 'resultsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The null target marks bindings as already cleared, which makes repeated unbind calls fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgContainer = null;
    target.ivBack = null;
    target.ivClearSearch = null;
    target.etSearch = null;
    target.vgSuggestionsContainer = null;
    target.suggestionsList = null;
    target.loadingLayout = null;
    target.resultsList = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the activity through them.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
