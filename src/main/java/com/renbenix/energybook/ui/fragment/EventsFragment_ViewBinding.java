/*
 * Binds EventsFragment's loading layout and WebView with ButterKnife. unbind sets both to null,
 * which the fragment's WebView callbacks check for, and throws if called twice.
 */
package com.renbenix.energybook.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;
import com.renbenix.energybook.ui.view.LoadingLayout;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  @UiThread
  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fragment_events_loadinglayout, "field 'loadingLayout'", LoadingLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_events_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so a repeated unbind fails at the check above.
    this.target = null;

    target.loadingLayout = null;
    target.webView = null;
  }
}
