package com.renbenix.energybook.ui.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates the fragment's layout into root and binds its views, registers it with the EventBus
 * while it is started when enableEventBus says so, and lets it take part in back handling.
 */
public abstract class BaseFragment extends Fragment {

    protected View root;

    private Unbinder unbinder;

    protected void setContentView(@LayoutRes int layoutResId, LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        root = inflater.inflate(layoutResId, container, false);
        unbinder = ButterKnife.bind(this, root);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public boolean enableEventBus() {
        return false;
    }

    /**
     * @return true when the fragment handled the back press, so the activity doesn't
     */
    public boolean onBackPressed() {
        return false;
    }
}
