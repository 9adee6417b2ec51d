/*
 * Lists every article except the Impressum, filling the Realm query and change listener hooks of
 * ItemListFragment.
 */
package com.renbenix.energybook.ui.fragment;

import com.renbenix.energybook.model.Article;
import com.renbenix.energybook.ui.adapter.ElementAdapter;
import com.renbenix.energybook.ui.view.LoadingLayout;
import com.renbenix.energybook.util.Utils;

import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class ArticleListFragment extends ItemListFragment<Article> {
  public static ArticleListFragment newInstance() {
    return new ArticleListFragment();
  }

  @Override
  protected RealmQuery<Article> createQuery() {
    // The Impressum, which the More tab opens, is always left out of this list.
    return realm.where(Article.class).notEqualTo("id", AboutFragment.IMPRESSUM_ARTICLE_ID);
  }

  @Override
  protected RealmChangeListener<RealmResults<Article>> createChangeListener() {
    // Each time the results change, a new ElementAdapter replaces the list's adapter and the
    // loading layout switches to its content state.
    return tArticles -> {
      itemList.setAdapter(new ElementAdapter(tArticles, 0, null, Utils.isTablet(getContext())));
      loadingLayout.setState(LoadingLayout.State.Content);
    };
  }
}
