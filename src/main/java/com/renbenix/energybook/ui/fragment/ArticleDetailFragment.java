/*
 * Shows one article as a header image under a toolbar, the title, and a body parsed from a
 * markdown asset. As the user scrolls, the toolbar fades from transparent to the primary colour.
 * The article id arrives in a sticky ArticleSelectedEvent. Its handler queries Realm
 * asynchronously for the title and image while articles/article_<id>.md is parsed into
 * markdownContainer. onCreateView must run first, because it binds the views and opens the Realm
 * instance that the handler queries and onDestroyView closes. The tablet layout hook sets
 * initialScrollPosition, and the scroll listener measures the fade from it.
 */
package com.renbenix.energybook.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbenix.energybook.R;
import com.renbenix.energybook.analytics.AnalyticsUtil;
import com.renbenix.energybook.analytics.TrackingHelper;
import com.renbenix.energybook.events.ArticleSelectedEvent;
import com.renbenix.energybook.model.Article;
import com.renbenix.energybook.ui.fragment.welcome.IWelcomeItemFragment;
import com.renbenix.energybook.util.ColorUtils;
import com.renbenix.energybook.util.DimensionUtils;
import com.renbenix.energybook.util.MarkdownParser;
import com.renbenix.energybook.util.OneTimeLayoutChangeListener;
import com.renbenix.energybook.util.Utils;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ArticleDetailFragment extends BaseFragment implements IWelcomeItemFragment {
  @BindView(R.id.fragment_article_detail_image) ImageView ivImage;
  @BindView(R.id.fragment_article_detail_toolbar) Toolbar toolbar;
  @BindView(R.id.fragment_article_detail_scrollview) NestedScrollView scrollView;
  @BindView(R.id.fragment_article_detail_title) TextView tvTitle;
  @BindView(R.id.fragment_article_detail_markdown_container) ViewGroup markdownContainer;

  @BindColor(R.color.colorPrimary) int colorPrimary;

  private Realm realm;
  private Drawable backIcon;
  /**
   * Kept because findFirstAsync returns an object that is filled in later; the change listener
   * below detaches itself from it.
   */
  private Article articleResult;

  /**
   * Scroll offset where the toolbar fade starts: 0 on phones, a third of the image height on
   * tablets.
   */
  private float initialScrollPosition;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater tInflater, @Nullable ViewGroup tContainer, @Nullable
      Bundle tSavedInstanceState) {
    setContentView(R.layout.fragment_article_detail, tInflater, tContainer, tSavedInstanceState);
    ButterKnife.bind(this, root);
    realm = Realm.getDefaultInstance();

    // Wrapped so DrawableCompat can tint it; setNavigationIconTint re-tints this same instance on
    // every scroll step.
    backIcon = DrawableCompat.wrap(Utils.getNavigationIcon(getContext()));
    setNavigationIconTint(colorPrimary);
    // Navigation closes the activity and runs any reverse shared-element transition; a tap on the
    // toolbar itself scrolls back to the top.
    toolbar.setNavigationOnClickListener(clickedView -> getActivity().supportFinishAfterTransition());
    toolbar.setOnClickListener(clickedView -> scrollToTop());

    if (Utils.isTablet(getContext())) {
      scrollView.addOnLayoutChangeListener(new OneTimeLayoutChangeListener() {
        @Override
        public void onLayoutChange() {
          // Example: a 600 px image gives a start offset of 198 px, so the article opens with part
          // of the image already scrolled away.
          initialScrollPosition = 0.33f * ivImage.getHeight();
          scrollView.smoothScrollTo(0, (int) initialScrollPosition);
        }
      });
    }

    scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Parallax: the image rises at 60% of the scroll speed, so at scrollY 100 it sits 60 px
        // higher.
        ivImage.setTranslationY(-scrollY * 0.6f);

        float scrolledDistance;
        if(scrollY > initialScrollPosition)
          scrolledDistance = scrollY - initialScrollPosition;
        else
          scrolledDistance = 0;

        // The fade runs from initialScrollPosition until the image's bottom reaches the toolbar.
        // On a phone with a 600 px image and a 150 px toolbar this gives 450; scrollY 225 yields
        // factor 0.5, and from 450 on the factor stays capped at 1.
        float fadeDistance = ivImage.getHeight() - initialScrollPosition - toolbar.getHeight();
        float factor = Math.min(1f, scrolledDistance / fadeDistance);

        // Background alpha, icon tint and elevation (0 up to 8 dp) all follow the same factor.
        toolbar.setBackgroundColor(ColorUtils.adjustAlpha(colorPrimary, factor));
        setNavigationIconTint(ColorUtils.blendColors(Color.WHITE, colorPrimary, factor));
        ViewCompat.setElevation(toolbar, DimensionUtils.convertDipToPixel(8, getContext()) * factor);

        // The toolbar shows the title only once it is fully opaque; below that the title is
        // cleared.
        if(factor >= 1)
          toolbar.setTitle(tvTitle.getText());
        else
          toolbar.setTitle(null);
      }
    });

    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Closes the instance opened in onCreateView; the check avoids closing it twice.
    if (realm != null && !realm.isClosed()) {
      realm.close();
    }
  }

  /**
   * Sticky, so an event posted before this fragment registered is still delivered on the main
   * thread; it queries the realm field, so it must arrive after onCreateView.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onArticleSelectedEvent(ArticleSelectedEvent tArticleSelectedEvent) {
    articleResult = realm.where(Article.class)
        .equalTo("id", tArticleSelectedEvent.id)
        .findFirstAsync();
    Timber.d("started");

    // The listener removes itself on its first call, so the title, the image load and the
    // view_article tracking event happen once per selection, not on later changes to the article.
    articleResult.addChangeListener(new RealmChangeListener<Article>() {
      @Override
      public void onChange(Article tArticle) {
        Timber.d("loaded " + tArticle.title);
        articleResult.removeChangeListener(this);
        tvTitle.setText(tArticle.title);
        Utils.loadArticleImage(tArticle.id, ivImage);
        TrackingHelper.sendEvent("view_article", AnalyticsUtil.getArticleAnalyticsParams(tArticle));
      }
    });

    // Starts without waiting for the query, because the file name comes straight from the event
    // id.
    new MarkdownParser(getContext(), markdownContainer).loadAndParseMarkdown(getMarkdownFileName(tArticleSelectedEvent));
  }

  private void setNavigationIconTint(@ColorInt int tColor) {
    DrawableCompat.setTint(backIcon, tColor);
    // Setting the icon again makes the toolbar show the newly tinted drawable.
    toolbar.setNavigationIcon(backIcon);
  }

  @OnClick(R.id.fragment_article_detail_image_placeholder)
  public void onImagePlaceholderClicked() {
    scrollToTop();
  }

  private void scrollToTop() {
    if (scrollView != null)
      scrollView.smoothScrollTo(0, 0);
  }

  @NonNull
  private String getMarkdownFileName(ArticleSelectedEvent tArticleSelectedEvent) {
    // Example: id 12 gives articles/article_12.md.
    return "articles/article_" + tArticleSelectedEvent.id + ".md";
  }

  @Override
  public void onPageScrolled(float positionOffset) {

  }

  @Override
  public boolean enableEventBus() {
    return true;
  }

  @Override
  public int getColor() {
    return Color.WHITE;
  }
}
