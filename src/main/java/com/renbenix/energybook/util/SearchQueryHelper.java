/*
 * Builds Realm queries for search over exercises, articles, usage tags, categories and recent
 * searches, matching text case-insensitively and running asynchronously. Most create methods also
 * keep their results in a public field; createExercisesWithUsagesQuery does not. saveSearch writes
 * a new recent-search record in its own transaction. close releases the Realm given to the
 * constructor.
 */
package com.renbenix.energybook.util;

import com.renbenix.energybook.model.Article;
import com.renbenix.energybook.model.Category;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.model.RecentSearch;
import com.renbenix.energybook.model.UsageTag;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

public class SearchQueryHelper {
    public RealmResults<Exercise> exerciseQuery;
    public RealmResults<Article> articlesQuery;
    public RealmResults<UsageTag> usageTagsQuery;
    public RealmResults<Category> categoriesQuery;
    public RealmResults<RecentSearch> recentSearchesQuery;
    /**
     * Owned by this helper: close() closes it.
     */
    private final Realm realm;

    public SearchQueryHelper(Realm realm) {
        this.realm = realm;
    }

    public RealmResults<Exercise> createExercisesQuery(String query) {
        return exerciseQuery = getExerciseBaseQuery(query).findAllAsync();
    }

    public RealmResults<Exercise> createExercisesWithUsagesQuery(String query) {
        RealmQuery<Exercise> exerciseRealmQuery = getExerciseBaseQuery(query);

        // Adds exercises whose linked usage tags contain the query to the title and number
        // matches.
        exerciseRealmQuery.or().contains("usage.content", query, Case.INSENSITIVE);
        return exerciseRealmQuery.findAllAsync();
    }

    private RealmQuery<Exercise> getExerciseBaseQuery(String query) {
        // Stays null when the query doesn't parse as an int, for example "neck" or a number too
        // large for int, so only the title match applies.
        Integer exerciseNumber = null;
        try {
            exerciseNumber = Integer.parseInt(query);
        } catch (Exception ignored) {
        }

        RealmQuery<Exercise> exerciseRealmQuery = realm.where(Exercise.class)
                .contains("title", query, Case.INSENSITIVE);

        if (exerciseNumber != null) {
            exerciseRealmQuery.or().equalTo("id", exerciseNumber);
            // For a single-digit number the range n*10 to n*10+9 is also matched: query "3" finds
            // id 3 and ids 30 to 39.
            if (exerciseNumber < 10) {
                // search for sub-exercise
                exerciseRealmQuery.or().between("id", exerciseNumber * 10, exerciseNumber * 10 + 9);
            }
        }
        return exerciseRealmQuery;
    }

    public RealmResults<Article> createArticlesQuery(String query) {
        return articlesQuery = realm.where(Article.class).contains("title", query, Case.INSENSITIVE).findAllAsync();
    }

    public RealmResults<UsageTag> createUsageTagsQuery(String query) {
        return usageTagsQuery = realm.where(UsageTag.class).contains("content",
                query, Case.INSENSITIVE).findAllAsync();
    }

    public RealmResults<Category> createCategoriesQuery(String query) {
        return categoriesQuery = realm.where(Category.class).contains("title", query, Case.INSENSITIVE).findAllAsync();
    }

    public RealmResults<RecentSearch> createRecentSearchesQuery(String query) {
        // Sorted descending by timestamp, so the newest match comes first.
        return recentSearchesQuery = realm.where(RecentSearch.class).contains("text", query, Case.INSENSITIVE).findAllSortedAsync("timestamp", Sort.DESCENDING);
    }

    public RealmResults<RecentSearch> createAllRecentSearchesQuery(String query) {
        // Matches all recent searches with no text filter, newest first, and replaces the stored
        // recentSearchesQuery.
        return recentSearchesQuery = realm.where(RecentSearch.class).findAllSortedAsync("timestamp", Sort.DESCENDING);
    }

    public void saveSearch(String query) {
        // Each call adds a new record, so saving the same text twice stores two entries; text and
        // timestamp are set inside the transaction and committed together.
        realm.beginTransaction();
        RecentSearch recentSearch = realm.createObject(RecentSearch.class);
        recentSearch.text = query;
        recentSearch.timestamp = new Date();
        realm.commitTransaction();
    }

    public void close() {
        // Skips a Realm that is already closed, so a second call does nothing.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
