/*
 * Fills one article row. The title is shown with the search term highlighted, the image is loaded
 * by the article's id, and a click opens that article's detail screen. The image and title fields
 * are filled by the binding step in the base constructor.
 */
package com.renbenix.energybook.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renbenix.energybook.R;
import com.renbenix.energybook.model.Article;
import com.renbenix.energybook.util.NavigationUtil;
import com.renbenix.energybook.util.TextViewUtils;
import com.renbenix.energybook.util.Utils;

public class ArticleViewHolder extends BaseViewHolder<Article> {

    @BindView(R.id.list_item_article_image)
    ImageView image;
    @BindView(R.id.list_item_article_title)
    TextView title;

    public ArticleViewHolder(final View itemView, String highlight) {
        super(itemView, highlight);
    }

    @Override
    public void bindView(final Article article) {
        TextViewUtils.setTextWithHighlight(title, article.title, highlight);
        Utils.loadArticleImage(article.id, image);

        // The listener is replaced on every bind, so a recycled row opens the article it now
        // shows, not one from an earlier bind.
        itemView.setOnClickListener((v) -> NavigationUtil.showArticleDetail(itemView.getContext(), article.id));
    }
}
