/*
 * Checks SearchQueryHelper's Realm queries against the bundled data: case-insensitive matches on
 * title and number, usage tags only in the full exercise search, recent searches newest first, and
 * async results that load only when the looper runs and update after later commits. The values()
 * helper runs idle() before reading, so every assertion sees loaded results. The last test
 * re-initialises Realm to check that stars and saved searches are kept.
 */
package com.renbenix.energybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.model.RecentSearch;
import com.renbenix.energybook.model.UsageTag;
import com.renbenix.energybook.util.SearchQueryHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;

public class SearchQueryTest extends AppTestBase {

    /**
     * Built once per test instance on the default Realm; every query in the class goes through it.
     */
    private final SearchQueryHelper sqh = new SearchQueryHelper(Realm.getDefaultInstance());

    @Test
    public void exercisesMatchTitleNumberSubNumbersAndForFullSearchUsageTags() {
        assertEquals(Arrays.asList(3, 31), values(sqh.createExercisesQuery("hEaRt"), exercise -> exercise.id));
        assertEquals(Arrays.asList(18), values(sqh.createExercisesQuery("18"), exercise -> exercise.id));
        // "3" also matches 31, so a number query matches more than the exact number.
        assertEquals(Arrays.asList(3, 31), values(sqh.createExercisesQuery("3"), exercise -> exercise.id));
        assertEquals(Arrays.asList(), values(sqh.createExercisesQuery("head"), exercise -> exercise.id));
        // "head" appears in no title, so only the full search finds 18 and 22 through their usage
        // tags.
        assertEquals(Arrays.asList(18, 22), values(sqh.createExercisesWithUsagesQuery("head"), exercise -> exercise.id));
    }

    @Test
    public void usageTagsAndRecentSearchesMatchTextAndRecentSearchesComeByTime() {
        // Three tags with the same text come back separately, one per stored tag.
        assertEquals(Arrays.asList("Anxiety", "Anxiety", "Anxiety"),
                values(sqh.createUsageTagsQuery("aNX"), tag -> tag.content));

        saveRecentSearch("Stress at work", 1000);
        saveRecentSearch("sleep", 2000);
        saveRecentSearch("stress", 3000);
        // Both entries containing "stress" match regardless of case. The newest (time 3000) comes
        // first.
        assertEquals(Arrays.asList("stress", "Stress at work"),
                values(sqh.createRecentSearchesQuery("STRESS"), search -> search.text));
        // The all-searches query ignores its text argument and returns every entry by time, newest
        // first.
        assertEquals(Arrays.asList("stress", "sleep", "Stress at work"),
                values(sqh.createAllRecentSearchesQuery("x"), search -> search.text));
    }

    @Test
    public void resultsArriveWhenTheLooperRunsAndFollowLaterCommits() {
        List<Integer> heartSizes = new ArrayList<>();
        RealmResults<Exercise> heart = sqh.createExercisesQuery("heart");
        heart.addChangeListener(results -> heartSizes.add(results.size()));
        List<Integer> favoriteSizes = new ArrayList<>();
        RealmResults<Exercise> favorites = Realm.getDefaultInstance().where(Exercise.class)
                .equalTo("starred", true).findAllAsync();
        favorites.addChangeListener(results -> favoriteSizes.add(results.size()));
        // Async results start empty until the looper runs.
        assertTrue(heart.isEmpty());

        idle();
        assertEquals(Arrays.asList(2), heartSizes);
        assertEquals(Arrays.asList(0), favoriteSizes);

        star(18);
        idle();
        // Starring 18 does not change the "heart" results, so that listener stays silent while the
        // favorites listener fires again.
        assertEquals(Arrays.asList(2), heartSizes);
        assertEquals(Arrays.asList(0, 1), favoriteSizes);
    }

    @Test
    public void starAndSavedSearchSurviveARestart() {
        star(18);
        sqh.saveSearch("yoga");

        // Re-initialising Realm stands for an app restart; the assertions read back what was
        // committed before.
        Realm.init(app());
        assertEquals(Arrays.asList(18), values(Realm.getDefaultInstance().where(Exercise.class)
                .equalTo("starred", true).findAllAsync(), exercise -> exercise.id));
        assertEquals(Arrays.asList("yoga"), values(sqh.createAllRecentSearchesQuery(null), search -> search.text));
    }

    private static void star(int exerciseId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Exercise.class).equalTo("id", exerciseId).findFirst().starred = true;
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Runs idle() first so async results have loaded before they are copied out.
     */
    private static <T extends RealmObject, V> List<V> values(RealmResults<T> results, Function<T, V> value) {
        idle();
        return results.stream().map(value).collect(Collectors.toList());
    }
}
