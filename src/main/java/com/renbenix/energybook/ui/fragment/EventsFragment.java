/*
 * Shows an events web page in a WebView behind a LoadingLayout that fades between a loading state
 * and the page. Before loading, the code sets a consent cookie for the site and enables
 * JavaScript. When the page finishes, scripts hide its header, menu bar and footer, and the layout
 * switches to content. Back presses walk the WebView history before falling through to the base
 * fragment.
 */
package com.renbenix.energybook.ui.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.renbenix.energybook.R;
import com.renbenix.energybook.ui.view.LoadingLayout;

import timber.log.Timber;

public class EventsFragment extends BaseFragment {
  public static EventsFragment newInstance() {
    return new EventsFragment();
  }

  /**
   * Filled by view binding and set to null on unbind, which is why the WebView callbacks check for
   * null.
   */
  @BindView(R.id.fragment_events_webview) WebView webView;
  @BindView(R.id.fragment_events_loadinglayout) LoadingLayout loadingLayout;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    loadingLayout.setOnStateChangeListener(new LoadingLayout.OnStateChangeListener() {
      @Override
      public boolean onHideState(LoadingLayout.State oldState, View viewOfState, Animator.AnimatorListener animatorListener) {
        viewOfState.animate().alpha(0).setDuration(400).setInterpolator(new FastOutSlowInInterpolator()).setListener(animatorListener);
        return true;
      }

      @Override
      public void onShowState(LoadingLayout.State newState, View viewOfState) {
        // Clears any listener left on this view's animator from an earlier hide, so that callback
        // does not fire again when the show ends.
        viewOfState.animate().alpha(1).setListener(null);
      }
    });
    // Loading stays visible until onPageFinished switches to Content.
    loadingLayout.setState(LoadingLayout.State.Loading);

    //hide cookie popup
    CookieManager cookieManager = CookieManager.getInstance();
    // Set before loadUrl so the first request already carries the cookie.
    cookieManager.setAcceptCookie(true);
    String url = "https://www.events-academy.example";
    String keyValue = "consentPopupDismissed=true";
    cookieManager.setCookie(url, keyValue);

    //enable JavaScript
    final WebSettings webSettings = webView.getSettings();
    // The evaluateJavascript calls in hideElement depend on this.
    webSettings.setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView tWebView, String tUrl) {
        super.onPageFinished(tWebView, tUrl);
        try {
          hideElement(".l-header-wrapper");
          hideElement(".mean-bar");
          hideElement(".l-footer-wrapper");
        } catch (Exception e) {
          Timber.w(e);
        }
        // The page can finish after the view was unbound, when loadingLayout is null.
        if (loadingLayout != null)
          loadingLayout.setState(LoadingLayout.State.Content);
      }

      private void hideElement(String tSelector) {
        if (webView != null) {
          // querySelector picks only the first element that matches each selector.
          String hideScript = "document.querySelector('" + tSelector + "').style.display = 'none'";
          webView.evaluateJavascript(hideScript, null);
        }
      }
    });
    webView.loadUrl("https://www.events-academy.example/termine");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater tInflater, @Nullable ViewGroup tContainer, @Nullable Bundle tSavedInstanceState) {
    setContentView(R.layout.fragment_events, tInflater, tContainer, tSavedInstanceState);
    return root;
  }

  @Override
  public boolean onBackPressed() {
    // Returns true to mark the press handled while the WebView still has pages to go back to.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onBackPressed();
  }
}
