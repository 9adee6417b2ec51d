/*
 * Runs the search screen. Each edit of the text queries Realm through sqh for usage tags,
 * exercises and recent searches, and shows up to ten of each as suggestions. Enter or a sticky
 * SearchEvent runs a full search instead: it fills the results list with exercises under a header,
 * saves the term and sends a tracking event. wasUserInput stops a programmatic setText from
 * reopening suggestions. isFirstSuggestionResult lets the first of several asynchronous query
 * callbacks replace the suggestion adapter while the later ones add to it. sqh holds a Realm
 * instance from onCreate until onDestroy closes it.
 */
package com.renbenix.energybook.ui.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.transition.TransitionManager;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.energybook.R;
import com.renbenix.energybook.analytics.TrackingHelper;
import com.renbenix.energybook.events.SearchEvent;
import com.renbenix.energybook.model.RecentSearch;
import com.renbenix.energybook.model.UsageTag;
import com.renbenix.energybook.ui.adapter.ElementAdapter;
import com.renbenix.energybook.ui.adapter.SuggestionAdapter;
import com.renbenix.energybook.ui.adapter.SuggestionAdapter.Suggestion;
import com.renbenix.energybook.ui.adapter.viewholder.Header;
import com.renbenix.energybook.ui.view.LoadingLayout;
import com.renbenix.energybook.util.PremiumHelper;
import com.renbenix.energybook.util.SearchQueryHelper;
import com.renbenix.energybook.util.Transform;
import com.renbenix.energybook.util.Utils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends AppCompatActivity {

    /**
     * Cap applied separately to each suggestion query, so one text change with three queries can
     * show up to 30 rows.
     */
    private static final int MAX_RESULTS = 10;

    @BindView(R.id.activity_search_container)
    ViewGroup vgContainer;
    @BindView(R.id.activity_search_back)
    ImageView ivBack;
    @BindView(R.id.activity_search_clear)
    ImageView ivClearSearch;
    @BindView(R.id.activity_search_text)
    EditText etSearch;
    @BindView(R.id.activity_search_suggestions_container)
    ViewGroup vgSuggestionsContainer;
    @BindView(R.id.activity_search_suggestions)
    RecyclerView suggestionsList;
    @BindView(R.id.activity_search_loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.activity_search_results)
    RecyclerView resultsList;

    /**
     * Opened in onCreate and set to null in onDestroy; showSuggestions checks for null so delayed
     * calls do nothing after destroy.
     */
    private SearchQueryHelper sqh;
    private SuggestionAdapter suggestionAdapter;
    private ElementAdapter resultsAdapter;
    /** The results query that has not delivered yet; a new search or a clear drops its listener. */
    private RealmResults<? extends RealmObject> pendingResults;
    private PremiumHelper premiumHelper;

    /**
     * Set to false just before showSearchResults writes the text, so the next onTextChanged skips
     * suggestions once and sets it back to true.
     */
    private boolean wasUserInput = true;
    /**
     * Reset by every showSuggestions call and cleared by the first query callback that follows.
     */
    private boolean isFirstSuggestionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        premiumHelper = new PremiumHelper(this);
        sqh = new SearchQueryHelper(Realm.getDefaultInstance());

        // Cross-fades LoadingLayout states: the outgoing view fades to alpha 0 and gets the given
        // listener; the incoming view fades to 1 with its listener cleared. onHideState returns
        // true in every case.
        loadingLayout.setOnStateChangeListener(new LoadingLayout.OnStateChangeListener() {
            @Override
            public boolean onHideState(LoadingLayout.State state, View view, Animator.AnimatorListener animatorListener) {
                if (view != null) {
                    view.animate().alpha(0).setListener(animatorListener);
                }

                return true;
            }

            @Override
            public void onShowState(LoadingLayout.State state, View view) {
                if (view != null) {
                    view.animate().alpha(1).setListener(null);
                }
            }
        });

        // Stays hidden until notifyQueryFinished sees at least one suggestion.
        vgSuggestionsContainer.setVisibility(View.INVISIBLE);
        suggestionsList.setHasFixedSize(false);
        suggestionsList.setLayoutManager(new LinearLayoutManager(this));

        suggestionAdapter = new SuggestionAdapter();
        suggestionsList.setAdapter(suggestionAdapter);

        Utils.setupRecyclerView(getApplicationContext(), resultsList);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing "ab" gives showSuggestions("ab"). Deleting everything gives
                // showSuggestions(null), which TextUtils.isEmpty sends to the recent-searches
                // branch.
                if (wasUserInput) {
                    if (charSequence.length() >= 1) {
                        showSuggestions(String.valueOf(charSequence));
                    } else {
                        showSuggestions(null);
                    }
                } else {
                    wasUserInput = true;
                }

                // The clear button follows the text length whatever the source of the change,
                // including programmatic setText.
                ivClearSearch.animate().alpha(charSequence.length() > 0 ? 1 : 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Only the key-down of Enter is consumed; the raw text goes to showSearchResults, which
        // trims it.
        etSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                showSearchResults(String.valueOf(etSearch.getText()));
                return true;
            }
            return false;
        });

        // When a SearchEvent is pending, onSearchEvent runs the search once onStart registers, so
        // auto-focus and recent-search suggestions are skipped.
        if (EventBus.getDefault().getStickyEvent(SearchEvent.class) == null) {
            etSearch.postDelayed(() -> {
                focusSearch();
                showSuggestions("");
            }, 500);
        }

        // The results area starts in the Empty state until a search sets Loading.
        loadingLayout.setState(LoadingLayout.State.Empty);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering delivers any pending sticky SearchEvent at once to onSearchEvent on the main
        // thread.
        EventBus.getDefault().register(this);
        premiumHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        premiumHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // premiumHelper sees the result first; the superclass handles it only when premiumHelper
        // returns false.
        if (!premiumHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same fade-out path as the back icon.
        onBackClicked();
    }

    @OnClick(R.id.activity_search_back)
    public void onBackClicked() {
        ivClearSearch.animate().alpha(0);
        etSearch.animate().alpha(0);
        // Runs the reverse activity transition if one is set up, otherwise just finishes.
        supportFinishAfterTransition();
    }

    @OnClick(R.id.activity_search_clear)
    public void onClearSearchClicked() {
        // Emptying the text makes the watcher call showSuggestions(null), and the explicit call
        // below takes the same recent-searches branch.
        etSearch.setText("");
        focusSearch();
        showSuggestions("");
        if (pendingResults != null) {
            pendingResults.removeAllChangeListeners();
        }
        loadingLayout.setState(LoadingLayout.State.Empty);
    }

    private void focusSearch() {
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showSuggestions(String searchString) {
        // Reset before any query starts, so the next callback installs a fresh adapter instead of
        // adding to the old list.
        isFirstSuggestionResult = true;

        if (sqh == null) {
            return;
        }

        // Empty or null input shows only recent searches.
        if (TextUtils.isEmpty(searchString)) {
            querySuggestion(
                    searchString,
                    sqh.recentSearchesQuery,
                    sqh::createAllRecentSearchesQuery,
                    recentSearch -> new SuggestionAdapter.Suggestion(recentSearch.text, SuggestionAdapter.SuggestionType.RecentSearch, recentSearch),
                    MAX_RESULTS
            );

        } else {
            // Trimming happens only here, so input of just spaces passes the isEmpty check and
            // reaches the three queries as "".
            searchString = searchString.trim();


            // Each query's callback adds its own batch, so the three groups appear in the order
            // their results arrive.
            querySuggestion(
                    searchString,
                    sqh.usageTagsQuery,
                    sqh::createUsageTagsQuery,
                    usageTag -> new SuggestionAdapter.Suggestion(usageTag.content, SuggestionAdapter.SuggestionType.UsageTag, usageTag),
                    MAX_RESULTS
            );

            // The label joins number and title, e.g. 12 and "Breathing" give "12. Breathing"; the
            // payload is the exercise id, not the object.
            querySuggestion(
                    searchString,
                    sqh.exerciseQuery,
                    sqh::createExercisesQuery,
                    exercise -> new SuggestionAdapter.Suggestion(
                            exercise.publicNumber + ". " + exercise.title,
                            SuggestionAdapter.SuggestionType.Exercise,
                            exercise.id),
                    MAX_RESULTS
            );

            querySuggestion(
                    searchString,
                    sqh.recentSearchesQuery,
                    sqh::createRecentSearchesQuery,
                    recentSearch -> new SuggestionAdapter.Suggestion(recentSearch.text, SuggestionAdapter.SuggestionType.RecentSearch, recentSearch),
                    MAX_RESULTS
            );
        }


    }

    /**
     * A UsageTag or free text is saved as a recent search. A RecentSearch is not saved again. Any
     * other object becomes text through String.valueOf.
     */
    private void showSearchResults(Object searchInfo) {
        // Loading shows at once; queryResult later switches to Content or Error.
        loadingLayout.setState(LoadingLayout.State.Loading);
        String searchString;
        boolean saveSearch;

        if (searchInfo instanceof UsageTag) {
            searchString = ((UsageTag) searchInfo).content;
            saveSearch = true;
        } else if (searchInfo instanceof RecentSearch) {
            searchString = ((RecentSearch) searchInfo).text;
            saveSearch = false;
        } else {
            searchString = String.valueOf(searchInfo);
            saveSearch = true;
        }

        // One trimmed value, e.g. " yoga " to "yoga", is used for the text box, the query, saving
        // and tracking.
        searchString = searchString.trim();
        final String finalSearchString = searchString;

        // After 300 ms this closes suggestions, writes the term with wasUserInput false so no new
        // suggestions open, moves the cursor to the end, hides the keyboard and moves focus to
        // loadingLayout.
        etSearch.postDelayed(() -> {
            hideSuggestions();

            wasUserInput = false;
            etSearch.setText(finalSearchString);
            etSearch.setSelection(etSearch.getText().length());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

            etSearch.clearFocus();
            loadingLayout.requestFocus();
        }, 300);

        // A new adapter per search keeps results from earlier searches from piling up; it also
        // receives the search string.
        resultsAdapter = new ElementAdapter(null, R.layout.list_item_exercise_header, finalSearchString, Utils.isTablet(this));
        resultsList.setAdapter(resultsAdapter);

        queryResult(finalSearchString, sqh::createExercisesWithUsagesQuery, R.string.exercises);

        if (saveSearch) {
            sqh.saveSearch(searchString);
        }

        TrackingHelper.sendEvent("search", new Pair<>("search_term", searchString));
    }


    /**
     * Sticky delivery reaches this method even when the event was posted before registration;
     * removing it stops the search from replaying on the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onSearchEvent(SearchEvent event) {
        showSearchResults(event.searchInfo);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Runs one suggestion query of type T. Listeners on prevResults are removed first, so an older
     * query for earlier text cannot add stale rows. When the new results first arrive, at most
     * maxItems are mapped to suggestions and added. The listener then removes itself, so each
     * query adds rows only once.
     */
    private <T extends RealmObject> void querySuggestion(
            final String searchString,
            RealmResults<T> prevResults,
            Transform<String, RealmResults<T>> queryTransform,
            Transform<T, Suggestion> suggestionTransform,
            int maxItems) {

        if (prevResults != null) {
            prevResults.removeAllChangeListeners();
        }

        RealmResults<T> realmResults = queryTransform.transform(searchString);

        realmResults.addChangeListener(newResults -> {

            // Only the first callback after showSuggestions swaps in a new adapter holding the
            // current search string; later callbacks add to it.
            if (isFirstSuggestionResult) {
                isFirstSuggestionResult = false;
                suggestionAdapter = new SuggestionAdapter();
                suggestionAdapter.setSearchString(searchString);
                suggestionsList.setAdapter(suggestionAdapter);
            }

            List<Suggestion> suggestions = new ArrayList<>();
            // For example, 25 results with maxItems 10 give 10 suggestions, and 3 results give 3.
            for (int i = 0; i < Math.min(maxItems, newResults.size()); i++) {
                suggestions.add(suggestionTransform.transform(newResults.get(i)));
            }

            suggestionAdapter.addSuggestions(suggestions);
            notifyQueryFinished();
            realmResults.removeAllChangeListeners();
        });
    }

    /**
     * Like querySuggestion but for the results list, and it runs once. A non-empty result adds a
     * header titled from headerTitleRes, then every row, and shows Content; an empty result shows
     * Error.
     */
    private <T extends RealmObject> void queryResult(
            final String searchString,
            Transform<String, RealmResults<T>> queryTransform,
            @StringRes int headerTitleRes) {
        if (pendingResults != null) {
            pendingResults.removeAllChangeListeners();
        }
        RealmResults<T> realmResults = queryTransform.transform(searchString);
        pendingResults = realmResults;
        realmResults.addChangeListener(newResults -> {
            if (!newResults.isEmpty()) {
                resultsAdapter.add(new Header(getString(headerTitleRes)));
                resultsAdapter.addAll(newResults);
                loadingLayout.setState(LoadingLayout.State.Content);
            } else {
                loadingLayout.setState(LoadingLayout.State.Error);
            }
            realmResults.removeAllChangeListeners();
        });
    }

    private void notifyQueryFinished() {
        // Animates the container's change from this point, so the suggestions panel fades in or
        // out.
        TransitionManager.beginDelayedTransition(vgContainer);
        if (suggestionAdapter.getItemCount() > 0) {
            vgSuggestionsContainer.setVisibility(View.VISIBLE);
        } else {
            vgSuggestionsContainer.setVisibility(View.INVISIBLE);
        }
        suggestionAdapter.notifyDataSetChanged();
    }

    private void hideSuggestions() {
        TransitionManager.beginDelayedTransition(vgContainer);
        // Detaches the list but leaves a fresh empty adapter in the field, so notifyQueryFinished
        // still has one to count.
        suggestionAdapter = new SuggestionAdapter();
        suggestionsList.setAdapter(null);
        vgSuggestionsContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm held by sqh; the null marks the activity as destroyed for
        // showSuggestions.
        sqh.close();
        sqh = null;
        premiumHelper.onDestroy();
    }

}
