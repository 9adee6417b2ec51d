/*
 * Checks the exercise detail screen and what reaches it from the exercise list: each hand's texts,
 * tags with the show-more toggle, linked additions and the tips article. It also covers the
 * favourite star with its shortcuts and favourites list, the mirror-info dialog, the purchase path
 * for a locked exercise, the full-screen image and the tablet start scroll. Most tests call
 * openExercise, which launches the main screen past the welcome tour, clicks the row showing a
 * given number and starts the detail that the click requested. main is kept for later list checks,
 * and texts joins several views' texts with "|" so that one string compares them at once.
 */
package com.renbenix.energybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renbenix.energybook.events.PremiumPurchaseRequestedEvent;
import com.renbenix.energybook.model.Exercise;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.ui.activity.ExerciseImageActivity;
import com.renbenix.energybook.ui.activity.MainActivity;
import com.renbenix.energybook.ui.fragment.ArticleDetailFragment;
import com.renbenix.energybook.ui.fragment.ExerciseDetailFragment;

import io.realm.Realm;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ExerciseDetailTest extends AppTestBase {

    /**
     * Title, number and info views of one hand, in the order texts reads them.
     */
    private static final int[] LEFT_HAND = {R.id.fragment_exercise_detail_left_hand_energy_release,
            R.id.fragment_exercise_detail_left_hand_energy_release_number, R.id.fragment_exercise_detail_left_hand_energy_release_info};
    private static final int[] RIGHT_HAND = {R.id.fragment_exercise_detail_right_hand_energy_release,
            R.id.fragment_exercise_detail_right_hand_energy_release_number, R.id.fragment_exercise_detail_right_hand_energy_release_info};

    private MainActivity main;

    @Test
    public void exerciseRowOpensDetailWithHandsTagsAdditionsTipsAndBack() {
        Activity detail = openExercise("18");

        assertTrue(fragment(detail) instanceof ExerciseDetailFragment);
        // The title joins the public number and the exercise title, as in "18. Morning Energy";
        // each trailing bar comes from texts.
        assertEquals("18. Morning Energy|Everyday|A short sequence to start the day awake and focused.|", texts(detail,
                R.id.fragment_exercise_detail_title, R.id.fragment_exercise_detail_category, R.id.fragment_exercise_detail_text));
        assertEquals("Energy release on the left|7|Fingertips on the forehead.|", texts(detail, LEFT_HAND));
        assertEquals("Energy release on the right|1|Palm on the stomach.|", texts(detail, RIGHT_HAND));

        ViewGroup usages = detail.findViewById(R.id.fragment_exercise_detail_usages);
        TextView showMore = detail.findViewById(R.id.fragment_exercise_detail_usages_show_more);
        // Six tags are collapsed to four until Show more is clicked, and the toggle's label swaps
        // between Show more and Show less.
        assertEquals(4, usages.getChildCount());
        assertEquals("Show more", showMore.getText().toString());
        click(showMore);
        assertEquals(6, usages.getChildCount());
        assertEquals("Show less", showMore.getText().toString());

        // Linked 22 and 20 show sorted by id, then the text-only addition.
        ViewGroup additions = detail.findViewById(R.id.fragment_exercise_detail_additional_exercises);
        // Three additions: the two linked exercises first, then the text-only one.
        assertEquals(3, additions.getChildCount());
        assertNotNull(findText(additions.getChildAt(0), "Calm Breath"));
        assertNotNull(findText(additions.getChildAt(1), "Neck Release"));
        assertNotNull(findText(additions.getChildAt(2), "Repeat the sequence up to three times a day."));

        click(detail.findViewById(R.id.fragment_exercise_detail_button_tips));
        Activity tips = startNext(detail);
        assertTrue(fragment(tips) instanceof ArticleDetailFragment);
        assertEquals("Tips|", texts(tips, R.id.fragment_article_detail_title));

        // The up arrow does not finish the detail; it starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which clears whatever sits above an existing main screen.
        clickNavigation(detail.findViewById(R.id.fragment_exercise_detail_toolbar));
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void handsMapSidesAndHideAMissingNumberOrInfo() throws Exception {
        // Exercise 3 is locked by default; the remote config server unlocks it.
        File server = new File(app().getFilesDir(), "remote_config.json");
        Files.write(server.toPath(), "{\"unlocked_exercises\": \"3\"}".getBytes("UTF-8"));
        // Points FirebaseRemoteConfig at this file through its system property, which
        // AppTestBase.endProcess clears after each test.
        System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, server.getPath());

        Activity detail = openExercise("3");

        assertEquals("Energy release on both sides|2|Both hands over the heart.|", texts(detail, LEFT_HAND));
        // The right hand has side "middle", energy release 0 and no text.
        assertEquals("Energy release in the middle|(hidden)|(hidden)|", texts(detail, RIGHT_HAND));
        // Two tags fit without the toggle.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.fragment_exercise_detail_usages)).getChildCount());
        assertEquals("(hidden)|", texts(detail, R.id.fragment_exercise_detail_usages_show_more));
    }

    @Test
    public void mirrorInfoDialogShowsOnceWhenTheViewCountReachesTheThreshold() {
        // Records the number of shown dialogs after each detail opening, so the exact opening that
        // brings up the dialog is visible.
        List<Integer> dialogsAfterEachView = new ArrayList<>();
        openExercise("18");
        dialogsAfterEachView.add(ShadowDialog.getShownDialogs().size());
        // Exercise 20 is opened three more times, four openings in all; [0, 0, 1, 1] means the
        // dialog first appears on the third opening and not again on the fourth.
        for (int i = 0; i < 3; i++) {
            // main is still the launched main activity, so its list can be clicked again without
            // leaving the detail.
            click(listRow(exerciseList(), "20"));
            startNext(main);
            dialogsAfterEachView.add(ShadowDialog.getShownDialogs().size());
        }

        assertEquals("[0, 0, 1, 1]", dialogsAfterEachView.toString());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mirror image"));
    }

    @Test
    public void starTogglesRealmIconLabelShortcutsAndTheFavoritesList() {
        Activity detail = openExercise("18");
        ImageView star = detail.findViewById(R.id.fragment_exercise_detail_favorite);
        ShortcutManager shortcuts = app().getSystemService(ShortcutManager.class);

        // Waits out the star's shrink-and-grow animation before the icon is checked.
        clickAndSettle(star);
        // starredIds reads the star state straight from Realm, so the write is checked apart from
        // the screen.
        assertEquals("[18]", starredIds().toString());
        assertEquals(R.drawable.star, shadowOf(star.getDrawable()).getCreatedFromResId());
        // With the exercise starred, the long-press label names the opposite action, removing it.
        star.performLongClick();
        assertEquals("Remove from favorites", ShadowToast.getTextOfLatestToast());
        // Starring rebuilds the launcher shortcuts through AppShortcutsHelper, one per starred
        // exercise with the id "exercise_" plus the exercise id.
        assertEquals(1, shortcuts.getDynamicShortcuts().size());
        assertEquals("exercise_18", shortcuts.getDynamicShortcuts().get(0).getId());

        ((AHBottomNavigation) main.findViewById(R.id.activity_main_bottom_navigation)).setCurrentItem(0);
        idle();
        // Tab 0 now shows exactly one row, the exercise just starred.
        assertEquals(1, exerciseList().getAdapter().getItemCount());
        assertNotNull(listRow(exerciseList(), "Morning Energy"));

        // Unstarring from the same detail screen reverts Realm, the icon and the shortcuts.
        clickAndSettle(star);
        assertEquals("[]", starredIds().toString());
        assertEquals(R.drawable.star_border, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
        // The favorites list that is still open follows the change.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_item_list_loading_layout).findViewWithTag("Empty").getVisibility());
    }

    @Test
    public void lockedExerciseRequestsPurchaseThatFailsAndUnlocksNothing() {
        AppSettings.get().hasSeenWelcomeTour.set(true);
        main = (MainActivity) launchApp();
        View row = listRow(exerciseList(), "Grounding");
        // Grounding's row shows its lock before any purchase attempt.
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_exercise_lock).getVisibility());

        click(row);

        // Clicking a locked row opens no detail activity.
        assertEquals("none", nextStartedActivity(main));
        // PremiumHelper took the sticky request, started the purchase and got the stand-in's error.
        assertNull(EventBus.getDefault().getStickyEvent(PremiumPurchaseRequestedEvent.class));
        // Logged by TrackingHelper.sendEvent: the exercise pairs from AnalyticsUtil first, then
        // the sku pair.
        assertTrue(logged("event purchase_shown exercise_id=1 exercise_title=Grounding sku=premium"));
        assertTrue(logged("In-App billing error: 3"));
        // The failed purchase leaves the premium flag false, so the lock must still show below.
        assertEquals(false, AppSettings.get().isPremium.get());
        // The row is looked up again because listRow scrolls the list and can hand back a
        // different view.
        assertEquals(View.VISIBLE, listRow(exerciseList(), "Grounding").findViewById(R.id.list_item_exercise_lock).getVisibility());
    }

    @Test
    public void detailImageOpensTheExerciseImageWhoseBackArrowFinishes() {
        Activity detail = openExercise("18");

        click(detail.findViewById(R.id.fragment_exercise_detail_image_placeholder));
        Activity image = startNext(detail);

        assertTrue(image instanceof ExerciseImageActivity);
        ImageView touch = image.findViewById(R.id.activity_exercise_image_touch);
        // The zoomable view's drawable must wrap the bitmap decoded from this exercise's own image
        // resource.
        assertEquals(R.drawable.exercise_image_18,
                shadowOf(((IBitmapDrawable) touch.getDrawable()).getBitmap()).getCreatedFromResId());
        clickNavigation(image.findViewById(R.id.activity_exercise_image_toolbar));
        // The image screen's back arrow finishes that screen.
        assertTrue(image.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletDetailStartsScrolledDownOnceAndItsImageScrollsBackToTheTop() {
        Activity detail = openExercise("18");
        NestedScrollView scrollView = detail.findViewById(R.id.fragment_exercise_detail_scrollview);
        int imageHeight = detail.findViewById(R.id.fragment_exercise_detail_image).getHeight();
        assertTrue(imageHeight > 0);
        // The tablet detail opens scrolled down by 0.33 of the image height, truncated; for
        // example, an image 600 pixels high gives 198.
        assertEquals((int) (imageHeight * 0.33f), scrollView.getScrollY());

        // On tablets the image click opens no screen, and after scrolling to the top a relayout
        // must leave the scroll at 0, so the start scroll is applied only once.
        click(detail.findViewById(R.id.fragment_exercise_detail_image_placeholder));
        scrollView.scrollTo(0, 0);
        scrollView.requestLayout();
        idle();
        assertEquals(0, scrollView.getScrollY());
        assertEquals("none", nextStartedActivity(detail));
    }

    /**
     * number must equal the whole text of a view in the row, e.g. "18", because findText compares
     * exact text.
     */
    private Activity openExercise(String number) {
        AppSettings.get().hasSeenWelcomeTour.set(true);
        main = (MainActivity) launchApp();
        click(listRow(exerciseList(), number));
        return startNext(main);
    }

    /**
     * Looked up on each call, so it returns whichever list the selected tab shows at that moment.
     */
    private RecyclerView exerciseList() {
        return main.findViewById(R.id.fragment_item_list_recyclerview);
    }

    private static Object fragment(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    /**
     * The texts of the given views, each followed by "|", with "(hidden)" for a view not shown.
     */
    private static String texts(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            TextView view = activity.findViewById(id);
            // A hidden view gives "(hidden)" whatever text it holds.
            texts.append(view.getVisibility() == View.VISIBLE ? view.getText() : "(hidden)").append('|');
        }
        return texts.toString();
    }

    /**
     * Finds the navigation button as the toolbar child whose drawable is the same object as the
     * navigation icon.
     */
    private static void clickNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() == toolbar.getNavigationIcon()) {
                click(child);
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * Clicks and lets the star's shrink and grow animation run to its end.
     */
    private static void clickAndSettle(View view) {
        click(view);
        // One second of main looper time covers the animation, since idle only runs tasks that are
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<Integer> starredIds() {
        List<Integer> ids = new ArrayList<>();
        for (Exercise exercise : Realm.getDefaultInstance().where(Exercise.class).equalTo("starred", true).findAll()) {
            ids.add(exercise.id);
        }
        return ids;
    }

    /**
     * Matches by substring across every captured log entry, so the entry only has to contain the
     * given text.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
