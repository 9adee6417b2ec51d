package com.renbenix.energybook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renbenix.energybook.model.RecentSearch;
import com.renbenix.energybook.settings.SettingsManager;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

/**
 * Runs each test in a fresh app process as far as the app's static singletons go, and starts
 * activities the way the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void endProcess() throws Exception {
        Glide.tearDown();
        Timber.uprootAll();
        System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
        clearStatic(SettingsManager.class, "instance");
        clearStatic(FirebaseRemoteConfig.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the posted work, including background loads, is done.
     */
    protected static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the manifest's launcher activity, as a tap on the app icon does.
     */
    protected static Activity launchApp() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the activity that the given one asked for last, or returns null when it asked none.
     */
    protected static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    protected static String nextStartedActivity(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? "none" : intent.getComponent().getShortClassName();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Stores a search made at the given time, as an earlier use of the search screen would have.
     */
    protected static void saveRecentSearch(String text, long time) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RecentSearch search = realm.createObject(RecentSearch.class);
        search.text = text;
        search.timestamp = new Date(time);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the text view at or under root that shows exactly the given text, or null.
     */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the list to each row in turn, as a user would, and returns the first row that shows
     * the given text, or null.
     */
    protected static View listRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && findText(row, text) != null) {
                return row;
            }
        }
        return null;
    }
}
