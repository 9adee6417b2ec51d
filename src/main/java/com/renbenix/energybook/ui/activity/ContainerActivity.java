/*
 * Hosts a single fragment named in the launching intent. buildIntent stores the fragment's class
 * name under KEY_FRAGMENT_CLASS. onCreate asks getFragment to instantiate that class, with all
 * intent extras as its arguments, and swaps it into the container. When no class name came along,
 * the activity closes instead.
 */
package com.renbenix.energybook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.renbenix.energybook.R;

public class ContainerActivity extends AppCompatActivity {

    public static final String KEY_FRAGMENT_CLASS = "fragment_class";

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragment) {

        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(KEY_FRAGMENT_CLASS, fragment.getName());

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        Fragment fragment = getFragment();

        if (fragment == null) {
            finish();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.activity_container, fragment);
            // commitNow runs the transaction right away, so the fragment is attached before
            // onCreate returns.
            ft.commitNow();
        }

    }

    protected Fragment getFragment() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey(KEY_FRAGMENT_CLASS)) {
                // The whole extras bundle, class-name entry included, becomes the fragment's
                // arguments, so callers can add their own extras to the intent to reach the
                // fragment.
                return Fragment.instantiate(this,
                        extras.getString(KEY_FRAGMENT_CLASS),
                        extras);
            }
        }

        return null;
    }

}
