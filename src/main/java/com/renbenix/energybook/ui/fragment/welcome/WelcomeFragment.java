/*
 * Welcome tour made of a ViewPager over nine image pages and a final finish page, with Skip and
 * Next buttons. During a swipe, the page listener blends the background between the colors of
 * neighbouring pages and gives each of the two pages a signed offset so it can fade. Selecting a
 * page relabels the buttons. Next advances one page, while Skip, or Next on the last page, sends a
 * tracking event and finishes the activity. The page list is shared with the adapter, which swaps
 * in fragments restored by the child fragment manager.
 */
package com.renbenix.energybook.ui.fragment.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.renbenix.energybook.R;
import com.renbenix.energybook.analytics.TrackingHelper;
import com.renbenix.energybook.ui.fragment.BaseFragment;
import com.renbenix.energybook.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment extends BaseFragment {

    public static final String EXTRA_START_POSITION = "start.position";

    @BindView(R.id.fragment_welcome_viewpager)
    ViewPager viewPager;
    @BindView(R.id.fragment_welcome_button_skip)
    Button skip;
    @BindView(R.id.fragment_welcome_button_next)
    Button next;

    List<IWelcomeItemFragment> welcomeItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_welcome, inflater, container, savedInstanceState);

        welcomeItems = getWelcomeItems();

        // The adapter gets the same list object, so fragments it swaps in are the ones the scroll
        // listener later talks to.
        viewPager.setAdapter(new WelcomePagerAdapter(getChildFragmentManager(), welcomeItems));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtonTexts(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs only when a following page exists; on the last page, position + 1
                // would be out of range.
                if (position < welcomeItems.size() - 1) {
                    IWelcomeItemFragment from = welcomeItems.get(position);
                    IWelcomeItemFragment to = welcomeItems.get(position + 1);

                    // The background is mixed from the colors of the two pages by the swipe
                    // fraction. Image pages are all white, so the color only changes when the
                    // transparent finish page is involved.
                    viewPager.setBackgroundColor(ColorUtils.blendColors(
                            to.getColor(),
                            from.getColor(),
                            positionOffset)
                    );

                    // The leaving page gets 0 to -1 and the arriving page gets 1 to 0. With
                    // positionOffset 0.25, for example, from gets -0.25 and to gets 0.75.
                    from.onPageScrolled(-positionOffset);
                    to.onPageScrolled(1f - positionOffset);
                }
            }
        });

        // Up to two pages on each side of the current one are kept attached, so nearby pages
        // already have views when offsets arrive.
        viewPager.setOffscreenPageLimit(2);
        // The jump to the start page is not animated.
        viewPager.setCurrentItem(getStartPosition(), false);
        // The texts start as those of the start page; onPageSelected updates them after that.
        updateButtonTexts(viewPager.getCurrentItem());

        return this.root;
    }

    private void updateButtonTexts(int position) {
        if (position == 0) {
            next.setText(R.string.welcome_tour_first_page_action);
            skip.setText(R.string.welcome_tour_first_page_skip);
        } else if (position >= welcomeItems.size() - 2) {
            next.setText(R.string.welcome_tour_last_page_action);
            skip.animate().alpha(0f);
        } else {
            next.setText(R.string.welcome_tour_next);
            skip.setText(R.string.welcome_tour_skip);
            skip.animate().alpha(1f);
        }
    }

    @OnClick(R.id.fragment_welcome_button_next)
    public void onNextClicked() {
        // Before the last page, Next scrolls forward with animation, and reaching the finish page
        // then closes the activity through its scroll callback. On the last page, Next acts like
        // Skip.
        if (viewPager.getCurrentItem() < welcomeItems.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            onSkipClicked();
        }
    }

    @OnClick(R.id.fragment_welcome_button_skip)
    public void onSkipClicked() {
        // The event is sent for Skip and also when Next is pressed on the last page.
        TrackingHelper.sendEvent("tutorial_skip");
        getActivity().finish();
    }

    private int getStartPosition() {
        // The start position falls back to 0 when there are no arguments or no key.
        return getArguments() != null ? getArguments().getInt(EXTRA_START_POSITION, 0) : 0;
    }

    public List<IWelcomeItemFragment> getWelcomeItems() {
        // The new list is also stored in the field. Its capacity of 10 matches the ten pages added
        // below.
        welcomeItems = new ArrayList<>(10);

        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_1));
        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_2));
        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_3));
        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_4));
        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_5));
        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_6));
        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_7));
        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_8));
        welcomeItems.add(WelcomeItemFragment.newInstance(R.drawable.welcome_9));
        welcomeItems.add(new WelcomeFinishFragment());

        return welcomeItems;
    }

    /**
     * FragmentPagerAdapter keeps fragments it has already made in the child manager, so after
     * re-creation it shows those instead of calling getItem; instantiateItem puts them in this list.
     */
    private static class WelcomePagerAdapter extends FragmentPagerAdapter {

        /**
         * This is the same list object the fragment holds, so changes made here show up there.
         */
        List<IWelcomeItemFragment> welcomeItems;

        public WelcomePagerAdapter(FragmentManager fm, List<IWelcomeItemFragment> welcomeItems) {
            super(fm);
            this.welcomeItems = welcomeItems;
        }

        @Override
        public Fragment getItem(int position) {
            // Every entry must be a Fragment for this cast to work.
            return (Fragment) welcomeItems.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns an existing fragment from the manager if there is one. Storing it
            // keeps getColor and onPageScrolled aimed at the fragment actually shown rather than
            // at an unused new one.
            Object item = super.instantiateItem(container, position);
            welcomeItems.set(position, (IWelcomeItemFragment) item);
            return item;
        }

        @Override public int getCount() {
            return welcomeItems.size();
        }
    }
}
