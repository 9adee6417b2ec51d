/*
 * Shows one exercise, looked up in Realm by the integer id in the fragment arguments. The screen
 * has a parallax header image, a toolbar that fades in as the header scrolls away, a favorite
 * star, usage tags that collapse to a few, and a list of linked exercises. onCreateView binds the
 * views, opens the Realm instance, wires the scroll and toolbar behaviour and counts the view.
 * onStart starts an async query whose one-shot listener fills every view through setupExercise,
 * and onDestroyView closes the Realm. Loading and starring both use the realm field, so it must
 * stay open from onCreateView until onDestroyView.
 */
package com.renbenix.energybook.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.energybook.R;
import com.renbenix.energybook.analytics.AnalyticsUtil;
import com.renbenix.energybook.analytics.TrackingHelper;
import com.renbenix.energybook.model.Addition;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.model.Hand;
import com.renbenix.energybook.model.UsageTag;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.settings.Setting;
import com.renbenix.energybook.ui.activity.MainActivity;
import com.renbenix.energybook.ui.adapter.ElementAdapter;
import com.renbenix.energybook.ui.adapter.viewholder.Header;
import com.renbenix.energybook.ui.view.AdapterLinearLayout;
import com.renbenix.energybook.util.AppShortcutsHelper;
import com.renbenix.energybook.util.CheatSheet;
import com.renbenix.energybook.util.ColorUtils;
import com.renbenix.energybook.util.DimensionUtils;
import com.renbenix.energybook.util.NavigationUtil;
import com.renbenix.energybook.util.OneTimeLayoutChangeListener;
import com.renbenix.energybook.util.RemoteConfigUtil;
import com.renbenix.energybook.util.Utils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ExerciseDetailFragment extends BaseFragment {

    /**
     * Argument key read by getExerciseId; callers must store an int under it, and a missing entry
     * reads as 0.
     */
    public static final String EXERCISE_ID = "id";
    /**
     * Collapsed tag limit: with 6 tags, 4 show and the show-more button appears; with exactly 4
     * tags, all show and the button stays hidden.
     */
    private static final int USAGE_TAGS_COLLAPSED_VISIBLE_NUMBER = 4;
    @BindView(R.id.fragment_exercise_detail_favorite)
    ImageView ivFavorite;
    @BindView(R.id.fragment_exercise_detail_image)
    ImageView ivImage;
    @BindView(R.id.fragment_exercise_detail_text)
    TextView tvText;
    @BindView(R.id.fragment_exercise_detail_category)
    TextView tvCategory;
    @BindView(R.id.fragment_exercise_detail_left_hand_energy_release)
    TextView tvLeftHandEnergyRelease;
    @BindView(R.id.fragment_exercise_detail_left_hand_energy_release_number)
    TextView tvLeftHandEnergyReleaseNumber;
    @BindView(R.id.fragment_exercise_detail_left_hand_energy_release_info)
    TextView tvLeftHandEnergyReleaseInfo;
    @BindView(R.id.fragment_exercise_detail_right_hand_energy_release)
    TextView tvRightHandEnergyRelease;
    @BindView(R.id.fragment_exercise_detail_right_hand_energy_release_number)
    TextView tvRightHandEnergyReleaseNumber;
    @BindView(R.id.fragment_exercise_detail_right_hand_energy_release_info)
    TextView tvRightHandEnergyReleaseInfo;
    @BindView(R.id.fragment_exercise_detail_title)
    TextView tvTitle;
    @BindView(R.id.fragment_exercise_detail_usages)
    ViewGroup vgUsages;
    @BindView(R.id.fragment_exercise_detail_usages_show_more)
    TextView tvShowMoreUsages;
    @BindView(R.id.fragment_exercise_detail_toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_exercise_detail_scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.fragment_exercise_detail_additional_exercises)
    AdapterLinearLayout adapterLayoutAdditionalExercises;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    /**
     * Flipped by the show-more button; it starts false, so the tags begin collapsed.
     */
    private boolean usageTagsExpanded;
    /**
     * Opened in onCreateView and closed in onDestroyView; loadExercise queries it and the star
     * click writes through it.
     */
    private Realm realm;
    /**
     * Scroll offset in pixels where the toolbar fade begins; it stays 0 on phones, and on tablets
     * it is set after the first layout.
     */
    private float initialScrollPosition;
    /**
     * Wrapped once so that each tint change applies to the same drawable, which is then handed to
     * the toolbar again.
     */
    private Drawable backIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_exercise_detail, inflater, container, savedInstanceState);
        // The bound view fields are null until this runs, so every view access below must come
        // after it.
        ButterKnife.bind(this, root);
        // Must be open before onStart, because loadExercise queries this instance.
        realm = Realm.getDefaultInstance();

        backIcon = DrawableCompat.wrap(Utils.getNavigationIcon(getContext()));
        // Starts fully in the primary colour; the scroll listener re-tints it as the fade factor
        // changes.
        setNavigationIconTint(colorPrimary);
        toolbar.setNavigationOnClickListener(v -> {
            // Return to the main activity, clearing the activities above it
            Intent intent = new Intent(getContext(), MainActivity.class);
            // If MainActivity is already in the task, the activities above it are finished instead
            // of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        toolbar.setOnClickListener(v -> scrollToTop());

        if (Utils.isTablet(getContext())) {
            // We have to add a layout change listener as we need the correct height of the
            // imageview which only happens after it's laid out.
            scrollView.addOnLayoutChangeListener(new OneTimeLayoutChangeListener() {
                @Override
                public void onLayoutChange() {
                    // Start scrolled down by a third of the image height
                    initialScrollPosition = ivImage.getHeight() * 0.33f;
                    scrollView.scrollTo(0, (int) initialScrollPosition);
                }
            });
        }
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Parallax: the image moves at 60% of the scroll speed, so scrollY 100 shifts it up by
            // 60 px.
            ivImage.setTranslationY(-scrollY * 0.6f);

            // Fade the toolbar & navigation icon depending on how much of the header
            // has been scrolled past the initial position
            float factor =
                    Math.min(1f, (scrollY > initialScrollPosition ? scrollY - initialScrollPosition : 0)
                            / (ivImage.getHeight() - initialScrollPosition - toolbar.getHeight()));


            // The background starts from colorPrimary and is adjusted by the factor, so it reaches
            // full strength only at factor 1.
            toolbar.setBackgroundColor(ColorUtils.adjustAlpha(colorPrimary, factor));
            setNavigationIconTint(ColorUtils.blendColors(Color.WHITE, colorPrimary, factor));

            // Elevation grows linearly, up to 8dp at factor 1.
            final float maxElevation = DimensionUtils.convertDipToPixel(8f, getContext());
            ViewCompat.setElevation(toolbar, maxElevation * factor);

            // The title appears in the toolbar only once the header has fully scrolled under it;
            // below that it is cleared.
            if (factor >= 1) {
                toolbar.setTitle(tvTitle.getText());
            } else {
                toolbar.setTitle(null);
            }
        });


        // Incremented on every onCreateView, which includes recreations of the same screen.
        Setting<Integer> numberOfExercisesViewed = AppSettings.get().numberOfExercisesViewed;
        numberOfExercisesViewed.set(numberOfExercisesViewed.get() + 1);
        // The flag set inside showMirrorInfoDialog makes the dialog appear at most once. The
        // threshold comes from remote config.
        if (!AppSettings.get().hasSeenMirrorInfoDialog.get() &&
                numberOfExercisesViewed.get() >= RemoteConfigUtil.getShowInfoDialogAfter())
        {
            showMirrorInfoDialog();
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Running this in onStart means each restart queries again and calls setupExercise again.
        loadExercise();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance only if it is still open; the views from this Realm must not be
        // touched afterwards.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    private void setNavigationIconTint(@ColorInt int tint) {
        // Tints the shared wrapped drawable, then sets it on the toolbar again so the new tint is
        // shown.
        DrawableCompat.setTint(backIcon, tint);
        toolbar.setNavigationIcon(backIcon);
    }

    /**
     * findFirstAsync returns a placeholder right away, and the listener fires when the query
     * finishes. An invalid result means no exercise has that id, so the activity is finished. The
     * listener removes itself after its first delivery, so later changes such as starring do not
     * rebuild the screen. Exceptions, for example from a detached fragment, are only logged.
     */
    public void loadExercise() {
        RealmQuery<Exercise> query = realm.where(Exercise.class).equalTo("id", getExerciseId());
        Exercise exercise = query.findFirstAsync();
        exercise.addChangeListener(new RealmChangeListener<Exercise>() {
            @Override
            public void onChange(Exercise exercise) {
                try {
                    if (exercise.isValid()) {
                        setupExercise(exercise);
                    } else {
                        // Exercise is not available, so finish the activity
                        getActivity().supportFinishAfterTransition();
                    }
                    exercise.removeChangeListener(this);
                } catch (Exception e) {
                    Timber.w(e);
                }
            }
        });
    }

    private void setupExercise(Exercise exercise) {
        try {
            // Produces text such as "12. Title". If the category is null, the exception skips the
            // category, but the title has already been set.
            tvTitle.setText(exercise.publicNumber + ". " + exercise.title);
            tvCategory.setText(exercise.category.title);
        } catch (Exception e) {
            // Ignore failures caused by missing fields of the exercise
        }

        Utils.loadExerciseImage(exercise.id, ivImage);

        setupStar(exercise);

        // Text that is null or empty hides the view instead of leaving a blank gap.
        if (!TextUtils.isEmpty(exercise.text)) {
            tvText.setText(exercise.text);
            tvText.setVisibility(View.VISIBLE);
        } else {
            tvText.setVisibility(View.GONE);
        }

        // Both hands use the same helper, each with its own three views.
        setupHand(exercise.hands.leftHand,
                tvLeftHandEnergyRelease, tvLeftHandEnergyReleaseInfo, tvLeftHandEnergyReleaseNumber);
        setupHand(exercise.hands.rightHand,
                tvRightHandEnergyRelease, tvRightHandEnergyReleaseInfo, tvRightHandEnergyReleaseNumber);
        setupUsageTags(exercise);

        setupAdditionalExercises(exercise);

        // Sent each time setupExercise runs, which includes each restart of the fragment.
        TrackingHelper.sendEvent("view_exercise", AnalyticsUtil.getExerciseAnalyticsParams(exercise));
    }

    private void setupStar(Exercise exercise) {
        setStarState(exercise.starred);

        // The click flips starred inside a write transaction on this fragment's realm. The icon
        // then shrinks, switches state at its smallest size, and springs back with an overshoot.
        ivFavorite.setOnClickListener(v -> {
            try {
                realm.beginTransaction();
                exercise.starred = !exercise.starred;
                realm.commitTransaction();

                ivFavorite.animate()
                        .scaleX(.7f)
                        .scaleY(.7f)
                        .alpha(0.8f)
                        .setDuration(200)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .withEndAction(() -> {
                            // The first animation can end after the views have been unbound and
                            // nulled, so the second step only runs if the view still exists.
                            if (ivFavorite != null) {
                                setStarState(exercise.starred);

                                ivFavorite.animate()
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .alpha(1f)
                                        .setDuration(200)
                                        .setInterpolator(new OvershootInterpolator(4))
                                        .withEndAction(null);
                            }
                        });

                // The event name reflects the state after the flip.
                TrackingHelper.sendEvent(exercise.starred ? "add_to_favorites" : "remove_from_favs",
                        AnalyticsUtil.getExerciseAnalyticsParams(exercise));
                // App shortcuts are refreshed after the favorite state changes.
                AppShortcutsHelper.updateAppShortcuts(getContext());
            } catch (Exception e) {
                // Cancels only when the failure left the transaction open; a failure after the
                // commit leaves the data committed.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                Timber.w(e, "Couldn't star exercise!");
            }
        });
    }

    private void setStarState(boolean starred) {
        ivFavorite.setImageResource(starred ? R.drawable.star : R.drawable.star_border);
        // The long-press hint describes what the next tap will do, not the current state.
        CheatSheet.setup(ivFavorite, this.getString(starred ? R.string.remove_from_favorites : R.string.add_to_favorites));
    }


    private void setupUsageTags(Exercise exercise) {
        showUsageTags(exercise);

        tvShowMoreUsages.setOnClickListener(v -> {
            usageTagsExpanded = !usageTagsExpanded;
            // Layout changes across the whole root are animated before the tag views are rebuilt.
            TransitionManager.beginDelayedTransition((ViewGroup) root);
            showUsageTags(exercise);
        });
    }

    /**
     * Rebuilds the arrow, the label and all tag views from scratch on each call. The loop count is
     * the full list size when expanded, otherwise min(size, 4): with 7 tags that is 4 collapsed
     * and 7 expanded, and with 3 tags it is 3 with no button.
     */
    private void showUsageTags(Exercise exercise) {
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                usageTagsExpanded ? R.drawable.ic_keyboard_arrow_up : R.drawable.ic_keyboard_arrow_down);
        tvShowMoreUsages.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        tvShowMoreUsages.setText(usageTagsExpanded ? R.string.show_less : R.string.show_more);
        tvShowMoreUsages.setVisibility(exercise.usage.size() > USAGE_TAGS_COLLAPSED_VISIBLE_NUMBER ? View.VISIBLE : View.GONE);

        vgUsages.removeAllViews();
        for (int i = 0; i < (usageTagsExpanded ? exercise.usage.size() : Math.min(exercise.usage.size(), USAGE_TAGS_COLLAPSED_VISIBLE_NUMBER)); i++) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tag, vgUsages, false);
            UsageTag usageTag = exercise.usage.get(i);
            tv.setText(usageTag.content);
            // Each click listener captures its own tag from this iteration.
            tv.setOnClickListener(v -> NavigationUtil.showSearchByTag(getContext(), usageTag));
            vgUsages.addView(tv);
        }
    }

    /**
     * Each addition contributes either its linked exercises or, if it has none, a Header carrying
     * its text. For example, one addition with 2 linked exercises plus one with none produces 3
     * rows.
     */
    private void setupAdditionalExercises(final Exercise exercise) {
        List<Object> additionsAsExercises = new ArrayList<>();

        // Fill list with the exercises linked from each addition
        for (Addition addition : exercise.additions) {
            List<Exercise> exercises = addition.getExercises();
            if (exercises == null || exercises.isEmpty()) {
                // No linked exercises found, so just use Text
                additionsAsExercises.add(new Header(addition.text));
            } else {
                additionsAsExercises.addAll(exercises);
            }
        }

        adapterLayoutAdditionalExercises.setAdapter(new ElementAdapter(additionsAsExercises, R.layout.list_item_additions_text, null, false));
    }

    /**
     * The side label, the number and the info text are hidden independently: when the side is
     * empty, when energyRelease is 0, or when the text is empty.
     */
    private void setupHand(Hand hand, TextView tvHand, TextView tvInfo, TextView tvNumber) {
        if (!TextUtils.isEmpty(hand.side)) {
            // Only reached for a non-empty side string, which getSide maps to a value carrying a
            // string resource.
            tvHand.setText(getString(hand.getSide().textResId));
            tvHand.setVisibility(View.VISIBLE);
        } else {
            tvHand.setVisibility(View.GONE);
        }
        if (hand.energyRelease != 0) {
            tvNumber.setText(String.valueOf(hand.energyRelease));
            tvNumber.setVisibility(View.VISIBLE);
        } else {
            tvNumber.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hand.text)) {
            tvInfo.setText(hand.text);
            tvInfo.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fragment_exercise_detail_button_tips)
    public void onTipsClicked() {
        NavigationUtil.showArticleDetail(getContext(), 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restores the toolbar that onImagePlaceholderClicked faded out before opening the image
        // screen.
        toolbar.animate().alpha(1);
    }

    @OnClick(R.id.fragment_exercise_detail_image_placeholder)
    public void onImagePlaceholderClicked() {
        // On tablets, a tap on the placeholder scrolls back up instead of opening the full image.
        if (Utils.isTablet(getContext())) {
            scrollToTop();
        } else {
            toolbar.animate().alpha(0);
            NavigationUtil.showExerciseImage(this, getActivity(), ivImage, getExerciseId());
        }
    }

    private void scrollToTop() {
        // Guarded because a toolbar click could arrive after the views were unbound.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void showMirrorInfoDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mirror_info_dialog_title)
                .setMessage(R.string.mirror_info_dialog_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
        // The flag is set when the dialog is shown, not when it is dismissed, so any later view
        // skips it even if it was closed by other means.
        AppSettings.get().hasSeenMirrorInfoDialog.set(true);
    }

    private int getExerciseId() {
        // Throws if the fragment was created without arguments; a missing key reads as 0.
        return getArguments().getInt(EXERCISE_ID);
    }
}
