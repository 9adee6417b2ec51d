/*
 * Connects an article holder's image and title fields to views found by id in the row view, and
 * sets them back to null on unbind.
 */
package com.renbenix.energybook.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

public class ArticleViewHolder_ViewBinding implements Unbinder {
  private ArticleViewHolder target;

  @UiThread
  public ArticleViewHolder_ViewBinding(ArticleViewHolder target, View source) {
    this.target = target;

    // Both views are required; if either id is missing or has the wrong type, the lookup throws
    // and names the field.
    target.image = Utils.findRequiredViewAsType(source, R.id.list_item_article_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_article_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleViewHolder target = this.target;
    // A second unbind throws because the target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
  }
}
