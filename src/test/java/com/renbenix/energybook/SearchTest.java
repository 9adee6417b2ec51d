/*
 * Drives the search screen in Robolectric: each test opens it from the main screen's search bar,
 * types or presses Enter through the real EditText, advances the main looper so posted and delayed
 * work runs, and then reads the suggestion and result lists by binding every adapter row itself.
 * Recent searches are seeded before the screen opens, because openSearch waits for the load that
 * reads them. The private helpers keep no state, so tests can combine them freely. Expected titles
 * and ids, such as 18 for Morning Energy and 3 for the first heart exercise, come from the app's
 * exercise data, not from this class.
 */
package com.renbenix.energybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.renbenix.energybook.events.PremiumPurchaseRequestedEvent;
import com.renbenix.energybook.events.SearchEvent;
import com.renbenix.energybook.model.RecentSearch;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.ui.activity.ContainerActivity;
import com.renbenix.energybook.ui.activity.SearchActivity;
import com.renbenix.energybook.ui.fragment.ExerciseDetailFragment;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class SearchTest extends AppTestBase {

    @Test
    public void searchBarShowsRecentThenTypedSuggestionsInOrderWithQueryInBold() {
        // Stored before openSearch, so the delayed load of recent searches that openSearch waits
        // for already includes it.
        saveRecentSearch("at home", 1000);
        Activity search = openSearch();
        assertEquals(Arrays.asList("at home"), suggestions(search));

        type(search, "at");
        // Matches for the typed text come first and the matching recent search comes last; the
        // list must equal this order exactly.
        assertEquals(Arrays.asList("Fatigue", "Breathing", "Motivation", "20. Calm Breath",
                "31. Heart Balance, seated", "at home"), suggestions(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.activity_search_suggestions_container).getVisibility());
        for (View row : rows(search, R.id.activity_search_suggestions)) {
            CharSequence text = ((TextView) row.findViewById(R.id.list_item_suggestion_text)).getText();
            // Only the first StyleSpan is checked, and indexing [0] requires every row to carry at
            // least one.
            StyleSpan bold = ((Spanned) text).getSpans(0, text.length(), StyleSpan.class)[0];
            assertEquals(Typeface.BOLD, bold.getStyle());
            // The bold run starts at the first case-insensitive occurrence: for "Fatigue" the
            // lowercase text is "fatigue", indexOf("at") is 1, so the span must cover 1 to 3.
            assertEquals(text.toString().toLowerCase().indexOf("at"), ((Spanned) text).getSpanStart(bold));
            assertEquals(((Spanned) text).getSpanStart(bold) + 2, ((Spanned) text).getSpanEnd(bold));
        }

        // Clearing the text brings back the recent-search list that was shown before typing.
        click(search.findViewById(R.id.activity_search_clear));
        assertEquals("", text(search));
        assertEquals(Arrays.asList("at home"), suggestions(search));

        click(search.findViewById(R.id.activity_search_back));
        // Back must finish the search activity, not just hide its list.
        assertTrue(search.isFinishing());
    }

    @Test
    public void moreThanTenRecentSearchesShowTheNewestTenNewestFirst() {
        List<String> newestFirst = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            String text = String.format("search %02d", i);
            // A larger i gets a later timestamp, so "search 12" is newest; inserting at index 0
            // builds the expected newest-first order, whose first ten run from "search 12" down to
            // "search 03".
            saveRecentSearch(text, i * 1000L);
            newestFirst.add(0, text);
        }
        assertEquals(newestFirst.subList(0, 10), suggestions(openSearch()));
    }

    @Test
    public void secondTextTypedBeforeResultsArriveShowsOnlyItsSuggestions() {
        Activity search = openSearch();
        EditText etSearch = search.findViewById(R.id.activity_search_text);
        etSearch.setText("head");
        // Both texts are set before any idle, so the work for "head" has not run yet; only
        // suggestions for "heart" may be shown afterwards.
        etSearch.setText("heart");
        idle();
        assertEquals(Arrays.asList("3. Heart Balance", "31. Heart Balance, seated"), suggestions(search));
    }

    @Test
    public void enterShowsMatchingExercisesOrNoResultAndSavesTheTerm() {
        Activity search = openSearch();
        type(search, "head");
        enter(search);
        // Checked before the looper advances, so loading must already show right after Enter;
        // startsWith allows another visible child's tag to follow.
        assertTrue(shownState(search).startsWith("Loading"));
        later(500);
        assertEquals("Content", shownState(search));
        // "Exercises" is a header row, read through title()'s fallback to the header title.
        assertEquals(Arrays.asList("Exercises", "Morning Energy", "Neck Release"), results(search));
        // INVISIBLE, not GONE, is what the screen sets here.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.activity_search_suggestions_container).getVisibility());

        click(search.findViewById(R.id.activity_search_clear));
        // Enter saved "head" as a recent search, so it is what shows once the text is cleared.
        assertEquals(Arrays.asList("head"), suggestions(search));

        type(search, "xyz");
        enter(search);
        later(500);
        assertEquals("Error", shownState(search));
        // With no match the results list must have no rows; rows() also gives an empty list when
        // no adapter is set.
        assertEquals(0, results(search).size());
    }

    @Test
    public void capitalisedQueryIsBoldedInTheResultTitle() {
        Activity search = openSearch();
        type(search, "Neck");
        enter(search);
        later(500);
        assertEquals(Arrays.asList("Exercises", "Neck Release"), results(search));
        // Index 1 skips the "Exercises" header at index 0.
        CharSequence title = ((TextView) rows(search, R.id.activity_search_results).get(1)
                .findViewById(R.id.list_item_exercise_title)).getText();
        StyleSpan bold = ((Spanned) title).getSpans(0, title.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(0, ((Spanned) title).getSpanStart(bold));
        // The bold run 0 to 4 covers exactly the four letters of "Neck" at the start of "Neck
        // Release".
        assertEquals(4, ((Spanned) title).getSpanEnd(bold));
    }

    @Test
    public void pickingSuggestionsOpensDetailRequestsPurchaseOrRunsSearch() {
        Activity search = openSearch();
        type(search, "morning");
        // The first suggestion for "morning" is exercise 18, which opens its detail screen.
        click(rows(search, R.id.activity_search_suggestions).get(0));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ExerciseDetailFragment.class.getName(), detail.getStringExtra(ContainerActivity.KEY_FRAGMENT_CLASS));
        // 0 is only the fallback for a missing extra, so 18 proves the id was passed.
        assertEquals(18, detail.getIntExtra(ExerciseDetailFragment.EXERCISE_ID, 0));

        PurchaseRequests purchases = new PurchaseRequests();
        // Registered before the click, since EventBus only delivers events posted after
        // registration.
        EventBus.getDefault().register(purchases);
        type(search, "heart");
        click(rows(search, R.id.activity_search_suggestions).get(0));
        // Exercise 3 posts a purchase request with its id instead of opening the detail screen.
        assertEquals(Arrays.asList(3), purchases.exerciseIds);
        assertNull(shadowOf(search).getNextStartedActivity());

        type(search, "ache");
        // "ache" matches no exercise title, only the term "Headache", which is a search term
        // rather than an exercise.
        assertEquals(Arrays.asList("Headache"), suggestions(search));
        click(rows(search, R.id.activity_search_suggestions).get(0));
        later(500);
        // Picking a term suggestion puts it in the search field and runs the search for it.
        assertEquals("Headache", text(search));
        assertEquals(Arrays.asList("Exercises", "Morning Energy", "Neck Release"), results(search));

        click(search.findViewById(R.id.activity_search_clear));
        assertEquals(Arrays.asList("Headache"), suggestions(search));
        click(rows(search, R.id.activity_search_suggestions).get(0));
        later(500);
        assertEquals(Arrays.asList("Exercises", "Morning Energy", "Neck Release"), results(search));
        // "Headache" was searched twice and "head" was only typed, so exactly one RecentSearch
        // shows that a repeated term is stored once and typing alone stores nothing.
        assertEquals(1, Realm.getDefaultInstance().where(RecentSearch.class).count());
    }

    @Test
    public void usageTagOnDetailRunsSearchForThatTag() {
        AppSettings.get().hasSeenWelcomeTour.set(true);
        Activity main = launchApp();
        ((AHBottomNavigation) main.findViewById(R.id.activity_main_bottom_navigation)).setCurrentItem(1);
        idle();
        // Stays null when no row is titled "Morning Energy", and the click below then fails.
        View exercise18 = null;
        for (View row : rows(main, R.id.fragment_item_list_recyclerview)) {
            if ("Morning Energy".equals(title(row))) {
                exercise18 = row;
            }
        }
        click(exercise18);
        Activity detail = startNext(main);
        ViewGroup usages = detail.findViewById(R.id.fragment_exercise_detail_usages);
        // The third usage tag, at index 2, of exercise 18 must read "Headache".
        assertEquals("Headache", ((TextView) usages.getChildAt(2)).getText().toString());
        click(usages.getChildAt(2));

        Activity search = startNext(detail);
        assertTrue(search instanceof SearchActivity);
        later(500);
        assertEquals("Headache", text(search));
        assertEquals(Arrays.asList("Exercises", "Morning Energy", "Neck Release"), results(search));
        // No SearchEvent may stay sticky once the search has run, so a later search screen does
        // not pick it up again.
        assertNull(EventBus.getDefault().getStickyEvent(SearchEvent.class));
        // Opened with a term, the screen shows results and no suggestions.
        assertTrue(suggestions(search).isEmpty());
    }

    public static class PurchaseRequests {
        final List<Integer> exerciseIds = new ArrayList<>();

        @Subscribe
        public void onPurchaseRequested(PremiumPurchaseRequestedEvent event) {
            exerciseIds.add(event.clickedExercise.id);
        }
    }

    private static Activity openSearch() {
        AppSettings.get().hasSeenWelcomeTour.set(true);
        Activity main = launchApp();
        // Tapping the search bar starts SearchActivity; startNext takes the activity that tap
        // started.
        click(main.findViewById(R.id.activity_main_searchbar));
        Activity search = startNext(main);
        assertTrue(search instanceof SearchActivity);
        // The search screen asks for the recent searches half a second after it opens.
        later(500);
        return search;
    }

    /**
     * idleFor moves the main looper's clock forward, running posts that fall due within millis;
     * idle() then runs whatever those posts queued.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.activity_search_text)).setText(text);
        idle();
    }

    private static void enter(Activity search) {
        // Sends only the key-down and does not idle, so callers choose when posted work runs, as
        // the loading check relies on.
        search.findViewById(R.id.activity_search_text)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static String text(Activity search) {
        return ((EditText) search.findViewById(R.id.activity_search_text)).getText().toString();
    }

    /**
     * Concatenates the tags of the visible children, so one visible child gives "Loading",
     * "Content" or "Error", and a visible child with no tag adds "null".
     */
    private static String shownState(Activity search) {
        ViewGroup loadingLayout = search.findViewById(R.id.activity_search_loading_layout);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < loadingLayout.getChildCount(); i++) {
            if (loadingLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.append(loadingLayout.getChildAt(i).getTag());
            }
        }
        return shown.toString();
    }

    private static List<String> suggestions(Activity search) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(search, R.id.activity_search_suggestions)) {
            texts.add(((TextView) row.findViewById(R.id.list_item_suggestion_text)).getText().toString());
        }
        return texts;
    }

    private static List<String> results(Activity search) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(search, R.id.activity_search_results)) {
            titles.add(title(row));
        }
        return titles;
    }

    private static String title(View row) {
        TextView title = row.findViewById(R.id.list_item_exercise_title);
        // Header rows lack the exercise title view, so the header title is read; a row with
        // neither throws.
        return (title != null ? title : (TextView) row.findViewById(R.id.list_item_header_title)).getText().toString();
    }

    /**
     * Every row of the list's current adapter, bound as the list binds it, so that rows below the
     * screen's end can be read and tapped too.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // A list without an adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // The row's own view type is passed so header and exercise rows get their own layouts;
            // these are new views, not the ones on screen, but binding gives them the same text
            // and click handling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }
}
