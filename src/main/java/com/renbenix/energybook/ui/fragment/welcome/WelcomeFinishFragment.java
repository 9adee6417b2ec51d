/*
 * Last, empty welcome page with a transparent background. When the pager scrolls it almost fully
 * into view, it finishes the host activity.
 */
package com.renbenix.energybook.ui.fragment.welcome;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;

import com.renbenix.energybook.R;
import com.renbenix.energybook.ui.fragment.BaseFragment;

public class WelcomeFinishFragment extends BaseFragment implements IWelcomeItemFragment {

    @BindColor(android.R.color.transparent)
    int backgroundColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_welcome_finish, inflater, container, savedInstanceState);
        return this.root;
    }

    @Override
    public @ColorInt int getColor() {
        // The value is the platform transparent color, filled in by the view binding.
        return backgroundColor;
    }

    @Override
    public void onPageScrolled(float offset) {
        // Close the activity once this page is scrolled almost fully into view
        if (isAdded() && offset <= 0.09f) {
            // As the incoming page it receives 1 - positionOffset, so this fires once a swipe
            // passes 0.91. isAdded guards against getActivity being null after detach.
            getActivity().finish();
        }
    }
}
