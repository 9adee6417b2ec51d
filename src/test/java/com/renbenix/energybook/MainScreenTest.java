/*
 * Drives the app's main activity under Robolectric and checks what the user sees: the bottom tabs,
 * the exercise and favorites lists, the welcome tour, premium state, the More tab, the
 * remote-config ad banner, the search bar and settings kept across a restart. Tests set up state
 * first: settings flags, stars written to Realm by star(), or a config file placed by serve().
 * Only then do they call launchApp(). The rows() helper turns the list's attached children into
 * strings, so one assertEquals can compare a whole list. The tall h2000dp qualifier gives the
 * RecyclerView enough height to attach every row, since rows() only sees attached children.
 */
package com.renbenix.energybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renbenix.energybook.events.PremiumChangedEvent;
import com.renbenix.energybook.model.Category;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.ui.activity.ContainerActivity;
import com.renbenix.energybook.ui.fragment.ArticleDetailFragment;
import com.renbenix.energybook.ui.fragment.ExerciseListFragment;
import com.renbenix.energybook.util.RemoteConfigUtil;
import com.renbenix.energybook.util.SearchBarBehavior;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;

/**
 * The main screen from the app's start: tabs, welcome tour, exercise and favorites lists, premium
 * state, More tab, ad banner with remote config, search bar and kept settings.
 */
@Config(qualifiers = "h2000dp")
public class MainScreenTest extends AppTestBase {

    /**
     * Expected rows with the bundled data, no stars and no premium. For example, "1 Grounding 2
     * locked" is number 1 with two usage tags and a visible lock. "24 My Routine 0" has no lock
     * because 24 is in the default unlocked list 18, 20, 22, 23, 24, 25.
     */
    private static final List<String> DEFAULT_ROWS = Arrays.asList("# Basics", "1 Grounding 2 locked",
            "3 Heart Balance 2 locked", "31 Heart Balance, seated 1 locked", "# Everyday",
            "18 Morning Energy 3", "20 Calm Breath 2", "22 Neck Release 2", "# Your own", "24 My Routine 0");

    /**
     * Gives each test fresh files for serve() and the ad image, and deletes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startShowsFiveTabsSearchBarAndHiddenAdAndOpensOnExercises() {
        Activity main = launchApp();
        AHBottomNavigation navigation = navigation(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < navigation.getItemsCount(); i++) {
            titles.add(navigation.getItem(i).getTitle(main));
        }
        assertEquals(Arrays.asList("Favorites", "Exercises", "Events", "Knowledge", "More"), titles);
        // Index 1 is Exercises; with no starred exercise the app does not open on Favorites.
        assertEquals(1, navigation.getCurrentItem());
        // The Exercises tab reuses the list fragment with its favorites filter off.
        assertFalse(((ExerciseListFragment) currentFragment(main)).showFavoritesOnly());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_searchbar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_ad_container).getVisibility());
        // No remote config server: the fetch fails and the defaults stay.
        assertEquals(Arrays.asList(18, 20, 22, 23, 24, 25), RemoteConfigUtil.getUnlockedExercises());
        // Default number used by RemoteConfigUtil when no server value arrives.
        assertEquals(3, RemoteConfigUtil.getShowInfoDialogAfter());
    }

    @Test
    public void startWithAStarredExerciseOpensOnFavoritesWithoutHeaders() {
        // Exercise 20 is starred before 1, yet the rows come in id order, so the list does not
        // follow the order stars were set.
        star(20);
        star(1);
        Activity main = launchApp();
        assertEquals(0, navigation(main).getCurrentItem());
        // Favorites is a flat list, so no "# category" rows appear.
        assertEquals(Arrays.asList("1 Grounding 2 locked", "20 Calm Breath 2"), rows(main));
    }

    @Test
    public void favoritesTabShowsEmptyStateWithoutStars() {
        Activity main = launchApp();
        navigation(main).setCurrentItem(0);
        idle();
        View list = main.findViewById(R.id.fragment_item_list_recyclerview);
        // The empty-state label is a sibling of the list, found by its "Empty" tag in the shared
        // parent.
        TextView empty = (TextView) ((View) list.getParent()).findViewWithTag("Empty");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app().getString(R.string.no_favorites), empty.getText().toString());
        // The list itself is hidden while the empty label shows.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void exerciseListShowsCategoryHeadersRowsAndLocks() {
        Activity main = launchApp();
        assertEquals(DEFAULT_ROWS, rows(main));
    }

    @Test
    public void exerciseStoredAfterOtherCategoriesShowsUnderItsCategoryInIdOrder() {
        // Adds exercise 4 to category 1 after the other data was stored, to check that rows are
        // sorted by id rather than by storage order.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Exercise evening = realm.createObject(Exercise.class);
        evening.id = 4;
        evening.publicNumber = 4;
        evening.title = "Evening Calm";
        evening.category = realm.where(Category.class).equalTo("id", 1).findFirst();
        // An empty usage list gives the row zero tags.
        evening.usage = new RealmList<>();
        realm.commitTransaction();
        realm.close();

        Activity main = launchApp();
        List<String> expected = new ArrayList<>(DEFAULT_ROWS);
        // Index 3 puts it between "3 Heart Balance" and "31 Heart Balance, seated", so the order
        // is numeric: as text, "31" would sort before "4". It is locked because 4 is not in the
        // default unlocked list.
        expected.add(3, "4 Evening Calm 0 locked");
        assertEquals(expected, rows(main));
    }

    @Test
    public void firstStartShowsWelcomeTourAndSkipMarksItSeen() {
        Activity main = launchApp();
        // No welcome-tour flag is set, so launching the main screen starts the tour next.
        Activity welcome = startNext(main);
        assertEquals("WelcomeActivity", welcome.getClass().getSimpleName());
        ViewPager pager = welcome.findViewById(R.id.fragment_welcome_viewpager);
        TextView next = welcome.findViewById(R.id.fragment_welcome_button_next);
        TextView skip = welcome.findViewById(R.id.fragment_welcome_button_skip);
        assertEquals(10, pager.getAdapter().getCount());
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Jumps without animation so each page's fragment and the shared buttons settle before
            // they are read.
            pager.setCurrentItem(i, false);
            idle();
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            ImageView image = page.findViewById(R.id.fragment_welcome_item_image);
            // A page without the image view is the finish page. A skip button with alpha 0 counts
            // as hidden and is recorded as "-".
            pages.add((image == null ? "finish " : image.getDrawable() != null ? "image " : "blank ")
                    + next.getText() + "/" + (skip.getAlpha() > 0 ? skip.getText() : "-"));
        }
        List<String> expected = new ArrayList<>();
        // Expected: the first page has its own labels, seven middle pages show Next/Skip, and the
        // last two show Done with Skip hidden.
        expected.add("image Start tour/Not now");
        expected.addAll(Collections.nCopies(7, "image Next/Skip"));
        expected.addAll(Arrays.asList("image Done/-", "finish Done/-"));
        assertEquals(expected, pages);
        click(skip);
        // Skipping both closes the tour and records it as seen, so a later launch starts no
        // activity.
        assertTrue(welcome.isFinishing());
        assertTrue(AppSettings.get().hasSeenWelcomeTour.get());
        assertEquals("none", nextStartedActivity(launchApp()));
    }

    @Test
    public void swipingOntoTheFinishPageBlendsTheBackgroundAndEndsTheTour() {
        Activity welcome = startNext(launchApp());
        ViewPager pager = welcome.findViewById(R.id.fragment_welcome_viewpager);
        // Page 8 is the last page with an image; page 9 is the finish page.
        pager.setCurrentItem(8, false);
        idle();
        // At rest the background is the current (white) page's colour: blend ratio 0 gives the second colour.
        assertEquals(Color.WHITE, ((ColorDrawable) pager.getBackground()).getColor());
        assertFalse(welcome.isFinishing());

        pager.beginFakeDrag();
        // A negative drag moves toward the next page. 95% of the width brings the pager close to
        // the finish page without releasing the drag.
        pager.fakeDragBy(-pager.getWidth() * 0.95f);
        idle();
        // Nearly on the transparent finish page, the blend is nearly all of its colour.
        assertTrue(Color.alpha(((ColorDrawable) pager.getBackground()).getColor()) < 0x20);
        // Reaching the finish page during the drag is enough to end the tour and record it as
        // seen.
        assertTrue(welcome.isFinishing());
        assertTrue(AppSettings.get().hasSeenWelcomeTour.get());
    }

    @Test
    public void billingStartRestoresPremiumAndPremiumChangeRedrawsLocks() {
        // A stored premium flag does not survive startup: the flag reads false after launch, and
        // every lock shows as in DEFAULT_ROWS.
        AppSettings.get().isPremium.set(true);
        Activity main = launchApp();
        assertFalse(AppSettings.get().isPremium.get());
        assertEquals(DEFAULT_ROWS, rows(main));

        AppSettings.get().isPremium.set(true);
        // The list redraws on the event, not on the flag alone. The flag is set first so the
        // redraw reads premium as true.
        EventBus.getDefault().post(new PremiumChangedEvent(true));
        idle();
        assertEquals(Arrays.asList("# Basics", "1 Grounding 2", "3 Heart Balance 2", "31 Heart Balance, seated 1",
                "# Everyday", "18 Morning Energy 3", "20 Calm Breath 2", "22 Neck Release 2", "# Your own",
                "24 My Routine 0"), rows(main));
        // With no remote ad data the banner stays hidden after the premium change too.
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_ad_container).getVisibility());
        // Tab 4 is More, which shows the purchased marker once premium is on.
        navigation(main).setCurrentItem(4);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_about_premium_purchased).getVisibility());
    }

    @Test
    public void moreTabShowsVersionAndOpensImpressumAndWelcomeTour() {
        // Marks the tour as seen so the next started activity after the Impressum click is the
        // article, not the tour.
        AppSettings.get().hasSeenWelcomeTour.set(true);
        Activity main = launchApp();
        navigation(main).setCurrentItem(4);
        idle();
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.activity_about_version)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.activity_about_premium_purchased).getVisibility());

        click(main.findViewById(R.id.activity_about_impressum));
        Activity article = startNext(main);
        assertTrue(article instanceof ContainerActivity);
        // The Impressum opens as an article detail fragment inside the generic container activity.
        assertTrue(currentFragment(article, R.id.activity_container) instanceof ArticleDetailFragment);
        assertEquals("Impressum", ((TextView) article.findViewById(R.id.fragment_article_detail_title)).getText().toString());

        click(main.findViewById(R.id.activity_about_welcome_tour));
        // The recorded name is relative to the app package.
        assertEquals(".ui.activity.WelcomeActivity", nextStartedActivity(main));
    }

    @Test
    public void remoteConfigAdShowsBannerOpensLinkAndUnlocksServerList() throws Exception {
        File image = folder.newFile("ad.png");
        // Copies a bundled drawable to a local file so the ad image loads from a file URI with no
        // network.
        Files.copy(Paths.get("src/main/res/drawable/article_1.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The server list "1, 18, 20" replaces the defaults. The info dialog threshold becomes 5,
        // and ad_data is an enabled banner.
        serve("{\"unlocked_exercises\": \"1, 18, 20\", \"info_dialog_show_after\": 5, \"ad_data\": {\"enabled\": true,"
                + " \"identifier\": \"spring\", \"image-url\": \"" + image.toURI() + "\", \"link\": \"https://www.example.com/ad\"}}");
        AppSettings.get().hasSeenWelcomeTour.set(true);
        Activity main = launchApp();
        View ad = main.findViewById(R.id.activity_main_ad_container);
        View content = main.findViewById(R.id.activity_main_fragment_container);
        // Glide loads the image in the background; give it time on a busy machine.
        for (int i = 0; i < 100 && ad.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getHeight() > 0);
        // The content gets bottom padding equal to the banner height, so the banner does not cover
        // the list.
        assertEquals(ad.getHeight(), content.getPaddingBottom());
        // Exercise 1 is now unlocked, while 22 and 24 are locked again: they were unlocked only by
        // the defaults, not by the server list.
        assertEquals(Arrays.asList("# Basics", "1 Grounding 2", "3 Heart Balance 2 locked",
                "31 Heart Balance, seated 1 locked", "# Everyday", "18 Morning Energy 3", "20 Calm Breath 2",
                "22 Neck Release 2 locked", "# Your own", "24 My Routine 0 locked"), rows(main));
        assertEquals(5, RemoteConfigUtil.getShowInfoDialogAfter());

        click(ad);
        // A banner click opens the configured link with a plain ACTION_VIEW intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/ad", intent.getDataString());

        AppSettings.get().isPremium.set(true);
        EventBus.getDefault().post(new PremiumChangedEvent(true));
        idle();
        // Premium hides the banner and removes the padding it added.
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, content.getPaddingBottom());
    }

    @Test
    public void remoteConfigSkipsBadUnlockedEntryAndBadAdData() throws Exception {
        // "x" is not a number, and ad_data is a string rather than an object.
        serve("{\"unlocked_exercises\": \"18, x, 20\", \"ad_data\": \"not json\"}");
        Activity main = launchApp();
        // The bad entry is dropped and the valid numbers are kept, instead of the whole list
        // falling back to defaults.
        assertEquals(Arrays.asList(18, 20), RemoteConfigUtil.getUnlockedExercises());
        assertNull(RemoteConfigUtil.getAdData());
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_ad_container).getVisibility());
    }

    @Test
    public void searchBarHidesOnScrollDownAndOnEventsAndMoreTabs() {
        Activity main = launchApp();
        View bar = main.findViewById(R.id.activity_main_searchbar);
        View list = main.findViewById(R.id.fragment_item_list_recyclerview);
        SearchBarBehavior<View> behavior = SearchBarBehavior.from(bar);
        CoordinatorLayout coordinator = (CoordinatorLayout) bar.getParent();

        // A positive consumed dy (scrolling down) slides the bar fully above its place. A negative
        // one brings it back to 0.
        behavior.onNestedScroll(coordinator, bar, list, 0, 10, 0, 0);
        idle();
        assertTrue(bar.getTranslationY() <= -bar.getHeight());
        behavior.onNestedScroll(coordinator, bar, list, 0, -10, 0, 0);
        idle();
        assertEquals(0f, bar.getTranslationY(), 0f);

        StringBuilder shown = new StringBuilder();
        // Tabs 2 and 4 (Events, More) hide the bar. Knowledge, Favorites and Exercises show it
        // again.
        for (int tab : new int[]{2, 3, 4, 0, 1}) {
            navigation(main).setCurrentItem(tab);
            idle();
            shown.append(bar.getTranslationY() == 0f ? "shown " : "hidden ");
        }
        assertEquals("hidden shown hidden shown shown ", shown.toString());
    }

    @Test
    public void settingsAndStarsSurviveARestart() {
        AppSettings.get().hasSeenWelcomeTour.set(true);
        // Values the app would not produce on its own start, so reading them back proves they came
        // from storage.
        AppSettings.get().numberOfExercisesViewed.set(2);
        AppSettings.get().hasSeenMirrorInfoDialog.set(true);
        AppSettings.get().knowledgeDataVersion.set(7);
        AppSettings.get().energyReleaseDataVersion.set(8);
        star(20);

        // The Application's start again: settings reread from storage, Realm reloaded from its file.
        app().onCreate();

        assertEquals(2, (int) AppSettings.get().numberOfExercisesViewed.get());
        assertTrue(AppSettings.get().hasSeenMirrorInfoDialog.get());
        // Each data set keeps its own version; the bundled exercise data stays at version 1.
        assertEquals(Arrays.asList(7, 1, 8), Arrays.asList(AppSettings.get().knowledgeDataVersion.get(),
                AppSettings.get().exerciseDataVersion.get(), AppSettings.get().energyReleaseDataVersion.get()));
        Activity main = launchApp();
        // The tour flag was kept, so no tour starts. The kept star makes the app open on Favorites
        // with only exercise 20.
        assertEquals("none", nextStartedActivity(main));
        assertEquals(Arrays.asList("20 Calm Breath 2"), rows(main));
    }

    /**
     * Points the remote config fetch at a local JSON file; tests call it before launchApp(). The
     * fixed name "config.json" means each test can call it only once, because newFile fails if the
     * file already exists.
     */
    private void serve(String json) throws Exception {
        File file = folder.newFile("config.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, file.getPath());
    }

    /**
     * Commits the star in its own transaction so a later launch or query sees it. The id must
     * exist, or findFirst() returns null and the assignment fails.
     */
    private static void star(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Exercise.class).equalTo("id", id).findFirst().starred = true;
        realm.commitTransaction();
        realm.close();
    }

    private static AHBottomNavigation navigation(Activity main) {
        return main.findViewById(R.id.activity_main_bottom_navigation);
    }

    private static Fragment currentFragment(Activity main) {
        return currentFragment(main, R.id.activity_main_fragment_container);
    }

    /**
     * Looks up the fragment in the given container through the support fragment manager, so the
     * activity must be an AppCompatActivity.
     */
    private static Fragment currentFragment(Activity activity, int container) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * The list rows as shown: "# title" for a header, "number title tagCount [locked]" for an exercise.
     */
    private static List<String> rows(Activity main) {
        RecyclerView list = main.findViewById(R.id.fragment_item_list_recyclerview);
        List<String> rows = new ArrayList<>();
        // Counts only attached children, so rows scrolled out of view would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only header rows contain the header title view; every other row is read as an
            // exercise row.
            TextView header = row.findViewById(R.id.list_item_header_title);
            if (header != null) {
                rows.add("# " + header.getText());
            } else {
                rows.add(((TextView) row.findViewById(R.id.list_item_exercise_id)).getText() + " "
                        + ((TextView) row.findViewById(R.id.list_item_exercise_title)).getText() + " "
                        + ((ViewGroup) row.findViewById(R.id.list_item_exercise_tag_container)).getChildCount()
                        + (row.findViewById(R.id.list_item_exercise_lock).getVisibility() == View.VISIBLE ? " locked" : ""));
            }
        }
        return rows;
    }
}
