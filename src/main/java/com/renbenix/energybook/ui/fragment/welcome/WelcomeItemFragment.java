/*
 * Welcome page that shows one image on white and fades it as the page scrolls. The drawable id
 * travels in the argument bundle, so it is still available when the framework re-creates the
 * fragment.
 */
package com.renbenix.energybook.ui.fragment.welcome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.renbenix.energybook.R;
import com.renbenix.energybook.ui.fragment.BaseFragment;
import com.renbenix.energybook.util.Interpolators;

public class WelcomeItemFragment extends BaseFragment implements IWelcomeItemFragment {

    private static final String EXTRA_IMAGE = "image";

    @BindView(R.id.fragment_welcome_item_image)
    ImageView image;

    @DrawableRes
    private int imageResId;

    public static WelcomeItemFragment newInstance(@DrawableRes int imageResId) {
        WelcomeItemFragment fragment = new WelcomeItemFragment();

        Bundle args = new Bundle();
        // The id goes into arguments rather than a field, because the framework re-creates
        // fragments through the no-arg constructor and restores only the arguments.
        args.putInt(EXTRA_IMAGE, imageResId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, imageResId stays 0.
            imageResId = getArguments().getInt(EXTRA_IMAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_welcome_item, inflater, container, savedInstanceState);
        this.image.setImageResource(imageResId);
        return this.root;
    }

    @Override
    public void onPageScrolled(float offset) {
        // image is null before the view is bound and after unbind, and scroll callbacks can still
        // arrive then.
        if (image != null) {
            offset = interpolate(offset);

            // Offsets run from -1 to 1. Alpha is 1 at offset 0 and 0 at offset ±1.
            image.setAlpha(1f - Math.abs(offset));
        }
    }

    private float interpolate(float offset) {
        // The interpolator is applied to the magnitude and the sign is then put back, so -0.25
        // becomes minus the interpolated value of 0.25.
        int sign = offset < 0 ? -1 : 1;
        return sign * Interpolators.getLinearOutSlowInInterpolator().getInterpolation(Math.abs(offset));
    }

    @Override
    public @ColorInt int getColor() {
        return Color.WHITE;
    }
}
