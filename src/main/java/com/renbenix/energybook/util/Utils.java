/*
 * Static helpers for the UI: loading bundled drawables by name through Glide, setting up
 * RecyclerViews as a grid on tablets or a list elsewhere, and tinting the toolbar back arrow. The
 * image helpers build a name such as exercise_image_5 or article_2 and pass it to
 * loadResourceImage, which resolves it to a drawable id at run time. setupRecyclerView relies on
 * getBestLayoutManager and isTablet, which read is_tablet and grid_column_count from resources. It
 * also needs an adapter set on the RecyclerView before grid rows are laid out.
 */
package com.renbenix.energybook.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.renbenix.energybook.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class Utils {

    public static void loadExerciseImage(int exerciseNumber, ImageView imageView) {
        String resName = "exercise_image_" + exerciseNumber;
        loadResourceImage(resName, imageView);
    }

    public static void loadArticleImage(int articleNumber, ImageView imageView) {
        String resName = "article_" + articleNumber;
        loadResourceImage(resName, imageView);
    }

    public static void loadImage(String resourceName, ImageView imageView) {
        loadResourceImage(resourceName, imageView);
    }

    private static void loadResourceImage(String resourceName, ImageView imageView) {
        Context context = imageView.getContext();
        // getIdentifier returns 0 when no drawable has that name, so a number without a matching
        // image passes 0 to Glide.
        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

        // Disk caching is turned off and the image cross-fades in when ready.
        Glide.with(context).load(resId)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void setupRecyclerView(Context context, final RecyclerView rv) {
        // improve performance if you know that changes in content
        // do not change the size of the RecyclerView
        rv.setHasFixedSize(true);

        // add space to each item
        SpaceItemDecorator itemDecoration = new SpaceItemDecorator(
                context.getResources().getDimensionPixelSize(R.dimen.list_item_spacing));
        // A second call on the same RecyclerView adds a second decorator and doubles the gaps.
        rv.addItemDecoration(itemDecoration);

        rv.setLayoutManager(getBestLayoutManager(context));

        // items of view type 0 span the whole row in the grid
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup reads the adapter at layout time; with grid_column_count 3, a type-0 item
            // takes all 3 spans and any other type takes 1.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = rv.getAdapter().getItemViewType(position);
                    return type == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private static RecyclerView.LayoutManager getBestLayoutManager(Context context) {
        if (Utils.isTablet(context)) {
            // Tablets get a grid with grid_column_count columns, other devices a single-column
            // list.
            int columnCount = context.getResources().getInteger(R.integer.grid_column_count);
            return new GridLayoutManager(context, columnCount);
        } else {
            return new LinearLayoutManager(context);
        }
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static void setNavigationBackIcon(Toolbar toolbar, @ColorRes int tintColor) {
        // The icon is wrapped before tinting so DrawableCompat can apply the tint on older
        // platform versions too; tintColor is a colour resource id resolved against the toolbar's
        // context.
        Drawable drawable = DrawableCompat.wrap(getNavigationIcon(toolbar.getContext()));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(toolbar.getContext(), tintColor));
        toolbar.setNavigationIcon(drawable);
    }

    public static Drawable getNavigationIcon(Context context) {
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_arrow_back, null);
    }
}
