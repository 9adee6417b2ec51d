/*
 * Connects ExerciseDetailFragment's view fields, click handlers and primary colour to a given view
 * tree, and disconnects them again. The constructor looks up each required view by id and assigns
 * it to the matching fragment field. It also installs debouncing click listeners that call
 * onTipsClicked and onImagePlaceholderClicked, and resolves colorPrimary through the source view's
 * context. unbind nulls every view field and removes both listeners; it may run once per binding,
 * and a second call throws. Fragment code that runs after unbind sees null views, which is why the
 * fragment null-checks views in late callbacks.
 */
package com.renbenix.energybook.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;
import com.renbenix.energybook.ui.view.AdapterLinearLayout;

public class ExerciseDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind clears it; a null value is how a repeated unbind is detected.
   */
  private ExerciseDetailFragment target;

  /**
   * Kept only so unbind can detach this listener, because the tips view has no field in the
   * fragment.
   */
  private View viewTips;

  /**
   * Kept only so unbind can detach this listener, because the placeholder has no field in the
   * fragment.
   */
  private View viewImagePlaceholder;

  @UiThread
  public ExerciseDetailFragment_ViewBinding(final ExerciseDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_title, "field 'tvTitle'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_category, "field 'tvCategory'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_image, "field 'ivImage'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_text, "field 'tvText'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_favorite, "field 'ivFavorite'", ImageView.class);
    target.tvLeftHandEnergyRelease = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_left_hand_energy_release, "field 'tvLeftHandEnergyRelease'", TextView.class);
    target.tvLeftHandEnergyReleaseNumber = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_left_hand_energy_release_number, "field 'tvLeftHandEnergyReleaseNumber'", TextView.class);
    target.tvLeftHandEnergyReleaseInfo = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_left_hand_energy_release_info, "field 'tvLeftHandEnergyReleaseInfo'", TextView.class);
    target.tvRightHandEnergyRelease = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_right_hand_energy_release, "field 'tvRightHandEnergyRelease'", TextView.class);
    target.tvRightHandEnergyReleaseNumber = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_right_hand_energy_release_number, "field 'tvRightHandEnergyReleaseNumber'", TextView.class);
    target.tvRightHandEnergyReleaseInfo = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_right_hand_energy_release_info, "field 'tvRightHandEnergyReleaseInfo'", TextView.class);
    target.vgUsages = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_usages, "field 'vgUsages'", ViewGroup.class);
    target.tvShowMoreUsages = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_usages_show_more, "field 'tvShowMoreUsages'", TextView.class);
    target.adapterLayoutAdditionalExercises = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail_additional_exercises, "field 'adapterLayoutAdditionalExercises'", AdapterLinearLayout.class);
    // A required view; the quoted text names the handler method in the error raised when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.fragment_exercise_detail_button_tips, "method 'onTipsClicked'");
    viewTips = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTipsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_exercise_detail_image_placeholder, "method 'onImagePlaceholderClicked'");
    viewImagePlaceholder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImagePlaceholderClicked();
      }
    });
    Context context = source.getContext();
    // Resolved through the source view's context at bind time, so the fragment has colorPrimary
    // before onCreateView uses it.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseDetailFragment target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the fragment even if a later line fails.
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.tvTitle = null;
    target.tvCategory = null;
    target.ivImage = null;
    target.tvText = null;
    target.ivFavorite = null;
    target.tvLeftHandEnergyRelease = null;
    target.tvLeftHandEnergyReleaseNumber = null;
    target.tvLeftHandEnergyReleaseInfo = null;
    target.tvRightHandEnergyRelease = null;
    target.tvRightHandEnergyReleaseNumber = null;
    target.tvRightHandEnergyReleaseInfo = null;
    target.vgUsages = null;
    target.tvShowMoreUsages = null;
    target.adapterLayoutAdditionalExercises = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    viewTips.setOnClickListener(null);
    viewTips = null;
    viewImagePlaceholder.setOnClickListener(null);
    viewImagePlaceholder = null;
  }
}
