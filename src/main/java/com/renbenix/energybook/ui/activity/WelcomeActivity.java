/*
 * Shows WelcomeFragment inside ContainerActivity and hands it the launching intent's extras as its
 * arguments. It records tutorial begin and complete events. Every path through finish marks the
 * welcome tour as seen and turns off the exit animation.
 */
package com.renbenix.energybook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.renbenix.energybook.analytics.TrackingHelper;
import com.renbenix.energybook.settings.AppSettings;
import com.renbenix.energybook.ui.fragment.welcome.WelcomeFragment;

public class WelcomeActivity extends ContainerActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingHelper.sendEvent("tutorial_begin");
    }

    @Override
    protected Fragment getFragment() {
        WelcomeFragment welcomeFragment = new WelcomeFragment();
        welcomeFragment.setArguments(getIntent().getExtras());
        return welcomeFragment;
    }


    @Override
    public void finish() {
        // Set before finishing, so leaving the tour in any way that calls finish counts as having
        // seen it.
        AppSettings.get().hasSeenWelcomeTour.set(true);
        super.finish();
        // Zero resources switch off the closing animation.
        overridePendingTransition(0, 0);
        TrackingHelper.sendEvent("tutorial_complete");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }
}
