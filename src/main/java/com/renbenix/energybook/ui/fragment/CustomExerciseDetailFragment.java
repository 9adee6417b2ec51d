/*
 * Shows a single exercise whose int id comes from the fragment arguments under EXERCISE_ID. An
 * async Realm lookup sets the toolbar title, and exercises/exercise_<id>.md is parsed into
 * markdownContainer. The Realm instance lives from onCreateView to onDestroyView. If no valid
 * exercise matches the id, the hosting activity is finished.
 */
package com.renbenix.energybook.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbenix.energybook.R;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.ui.activity.MainActivity;
import com.renbenix.energybook.util.MarkdownParser;
import com.renbenix.energybook.util.Utils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;

public class CustomExerciseDetailFragment extends BaseFragment {
  @BindView(R.id.fragment_custom_exercise_detail_toolbar) Toolbar toolbar;
  @BindView(R.id.fragment_custom_exercise_detail_scrollview) NestedScrollView scrollView;
  @BindView(R.id.fragment_custom_exercise_detail_markdown_container) ViewGroup markdownContainer;

  public static final String EXERCISE_ID = "id";

  private Realm realm;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater tInflater, @Nullable ViewGroup tContainer, @Nullable
      Bundle tSavedInstanceState) {
    setContentView(R.layout.fragment_custom_exercise_detail, tInflater, tContainer, tSavedInstanceState);
    ButterKnife.bind(this, root);
    realm = Realm.getDefaultInstance();

    Utils.setNavigationBackIcon(toolbar, R.color.white);
    // Back navigation returns to MainActivity; FLAG_ACTIVITY_CLEAR_TOP finishes the activities
    // above an existing MainActivity instead of stacking a new one.
    toolbar.setNavigationOnClickListener(clickedView -> {
      Intent intent = new Intent(getContext(), MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    });
    toolbar.setOnClickListener(clickedView -> scrollToTop());

    // Must follow the Realm open above, since loadExercise queries realm.
    loadExercise();

    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (realm != null && !realm.isClosed()) {
      realm.close();
    }
  }

  public void loadExercise() {
    RealmQuery<Exercise> query = realm.where(Exercise.class).equalTo("id", getExerciseId());
    // Returns at once with an object that is filled in later; the listener reacts to its first
    // load.
    Exercise result = query.findFirstAsync();
    result.addChangeListener(new RealmChangeListener<Exercise>() {
      @Override
      public void onChange(Exercise tExercise) {
        // An invalid result means no exercise has this id, so the screen closes instead of showing
        // an empty page.
        if(tExercise.isValid())
          toolbar.setTitle(tExercise.title);
        else
          getActivity().supportFinishAfterTransition();

        // Removed after the first result so later changes do not retitle or close the screen.
        result.removeChangeListener(this);
      }
    });

    new MarkdownParser(getContext(), markdownContainer).loadAndParseMarkdown(getMarkdownFileName());
  }

  private void scrollToTop() {
    if (scrollView != null)
      scrollView.smoothScrollTo(0, 0);
  }

  @NonNull
  private String getMarkdownFileName() {
    // Example: id 5 gives exercises/exercise_5.md.
    return "exercises/exercise_" + getExerciseId() + ".md";
  }

  private int getExerciseId() {
    // Needs the arguments bundle to be set; getInt returns 0 when the key is missing.
    return getArguments().getInt(EXERCISE_ID);
  }
}
