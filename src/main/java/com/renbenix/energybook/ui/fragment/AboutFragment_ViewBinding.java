/*
 * Binds the About screen's layout to an AboutFragment with ButterKnife: the constructor looks up
 * two text views for the fragment's fields and six clickable views, and each clickable view
 * forwards its clicks to one fragment handler. The six clickable views are kept in fields of this
 * binding so that unbind can later detach their listeners. The constructor needs the fragment's
 * inflated layout as source. unbind may run once, and a second call throws.
 */
package com.renbenix.energybook.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AboutFragment target;

  private View viewGooglePlay;

  private View viewImpressum;

  private View viewWebsite;

  private View viewFacebook;

  private View viewWelcomeTour;

  private View viewLicences;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has the wrong type, and the
    // message names the field or method.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.activity_about_version, "field 'tvVersion'", TextView.class);
    target.premiumPurchased = Utils.findRequiredViewAsType(source, R.id.activity_about_premium_purchased, "field 'premiumPurchased'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_about_google_play, "method 'onGooglePlayClicked'");
    viewGooglePlay = view;
    // The debouncing listener drops a rapid repeat tap, so one tap triggers one handler call; the
    // anonymous class captures the final target parameter rather than the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGooglePlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_impressum, "method 'onImpressumClicked'");
    viewImpressum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImpressumClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_website, "method 'onWebsiteClicked'");
    viewWebsite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWebsiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_facebook, "method 'onFacebookClicked'");
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_welcome_tour, "method 'onWelcomeTourClicked'");
    viewWelcomeTour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWelcomeTourClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_licences, "method 'onLicencesClicked'");
    viewLicences = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLicencesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the rest of the method still works
    // on it while any further unbind call fails at the check below.
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.premiumPurchased = null;

    // Detaching each listener drops the anonymous classes that hold the fragment, so after unbind
    // the views no longer reach it.
    viewGooglePlay.setOnClickListener(null);
    viewGooglePlay = null;
    viewImpressum.setOnClickListener(null);
    viewImpressum = null;
    viewWebsite.setOnClickListener(null);
    viewWebsite = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewWelcomeTour.setOnClickListener(null);
    viewWelcomeTour = null;
    viewLicences.setOnClickListener(null);
    viewLicences = null;
  }
}
