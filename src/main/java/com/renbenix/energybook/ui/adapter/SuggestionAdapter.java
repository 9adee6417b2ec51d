package com.renbenix.energybook.ui.adapter;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbenix.energybook.R;
import com.renbenix.energybook.events.SearchEvent;
import com.renbenix.energybook.model.RecentSearch;
import com.renbenix.energybook.util.NavigationUtil;
import com.renbenix.energybook.util.TextViewUtils;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Suggestions are kept sorted by a TreeSet, so entries the comparator treats as equal are dropped
 * as duplicates.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    /**
     * The set of suggestions to show.
     */
    private final TreeSet<Suggestion> suggestions = new TreeSet<>((s1, s2) -> {
        // The comparator never returns 0 across types, so the same text under two types shows
        // twice.
        if (s1.suggestionType.equals(s2.suggestionType)) {
            // Recent searches with the same text, ignoring case, count as one; two with different
            // text and equal timestamps are ordered by their text.
            if (s1.suggestionType == SuggestionType.RecentSearch) {
                // recent searches are ordered by most recent first
                if (s1.text.equalsIgnoreCase(s2.text))
                    return 0;
                int byTime = ((RecentSearch) s2.tag).timestamp.compareTo(((RecentSearch) s1.tag).timestamp);
                return byTime != 0 ? byTime : s1.text.compareToIgnoreCase(s2.text);
            } else {
                // All others are ordered by least amount of characters and then overall by natural order (alphabetically)
                if (s1.text.length() == s2.text.length())
                    return s1.text.compareTo(s2.text);
                else
                    return (s1.text.length() <= s2.text.length()) ? -1 : 1;
            }
        } else {
            // Order them by their type priority (lower is higher)
            return (s1.suggestionType.priority <= s2.suggestionType.priority) ? -1 : 1;
        }
    });
    /**
     * Kept lower-cased; empty means no highlighting.
     */
    private String searchString = "";

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_suggestion, viewGroup, false);
        return new SuggestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder viewHolder, int position) {
        Suggestion suggestion = getSuggestion(position);
        // Set the icon according to the suggestion type
        viewHolder.ivIcon.setImageResource(suggestion.suggestionType.iconResId);

        // Set the text of the suggestion and highlight occurrences of the search query.
        TextViewUtils.setTextWithHighlight(viewHolder.tvText, suggestion.text, searchString);

        // Handle click events on the suggestion
        viewHolder.itemView.setOnClickListener((view) -> {
            // Exercise and Article tags must be Integer ids, or the cast throws on click.
            switch (suggestion.suggestionType) {
                case Exercise:
                    // Navigate to the respective exercise detail page
                    NavigationUtil.showExerciseDetail(viewHolder.itemView.getContext(), (Integer) suggestion.tag);
                    break;
                case Article:
                    // Navigate to the respective article detail page
                    NavigationUtil.showArticleDetail(viewHolder.itemView.getContext(), (Integer) suggestion.tag);
                    break;
                case RecentSearch:
                // For these types the tag itself is posted as the new search.
                case UsageTag:
                    // In this case, the search gets refreshed with the new String
                    EventBus.getDefault().post(new SearchEvent(suggestion.tag));
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Returns the {@linkplain Suggestion} at the given index.
     *
     * @param index the index from which the {@linkplain Suggestion} should be returned
     * @return the {@linkplain Suggestion} at the given index
     */
    private Suggestion getSuggestion(int index) {
        // TreeSet has no index access, so this walks from the start; each bind costs O(index).
        Iterator<Suggestion> iterator = suggestions.iterator();
        Suggestion result = null;

        for (int i = 0; iterator.hasNext() && i <= index; i++) {
            if (i == index)
                result = iterator.next();
            else
                iterator.next();
        }

        // Returns null when index is past the end.
        return result;
    }

    /**
     * Sets the current search query that should be highlighted.
     *
     * @param searchString the current search query
     */
    public void setSearchString(String searchString) {
        // Null or empty input becomes "" so highlighting code never sees null.
        this.searchString = !TextUtils.isEmpty(searchString) ? searchString.toLowerCase() : "";
    }

    /**
     * Adds a {@linkplain List} of {@linkplain Suggestion}s to the displayed suggestions.
     *
     * @param suggestions a {@linkplain List} of {@linkplain Suggestion}s to be added to the displayed suggestions
     */
    public void addSuggestions(List<Suggestion> suggestions) {
        // Does not notify the RecyclerView; callers must refresh the list after adding.
        this.suggestions.addAll(suggestions);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }


    public static class Suggestion {
        public String text;
        public SuggestionType suggestionType;
        public Object tag;

        public Suggestion(String text, SuggestionType suggestionType, Object tag) {
            this.text = text;
            this.suggestionType = suggestionType;
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "Suggestion{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }

    public enum SuggestionType {
        Exercise(R.drawable.human, 2),
        RecentSearch(R.drawable.clock, 3),
        Article(R.drawable.book_open_page_variant, 4),
        Category(R.drawable.label, 5),
        UsageTag(R.drawable.hashtag, 1);

        public int priority;

        SuggestionType(@DrawableRes int iconResId, int priority) {
            this.iconResId = iconResId;
            this.priority = priority;
        }

        @DrawableRes
        public int iconResId;
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_suggestion_icon)
        ImageView ivIcon;
        @BindView(R.id.list_item_suggestion_text)
        TextView tvText;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
