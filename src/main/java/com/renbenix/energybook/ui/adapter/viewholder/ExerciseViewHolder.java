/*
 * Fills one exercise row with its number and image when the layout has them, the title with the
 * highlight, a lock mark, and up to three usage tags. Tags that contain the search term are sorted
 * first, and a click opens the exercise's detail screen. The row is locked only when the user is
 * not premium and the exercise id is not in the remotely configured unlocked list.
 */
package com.renbenix.energybook.ui.adapter.viewholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renbenix.energybook.R;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.model.UsageTag;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.util.NavigationUtil;
import com.renbenix.energybook.util.RemoteConfigUtil;
import com.renbenix.energybook.util.TextViewUtils;
import com.renbenix.energybook.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExerciseViewHolder extends BaseViewHolder<Exercise> {

    @Nullable
    @BindView(R.id.list_item_exercise_image)
    ImageView image;
    @Nullable
    @BindView(R.id.list_item_exercise_id)
    TextView id;
    @BindView(R.id.list_item_exercise_title)
    TextView title;
    @BindView(R.id.list_item_exercise_lock)
    View lock;
    @BindView(R.id.list_item_exercise_tag_container)
    ViewGroup tagContainer;

    public ExerciseViewHolder(final View itemView, String highlight) {
        super(itemView, highlight);
    }

    @Override
    public void bindView(final Exercise exercise) {
        // The number view exists only in some exercise layouts; when it is absent the field is
        // null and is skipped.
        if (id != null) {
            id.setText(String.valueOf(exercise.publicNumber));
        }

        TextViewUtils.setTextWithHighlight(title, exercise.title, highlight);

        if (image != null) {
            Utils.loadExerciseImage(exercise.id, image);
        }

        // Both branches are needed because holders are reused; without GONE, a row that once
        // showed a locked exercise would keep its lock mark.
        if (isExerciseLocked(exercise.id)) {
            lock.setVisibility(View.VISIBLE);
        } else {
            lock.setVisibility(View.GONE);
        }

        // The tags are copied so that sorting does not reorder the exercise's own usage list.
        List<UsageTag> tags = new ArrayList<>(exercise.usage);

        // Sort tags based on whether they contain the search string or not
        if (!TextUtils.isEmpty(highlight)) {
            // The lowercase value is stored back into the field, so later binds of this holder use
            // it too; the comparator also lowercases tag text, which makes matching
            // case-insensitive.
            highlight = highlight.toLowerCase();
            // Collections.sort is stable, so each group keeps its original order; for example, a,
            // b (match), c, d (match) becomes b, d, a, c.
            Collections.sort(tags, (o1, o2) -> {
                boolean o1Contains = o1.content.toLowerCase().contains(highlight);
                boolean o2Contains = o2.content.toLowerCase().contains(highlight);

                if (o1Contains) {
                    if (!o2Contains) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    if (o2Contains) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        Context context = itemView.getContext();

        // Old tag views are removed first, since a reused holder still holds the tags of its
        // previous exercise.
        tagContainer.removeAllViews();
        // At most three tags are shown; with five tags, only the first three after sorting appear,
        // which puts matching tags in view.
        for (int i = 0; i < Math.min(3, tags.size()); i++) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_tag_small, tagContainer,
                    false);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // The highlight is applied to the whole text, including the bullet prefix.
            TextViewUtils.setTextWithHighlight(tv, "• " + tags.get(i).content, highlight);
            tagContainer.addView(tv);
        }

        itemView.setOnClickListener(v -> NavigationUtil.showExerciseDetail(itemView.getContext(), exercise.id));
    }

    private boolean isExerciseLocked(int exerciseId) {
          // Premium users never see a lock.
          if (!AppSettings.get().isPremium.get()) {
              return !RemoteConfigUtil.getUnlockedExercises().contains(exerciseId);
          } else {
              return false;
          }
      }
}
