/*
 * Base class for list screens that show the results of a Realm query. onCreateView inflates the
 * list layout, puts the loading layout into the Loading state, installs fade animations for state
 * changes and sets up the recycler view before starting the query. Subclasses supply the query and
 * the listener that handles the results. The Realm instance opened in loadItems stays open until
 * onDestroyView, which detaches the listener first and then closes the instance.
 */
package com.renbenix.energybook.ui.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.renbenix.energybook.R;
import com.renbenix.energybook.ui.adapter.ElementAdapter;
import com.renbenix.energybook.ui.view.LoadingLayout;
import com.renbenix.energybook.util.Utils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public abstract class ItemListFragment<Model extends RealmObject> extends BaseFragment {

    protected Realm realm;
    protected RealmChangeListener<RealmResults<Model>> itemsChangeListener;
    protected ElementAdapter adapter;

    private RealmResults<Model> itemsResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_item_list, inflater, container, savedInstanceState);
        // The screen starts in Loading while the asynchronous query runs.
        loadingLayout.setState(LoadingLayout.State.Loading);
        loadingLayout.setOnStateChangeListener(new LoadingLayout.OnStateChangeListener() {
            @Override
            public boolean onHideState(LoadingLayout.State state, View child, Animator.AnimatorListener listener) {
                // A hidden state fades out over 400 ms, and the listener from the layout is
                // attached so it learns when the fade has ended.
                child.animate().alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setListener(listener);
                return true;
            }

            @Override
            public void onShowState(LoadingLayout.State state, View child) {
                // The listener is cleared because a ViewPropertyAnimator keeps its listener
                // between animations, so an earlier hide listener would otherwise fire again here.
                child.animate().alpha(1f).setListener(null);
            }
        });
        Utils.setupRecyclerView(getContext(), itemList);
        loadItems();
        return this.root;
    }

    private void loadItems() {
        // Each view creation opens one Realm instance, and onDestroyView closes it.
        realm = Realm.getDefaultInstance();

        itemsChangeListener = createChangeListener();
        // findAllAsync returns right away with results that fill in later, and the listener
        // attached next is called when they load or change.
        itemsResult = createQuery().findAllAsync();
        itemsResult.addChangeListener(itemsChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view destroyed before loadItems ran.
        if (itemsResult != null && itemsChangeListener != null) {
            itemsResult.removeChangeListener(itemsChangeListener);
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @BindView(R.id.fragment_item_list_loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.fragment_item_list_recyclerview)
    RecyclerView itemList;

    protected abstract RealmQuery<Model> createQuery();

    protected abstract RealmChangeListener<RealmResults<Model>> createChangeListener();
}
