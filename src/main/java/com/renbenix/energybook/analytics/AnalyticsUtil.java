/*
 * Turns an exercise or an article into two key-value pairs, the id as a decimal string and the
 * title as stored. The result is shaped as the varargs that TrackingHelper.sendEvent takes.
 */
package com.renbenix.energybook.analytics;

import android.support.v4.util.Pair;

import com.renbenix.energybook.model.Article;
import com.renbenix.energybook.model.Exercise;

/**
 * Builds the tracking parameters that describe an exercise or an article.
 */
public class AnalyticsUtil {

    @SuppressWarnings("unchecked")
    public static Pair<String, String>[] getExerciseAnalyticsParams(Exercise exercise) {
        // Java can't create a generic array, so a raw Pair array is built and the cast is
        // unchecked.
        return new Pair[]{
                new Pair<>("exercise_id", String.valueOf(exercise.id)),
                new Pair<>("exercise_title", exercise.title)
        };
    }

    @SuppressWarnings("unchecked")
    public static Pair<String, String>[] getArticleAnalyticsParams(Article article) {
        return new Pair[]{
                new Pair<>("article_id", String.valueOf(article.id)),
                new Pair<>("article_title", article.title)
        };
    }
}
