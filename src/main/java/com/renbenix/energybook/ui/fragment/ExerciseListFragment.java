/*
 * Lists exercises from Realm, either all of them or only the starred ones, depending on a boolean
 * argument set by newInstance. createQuery supplies the query. createChangeListener turns each
 * result set into a sorted row list, adds category headers when not in favorites mode, installs a
 * fresh ElementAdapter, and switches the loading layout between the empty and content states.
 * Premium-change events arriving over the event bus rebind the current rows without a new query.
 */
package com.renbenix.energybook.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.renbenix.energybook.R;
import com.renbenix.energybook.events.PremiumChangedEvent;
import com.renbenix.energybook.model.Category;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.ui.adapter.ElementAdapter;
import com.renbenix.energybook.ui.adapter.viewholder.Header;
import com.renbenix.energybook.ui.view.LoadingLayout;
import com.renbenix.energybook.util.Utils;

import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ExerciseListFragment extends ItemListFragment<Exercise> {

    private static final String KEY_SHOW_FAVORITES_ONLY = "KEY_SHOW_FAVORITES_ONLY";

    /**
     * The fragment must be created here, because showFavoritesOnly reads the arguments and would
     * fail without them.
     */
    public static ExerciseListFragment newInstance(boolean showFavoritesOnly) {
        ExerciseListFragment exerciseListFragment = new ExerciseListFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_FAVORITES_ONLY, showFavoritesOnly);
        exerciseListFragment.setArguments(args);
        return exerciseListFragment;
    }

    @Override
    protected RealmQuery<Exercise> createQuery() {
        RealmQuery<Exercise> query = realm.where(Exercise.class);
        // Favorites mode only adds a filter on the starred field; otherwise every exercise
        // matches.
        return showFavoritesOnly() ? query.equalTo("starred", true) : query;
    }

    @Override
    protected RealmChangeListener<RealmResults<Exercise>> createChangeListener() {
        return results -> {
            try {
                Timber.d("realm change listener called with " + results.size() + " results");
                // The sort runs on a copy of the results, using Exercise's natural ordering.
                List<Exercise> sorted = new ArrayList<>(results);
                Collections.sort(sorted);
                // The extra capacity leaves room for the header rows added among the exercises.
                List<Object> list = new ArrayList<>(results.size() + 10);

                boolean isFavorites = showFavoritesOnly();

                Category lastCategory = null;
                for (Exercise exercise : sorted) {
                    // A header is added whenever the category differs from the previous row's;
                    // the sorted list keeps each category's exercises adjacent. The first category
                    // always gets a header because equals(null) is false.
                    if (!isFavorites && exercise.category != null &&
                            !exercise.category.equals(lastCategory)) {
                        lastCategory = exercise.category;
                        list.add(new Header(lastCategory.title));
                    }
                    list.add(exercise);
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) itemList.getLayoutManager();
                // Recorded before the adapter is replaced, so the list can return to roughly the
                // same place afterwards.
                int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();

                adapter = new ElementAdapter(list, R.layout.list_item_exercise_header,
                        null, Utils.isTablet(getContext()));
                itemList.setAdapter(adapter);

                Timber.d("adapter set");
                // The empty state appears only in favorites mode; an empty list of all exercises
                // still shows the content state.
                if (showFavoritesOnly() && list.isEmpty()) {
                    loadingLayout.setState(LoadingLayout.State.Empty);
                    Timber.d("loadinglayout state empty set");
                } else {
                    loadingLayout.setState(LoadingLayout.State.Content);
                    itemList.getLayoutManager().scrollToPosition(firstPos);
                    Timber.d("loadinglayout state content set");
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumChangedEvent(PremiumChangedEvent event) {
        // The adapter stays null until the first change delivery; this rebinds the existing rows
        // and does not rerun the query.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean showFavoritesOnly() {
        return getArguments().getBoolean(KEY_SHOW_FAVORITES_ONLY);
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }
}
