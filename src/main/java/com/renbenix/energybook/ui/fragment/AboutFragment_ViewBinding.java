package com.renbenix.energybook.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.energybook.R;

/**
 * Binds the About screen's two text fields and six click targets; each clickable view is kept in a
 * field so unbind can detach its listener.
 */
public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View view2131230756;

  private View view2131230757;

  private View view2131230762;

  private View view2131230755;

  private View view2131230763;

  private View view2131230758;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.activity_about_version, "field 'tvVersion'", TextView.class);
    target.premiumPurchased = Utils.findRequiredViewAsType(source, R.id.activity_about_premium_purchased, "field 'premiumPurchased'", TextView.class);
    // findRequiredView throws if the layout lacks this id, so every listed view must exist in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.activity_about_google_play, "method 'onGooglePlayClicked'");
    view2131230756 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGooglePlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_impressum, "method 'onImpressumClicked'");
    view2131230757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImpressumClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_website, "method 'onWebsiteClicked'");
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebsiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_facebook, "method 'onFacebookClicked'");
    view2131230755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_welcome_tour, "method 'onWelcomeTourClicked'");
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWelcomeTourClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_licences, "method 'onLicencesClicked'");
    view2131230758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLicencesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so a failure part way still counts as
    // unbound.
    this.target = null;

    target.tvVersion = null;
    target.premiumPurchased = null;

    // Listeners are removed so the views no longer hold the anonymous classes, which capture the
    // fragment.
    view2131230756.setOnClickListener(null);
    view2131230756 = null;
    view2131230757.setOnClickListener(null);
    view2131230757 = null;
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230755.setOnClickListener(null);
    view2131230755 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
  }
}
