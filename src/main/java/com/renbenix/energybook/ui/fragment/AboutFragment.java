/*
 * Builds the About screen through BaseFragment.setContentView, which inflates fragment_about and
 * binds the two text views before they are filled. The version line comes from the package
 * manager. The premium line shows only when the stored premium flag is set, and both values are
 * read once each time the view is created. Each click handler, wired by ButterKnife, does one of
 * three things: opens a URL through a view intent, opens an in-app article or the welcome tour, or
 * shows the licences dialog.
 */
package com.renbenix.energybook.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renbenix.energybook.R;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.ui.activity.WelcomeActivity;
import com.renbenix.energybook.util.IntentUtils;
import com.renbenix.energybook.util.NavigationUtil;

import timber.log.Timber;

/**
 * The More tab: app version, premium state and links to the store, the Impressum, the project's
 * pages, the welcome tour and the licences.
 */
public class AboutFragment extends BaseFragment {
    /**
     * Id of the article that onImpressumClicked opens in the article detail screen.
     */
    public static final int IMPRESSUM_ARTICLE_ID = 13;

    @BindView(R.id.activity_about_version)
    TextView tvVersion;
    @BindView(R.id.activity_about_premium_purchased)
    TextView premiumPurchased;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first, because tvVersion and premiumPurchased stay null until this call binds
        // them.
        setContentView(R.layout.fragment_about, inflater, container, savedInstanceState);
        try {
            tvVersion.setText(getString(R.string.about_version,
                    getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            Timber.w(e);
        }
        premiumPurchased.setVisibility(AppSettings.get().isPremium.get() ? View.VISIBLE : View.GONE);
        return root;
    }

    @OnClick(R.id.activity_about_google_play)
    public void onGooglePlayClicked() {
        // The store URL is a format string filled with the package name, so it points at this
        // app's own listing.
        IntentUtils.openUrlWithViewIntent(getContext(), getString(R.string.about_google_play_url, getContext().getPackageName()));
    }

    @OnClick(R.id.activity_about_impressum)
    public void onImpressumClicked() {
        NavigationUtil.showArticleDetail(getContext(), IMPRESSUM_ARTICLE_ID);
    }

    @OnClick(R.id.activity_about_website)
    public void onWebsiteClicked() {
        IntentUtils.openUrlWithViewIntent(getContext(), getString(R.string.about_website_url));
    }

    @OnClick(R.id.activity_about_facebook)
    public void onFacebookClicked() {
        IntentUtils.openUrlWithViewIntent(getContext(), getString(R.string.about_facebook_url));
    }

    @OnClick(R.id.activity_about_welcome_tour)
    public void onWelcomeTourClicked() {
        WelcomeActivity.start(getContext());
    }

    @OnClick(R.id.activity_about_licences)
    public void onLicencesClicked() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.about_licences)
                .setMessage(R.string.about_licences_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
