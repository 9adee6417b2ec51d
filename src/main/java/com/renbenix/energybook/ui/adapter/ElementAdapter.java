/*
 * Shows one mixed list of section headers, exercises and articles. getItemViewType turns each
 * element into a view type: 0 for Header, 1 for Exercise and 2 for anything else. getLayoutResId
 * and getViewHolder turn that same number into a layout and a holder. onBindViewHolder then casts
 * the element to match the holder's class, so these three mappings must stay in step. The
 * highlight string and the large-layout flag are fixed when the adapter is built and are passed to
 * every exercise and article holder.
 */
package com.renbenix.energybook.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbenix.energybook.R;
import com.renbenix.energybook.model.Article;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.ui.adapter.viewholder.ArticleViewHolder;
import com.renbenix.energybook.ui.adapter.viewholder.BaseViewHolder;
import com.renbenix.energybook.ui.adapter.viewholder.ExerciseViewHolder;
import com.renbenix.energybook.ui.adapter.viewholder.Header;
import com.renbenix.energybook.ui.adapter.viewholder.HeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ElementAdapter extends RecyclerView.Adapter<BaseViewHolder<?>> {

    @LayoutRes
    private final int headerLayoutResId;
    private final List<Object> elements;
    private final String highlight;
    private final boolean useLargeItemLayout;

    public ElementAdapter(List<?> elements, @LayoutRes int headerLayoutResId) {
        this(elements, headerLayoutResId, null, false);
    }

    public ElementAdapter(List<?> elements, @LayoutRes int headerLayoutResId, String highlight, boolean
            useLargeItemLayout) {
        // The adapter keeps its own list, so later changes to the caller's list do not show up
        // here; a null argument gives an empty list.
        this.elements = new ArrayList<>(elements != null ? elements.size() : 0);
        if (elements != null) this.elements.addAll(elements);

        this.headerLayoutResId = headerLayoutResId;
        this.highlight = highlight;
        this.useLargeItemLayout = useLargeItemLayout;
    }

    @Override
    public BaseViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        return getViewHolder(v, viewType);
    }

    private BaseViewHolder<?> getViewHolder(View v, int viewType) {
        switch (viewType) {
            case 0:
                // Header
                return new HeaderViewHolder(v);
            case 1:
                // Exercise
                return new ExerciseViewHolder(v, highlight);
            // Every view type other than 0 and 1 becomes an article holder, so any element that is
            // neither a Header nor an Exercise must be an Article.
            default:
                // Article
                return new ArticleViewHolder(v, highlight);
        }
    }

    @LayoutRes
    private int getLayoutResId(int viewType) {
        switch (viewType) {
            case 0:
                // Header
                return headerLayoutResId;
            case 1:
                // Exercise
                return useLargeItemLayout ? R.layout.list_item_exercise_large : R.layout.list_item_exercise;
            // The large flag only changes the exercise layout; headers use the layout given to the
            // constructor and articles always use one layout.
            default:
                // Article
                return R.layout.list_item_article;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object o = elements.get(position);
        if (o instanceof Header) {
            return 0;
        } else if (o instanceof Exercise) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<?> holder, int position) {
        // The element's cast is chosen by the holder's class rather than by position, which relies
        // on getItemViewType having produced this holder for the element.
        if (holder instanceof HeaderViewHolder) {
            Header header = (Header) elements.get(position);
            ((HeaderViewHolder) holder).bindView(header);
        } else if (holder instanceof ExerciseViewHolder) {
            Exercise exercise = (Exercise) elements.get(position);
            ((ExerciseViewHolder) holder).bindView(exercise);
        } else {
            Article article = (Article) elements.get(position);
            ((ArticleViewHolder) holder).bindView(article);
        }
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    public <T> void add(T element) {
        elements.add(element);
        // After the append, the new element is the last index; for example, 4 items become 5 and
        // index 4 is reported as inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addAll(List<?> elements) {
        // The old size is read before appending so the reported range starts at the first new
        // index; with 3 existing items and 2 added, the notice is (3, 2).
        int oldSize = getItemCount();
        this.elements.addAll(elements);
        notifyItemRangeInserted(oldSize, elements.size());
    }
}
