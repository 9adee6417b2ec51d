/*
 * Binds the loading layout and recycler view of an ItemListFragment from its inflated root, and
 * nulls both fields again on unbind.
 */
package com.renbenix.energybook.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;
import com.renbenix.energybook.ui.view.LoadingLayout;

public class ItemListFragment_ViewBinding implements Unbinder {
  private ItemListFragment target;

  @UiThread
  public ItemListFragment_ViewBinding(ItemListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fragment_item_list_loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.itemList = Utils.findRequiredViewAsType(source, R.id.fragment_item_list_recyclerview, "field 'itemList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemListFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.itemList = null;
  }
}
