/*
 * Opens app screens and passes data either as intent extras or as sticky EventBus events posted
 * just before the activity starts, so the target can read them when it registers. Exercise details
 * are gated. Unless the user is premium or the id is in RemoteConfigUtil's unlocked list, a sticky
 * PremiumPurchaseRequestedEvent is posted instead, and PremiumHelper handles it by starting the
 * purchase flow.
 */
package com.renbenix.energybook.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renbenix.energybook.events.ArticleSelectedEvent;
import com.renbenix.energybook.events.PremiumPurchaseRequestedEvent;
import com.renbenix.energybook.events.SearchEvent;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.model.UsageTag;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.ui.activity.ContainerActivity;
import com.renbenix.energybook.ui.activity.ExerciseImageActivity;
import com.renbenix.energybook.ui.activity.SearchActivity;
import com.renbenix.energybook.ui.fragment.ArticleDetailFragment;
import com.renbenix.energybook.ui.fragment.CustomExerciseDetailFragment;
import com.renbenix.energybook.ui.fragment.ExerciseDetailFragment;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigationUtil {
    public static void showExerciseDetail(Context context, int exerciseId) {
        // A locked exercise never opens the screen. The event carries the Realm object, which is
        // null when the id is not stored.
        if (!isExerciseLocked(exerciseId)) {
            Intent intent = createExerciseDetailIntent(context, exerciseId);
            context.startActivity(intent);
        } else {
            Exercise exercise = getExercise(exerciseId);
            EventBus.getDefault().postSticky(new PremiumPurchaseRequestedEvent(exercise));
        }
    }

    @NonNull
    public static Intent createExerciseDetailIntent(Context context, int exerciseId) {
        Exercise exercise = getExercise(exerciseId);
        // Custom exercises get their own fragment; an id missing from Realm falls back to the
        // standard one.
        Class<? extends Fragment> fragmentClass = exercise != null && exercise.isCustom ? CustomExerciseDetailFragment.class : ExerciseDetailFragment.class;
        Intent intent = ContainerActivity.buildIntent(context, fragmentClass);
        intent.setAction("ACTION_OPEN_EXERCISE");
        intent.putExtra(ExerciseDetailFragment.EXERCISE_ID, exerciseId);
        return intent;
    }

    public static void showArticleDetail(Context context, int articleId) {
        EventBus.getDefault().postSticky(new ArticleSelectedEvent(articleId));
        Intent intent = ContainerActivity.buildIntent(context, ArticleDetailFragment.class);
        context.startActivity(intent);
    }

    public static void showSearchByTag(Context context, UsageTag tag) {
        EventBus.getDefault().postSticky(new SearchEvent(tag));
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void showExerciseImage(Fragment fragment, Activity activity, View imageView, int exerciseId) {
        // The shared element name "image" pairs this view with the view of the same transition
        // name in the opened activity; the result returns to the fragment's onActivityResult with
        // request code 123.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "image");
        Intent intent = new Intent(activity, ExerciseImageActivity.class);
        intent.putExtra(ExerciseImageActivity.KEY_EXERCISE_ID, exerciseId);
        fragment.startActivityForResult(intent, 123, options.toBundle());
    }

    private static Exercise getExercise(int exerciseId) {
        return Realm.getDefaultInstance().where(Exercise.class).equalTo("id", exerciseId).findFirst();
    }

    /**
     * Premium users never see a lock. Otherwise the check depends on RemoteConfigUtil.init having
     * filled the unlocked list.
     */
    private static boolean isExerciseLocked(int exerciseId) {
        if (!AppSettings.get().isPremium.get()) {
            List<Integer> unlockedExercises = RemoteConfigUtil.getUnlockedExercises();
            return !unlockedExercises.contains(exerciseId);
        }
        return false;
    }
}
