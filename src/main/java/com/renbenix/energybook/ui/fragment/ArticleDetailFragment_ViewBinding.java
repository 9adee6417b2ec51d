/*
 * Binds ArticleDetailFragment's layout with ButterKnife: the constructor fills five view fields
 * and the colorPrimary field, and sends clicks on the image placeholder to
 * onImagePlaceholderClicked. Only the placeholder view is kept in this binding, so that unbind can
 * detach its listener. unbind clears the fragment's view fields and throws on a second call.
 */
package com.renbenix.energybook.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

public class ArticleDetailFragment_ViewBinding implements Unbinder {
  private ArticleDetailFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewImagePlaceholder;

  @UiThread
  public ArticleDetailFragment_ViewBinding(final ArticleDetailFragment target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.fragment_article_detail_image, "field 'ivImage'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_article_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_article_detail_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_article_detail_title, "field 'tvTitle'", TextView.class);
    target.markdownContainer = Utils.findRequiredViewAsType(source, R.id.fragment_article_detail_markdown_container, "field 'markdownContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fragment_article_detail_image_placeholder, "method 'onImagePlaceholderClicked'");
    viewImagePlaceholder = view;
    // The debouncing listener ignores a rapid second tap on the placeholder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImagePlaceholderClicked();
      }
    });
    // The colour is resolved once, from the bound view's context, and stored as a plain int;
    // unbind leaves it set because it holds no view.
    Context context = source.getContext();
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later unbind fail at the check above.
    this.target = null;

    target.ivImage = null;
    target.toolbar = null;
    target.scrollView = null;
    target.tvTitle = null;
    target.markdownContainer = null;

    // Removing the listener drops the anonymous class that holds the fragment.
    viewImagePlaceholder.setOnClickListener(null);
    viewImagePlaceholder = null;
  }
}
