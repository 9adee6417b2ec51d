/*
 * Slides a view inside a CoordinatorLayout off the top edge when nested content scrolls down, and
 * brings it back when the content scrolls up. onStartNestedScroll accepts vertical scrolls.
 * onNestedScroll turns the sign of the consumed vertical distance into a direction.
 * handleDirection flips the shared hidden flag and calls animateOffset only when that flag
 * changes. A single ViewPropertyAnimatorCompat is created lazily and reused, so each new move
 * cancels the running one first; showView and hideView drive the same state from outside, and from
 * fetches the instance set on a view.
 */
package com.renbenix.energybook.util;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.aurelhubert.ahbottomnavigation.VerticalScrollingBehavior;

@SuppressWarnings(value = "unused")
public class SearchBarBehavior<V extends View> extends VerticalScrollingBehavior<V> {

    private static final Interpolator INTERPOLATOR = new LinearOutSlowInInterpolator();
    /**
     * Built on the first animateOffset call for the view passed then, and reused by every later
     * call whatever child is passed.
     */
    private ViewPropertyAnimatorCompat translationAnimator;
    /**
     * True while the bar is moved off screen; checked so repeated scrolls in the same direction
     * don't restart the animation.
     */
    private boolean hidden = false;
    /**
     * Duration in milliseconds when animation is enabled; zero is used otherwise, making the move
     * immediate.
     */
    private static final int ANIM_DURATION = 300;

    public SearchBarBehavior() {
        super();
    }

    public SearchBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int
            dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only consumed distance counts: when dyConsumed is 0 the bar stays as it is; a negative
        // value means the content scrolled up.
        if (dyConsumed < 0) {
            handleDirection(child, -1);
        } else if (dyConsumed > 0) {
            handleDirection(child, 1);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // Accepts the scroll when the axes are exactly the vertical axis, otherwise leaves the
        // decision to the parent class.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child,
                directTargetChild, target, nestedScrollAxes);
    }

    /**
     * Does nothing; the bar reacts in onNestedScroll instead.
     */
    @Override
    public void onDirectionNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int scrollDirection) {

    }

    @Override
    protected boolean onNestedDirectionFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                             float velocityX, float velocityY, int scrollDirection) {
        // Flings are not consumed here.
        return false;
    }

    @Override
    public void onNestedVerticalOverScroll(CoordinatorLayout coordinatorLayout, V child, int scrollDirection,
                                           int currentOverscroll, int totalOverscroll) {
    }

    // -1: content scrolled up, show the bar; 1: content scrolled down, hide the bar
    private void handleDirection(V child, int scrollDirection) {
        if (scrollDirection == -1 && hidden) {
            hidden = false;
            animateOffset(child, 0, true);
        } else if (scrollDirection == 1 && !hidden) {
            hidden = true;
            // Offset is the view's top position plus its height, then negated, so the bar moves up
            // by that amount and off the top edge. With getTop() 0 and height 56 it moves to
            // translationY -56.
            animateOffset(child, child.getTop() + child.getHeight(), true);
        }
    }

    /**
     * Targets translationY equal to minus offset, so an offset of 0 returns the view to its
     * laid-out position.
     */
    private void animateOffset(V child, float offset, boolean isAnimationEnabled) {
        ensureOrCancelAnimator(child, isAnimationEnabled);
        // using the view's translationY to move it vertically
        translationAnimator.translationY(-offset)
                // start the ViewPropertyAnimatorCompat's animation
                .start();
    }

    /**
     * Builds the animator with the interpolator on first use; on later calls cancels the running
     * animation so the new target starts from wherever the view is now. The duration is set again
     * on every call.
     */
    private void ensureOrCancelAnimator(final V child, boolean isAnimationEnabled) {
        if (translationAnimator == null) {
            translationAnimator = ViewCompat.animate(child);
            translationAnimator.setDuration(isAnimationEnabled ? ANIM_DURATION : 0);
            translationAnimator.setInterpolator(INTERPOLATOR);
        } else {
            translationAnimator.setDuration(isAnimationEnabled ? ANIM_DURATION : 0);
            translationAnimator.cancel();
        }
    }

    public void showView(V v) {
        if (hidden) {
            hidden = false;
            animateOffset(v, 0, true);
        }
    }

    public void hideView(V v) {
        if (!hidden) {
            hidden = true;
            // Hides by the view's y position plus its height, the same upward move as a downward
            // scroll.
            animateOffset(v, v.getY() + v.getHeight(), true);
        }
    }

    /**
     * Reads the behavior from the view's CoordinatorLayout params; throws IllegalArgumentException
     * when the view has other params or carries a different behavior.
     */
    public static <V extends View> SearchBarBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof SearchBarBehavior)) {
            throw new IllegalArgumentException("The view is not associated with AHBottomNavigationBehavior");
        }
        return (SearchBarBehavior<V>) behavior;
    }
}
