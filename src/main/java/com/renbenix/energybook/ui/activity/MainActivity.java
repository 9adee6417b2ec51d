/*
 * Runs the app's main screen. A five-tab bottom navigation swaps fragments into a container, a
 * search bar opens SearchActivity with shared-element transitions, and an optional banner ad sits
 * below the content. onCreate opens a Realm, builds the tabs and picks the starting one, may start
 * the welcome tour, fetches remote config, creates PremiumHelper and then decides on the ad.
 * PremiumHelper follows the activity's start, stop, result and destroy calls, and a
 * PremiumChangedEvent reruns the ad decision so the banner follows premium status.
 */
package com.renbenix.energybook.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbenix.energybook.R;
import com.renbenix.energybook.analytics.TrackingHelper;
import com.renbenix.energybook.events.ArticleSelectedEvent;
import com.renbenix.energybook.events.PremiumChangedEvent;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.ui.fragment.AboutFragment;
import com.renbenix.energybook.ui.fragment.ArticleListFragment;
import com.renbenix.energybook.ui.fragment.BaseFragment;
import com.renbenix.energybook.ui.fragment.EventsFragment;
import com.renbenix.energybook.ui.fragment.ExerciseListFragment;
import com.renbenix.energybook.util.IntentUtils;
import com.renbenix.energybook.util.PremiumHelper;
import com.renbenix.energybook.util.RemoteConfigUtil;
import com.renbenix.energybook.util.SearchBarBehavior;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.activity_main_bottom_navigation)
    AHBottomNavigation bottomNavigation;

    @BindView(R.id.activity_main_searchbar)
    View searchbar;

    @BindView(R.id.activity_main_fragment_container)
    ViewGroup fragmentContainer;

    @BindView(R.id.activity_main_ad_container)
    ViewGroup adContainer;

    @BindView(R.id.activity_main_ad_image)
    ImageView adImage;

    /**
     * Opened in onCreate before setupBottomNavigation, whose favorites count needs it, and closed
     * in onDestroy.
     */
    private Realm realm;
    private SearchBarBehavior<View> searchBarBehavior;

    private PremiumHelper premiumHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and sets the label, icon and color the task shows in the
        // recents list.
        setTaskDescription();

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        setupBottomNavigation(savedInstanceState);

        // Assigned after setupBottomNavigation, so any tab selection fired during that setup still
        // sees this field as null; the tab listener checks for that.
        searchBarBehavior = (SearchBarBehavior) ((CoordinatorLayout.LayoutParams) searchbar.getLayoutParams()).getBehavior();

        searchbar.setOnClickListener(v -> {

            // Posted sticky so SearchActivity still receives it when it subscribes after starting.
            EventBus.getDefault().postSticky(new ArticleSelectedEvent(12));

            Intent intent = new Intent(this, SearchActivity.class);
            // Each pair's name must match a transition name in SearchActivity's views for the
            // animation to link them.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    new Pair<View, String>(searchbar, "background"),
                    new Pair<View, String>(findViewById(R.id.activity_main_search_text), "title"),
                    new Pair<View, String>(findViewById(R.id.activity_main_search_image), "image"));
            startActivity(intent, options.toBundle());
        });

        // hasSeenWelcomeTour starts out false, so on a first launch WelcomeActivity.start runs on
        // top of this screen.
        if (!AppSettings.get().hasSeenWelcomeTour.get()) {
            WelcomeActivity.start(this);
        }

        RemoteConfigUtil.fetchAndActivate(this);

        premiumHelper = new PremiumHelper(this);

        initAd();
    }

    /**
     * Shows the banner only when the user is not premium and remote config supplies an enabled ad
     * with a non-empty image URL; otherwise it hides the banner. It can run repeatedly, as
     * onPremiumChanged does, because each branch sets visibility, padding and click listener for
     * its own case.
     */
    private void initAd() {
        RemoteConfigUtil.AdData adData = RemoteConfigUtil.getAdData();
        if (!AppSettings.get().isPremium.get() && adData != null && adData.enabled && !TextUtils.isEmpty(adData.imageUrl)) {
            // INVISIBLE rather than GONE keeps the container in the layout, so it has a measured
            // height when the image arrives while nothing shows yet.
            adContainer.setVisibility(View.INVISIBLE);
            adContainer.setOnClickListener(v -> {
                IntentUtils.openUrlWithViewIntent(this, adData.link);
                TrackingHelper.sendEvent("ad_clicked", new Pair<>("ad_identifier", adData.identifier));
            });

            Glide.with(this)
                    .load(adData.imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Timber.w(e);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Bottom padding equal to the banner's height keeps the end of the
                            // fragment content clear of it. For example, a 120px container gives
                            // the fragment container 120px of bottom padding.
                            fragmentContainer.setPadding(0, 0, 0, adContainer.getMeasuredHeight());
                            adContainer.setVisibility(View.VISIBLE);
                            TrackingHelper.sendEvent("ad_shown", new Pair<>("ad_identifier", adData.identifier));
                            return false;
                        }
                    })
                    .into(adImage);
        } else {
            // Undoes the shown state, which is needed when a premium change turns off an ad that
            // is already visible.
            fragmentContainer.setPadding(0, 0, 0, 0);
            adContainer.setOnClickListener(null);
            adContainer.setVisibility(View.GONE);
        }
    }

    private void setTaskDescription() {
        // A TaskDescription with a bitmap and a color needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap displayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.hand_white);
            ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(getString(R.string.about_full_app_name), displayIcon, ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            setTaskDescription(description);
            displayIcon.recycle();
        }
    }

    /**
     * Sets up the bottom navigation
     */
    private void setupBottomNavigation(Bundle savedInstanceState) {

        // The order of the items sets the tab positions the switch below relies on: 0 favorites, 1
        // exercises, 2 events, 3 knowledge, 4 more. Adding or reordering items means changing the
        // switch to match.
        AHBottomNavigationItem favoritesItem =
                new AHBottomNavigationItem(R.string.favorites, R.drawable.star, R.color.white);
        bottomNavigation.addItem(favoritesItem);

        AHBottomNavigationItem exercisesItem =
                new AHBottomNavigationItem(R.string.exercises, R.drawable.human, R.color.white);
        bottomNavigation.addItem(exercisesItem);

        AHBottomNavigationItem eventItem = new AHBottomNavigationItem(R.string.events, R.drawable.ic_event, R.color.white);
        bottomNavigation.addItem(eventItem);

        AHBottomNavigationItem knowledgeItem = new AHBottomNavigationItem(R.string.knowledge, R.drawable.book_open_page_variant, R.color.white);
        bottomNavigation.addItem(knowledgeItem);

        AHBottomNavigationItem moreItem = new AHBottomNavigationItem(R.string.more, R.drawable.ic_more_horiz, R.color.white);
        bottomNavigation.addItem(moreItem);

        bottomNavigation.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
        bottomNavigation.setInactiveColor(ResourcesCompat.getColor(getResources(), R.color.inactive, null));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setBehaviorTranslationEnabled(false);

        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {

            // The container check matters on a fresh start. Selecting the position that is already
            // current still creates its fragment while the container is empty.
            if (bottomNavigation.getCurrentItem() == position && getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container) != null) {
                // don't replace if the same tab is pressed twice
                return true;
            }

            // Tabs 0 and 1 both use ExerciseListFragment and differ only in the flag passed to
            // newInstance. Any position outside 0 to 3 falls to AboutFragment.
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = ExerciseListFragment.newInstance(true);
                    break;
                case 1:
                    fragment = ExerciseListFragment.newInstance(false);
                    break;
                case 2:
                    fragment = EventsFragment.newInstance();
                    break;
                case 3:
                    fragment = ArticleListFragment.newInstance();
                    break;
                case 4:
                default:
                    fragment = AboutFragment.newInstance();
                    break;

            }

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.activity_main_fragment_container, fragment);
            // commitNow applies the swap at once, so the same-tab check above finds the new
            // fragment on the next selection.
            ft.commitNow();

            if (searchBarBehavior != null) {
                // The search bar is hidden on the events and more tabs and shown on the others.
                if (fragment instanceof AboutFragment || fragment instanceof EventsFragment) {
                    searchBarBehavior.hideView(searchbar);
                } else {
                    searchBarBehavior.showView(searchbar);
                }
            }

            return true;

        });

        // After recreation the fragment manager restores the previous fragment, so no tab is
        // selected here.
        if (savedInstanceState == null) {

            // Example: with at least one Exercise whose starred field is true the app opens on
            // favorites (0); with none it opens on exercises (1).
            boolean hasFavorites = realm.where(Exercise.class).equalTo("starred", true).count() > 0;

            bottomNavigation.setCurrentItem(hasFavorites ? 0 : 1);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        premiumHelper.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PremiumHelper sees the result first. Only results it does not claim, when it returns
        // false, reach the default handling.
        if (!premiumHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        premiumHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards against closing twice, or closing a Realm that was never opened.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        premiumHelper.onDestroy();
    }

    @Subscribe
    public void onPremiumChanged(PremiumChangedEvent event) {
        // Records the new status as a tracking user property, then reruns the ad decision.
        TrackingHelper.setUserProperty("is_premium", String.valueOf(event.isPremium));
        initAd();
    }

    @Override
    public void onBackPressed() {
        boolean blocked = false;
        FragmentManager fm = getSupportFragmentManager();
        // every BaseFragment gets the back press; any of them can block it
        for (Fragment f : fm.getFragments())
            if (f instanceof BaseFragment)
                blocked |= ((BaseFragment) f).onBackPressed();

        // Default back handling, which can finish the activity, runs only if no fragment returned
        // true.
        if (!blocked) {
            super.onBackPressed();
        }
    }

}
