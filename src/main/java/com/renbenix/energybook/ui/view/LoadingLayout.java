package com.renbenix.energybook.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the child of one {@link State} at a time. Each child names its state by its android:tag
 * ("Loading", "Content", "Error" or "Empty"); a state may have no child.
 */
public class LoadingLayout extends FrameLayout {

    public enum State {
        Loading, Content, Error, Empty
    }

    public interface OnStateChangeListener {
        /**
         * @return true when the listener animates the hide and calls the given listener's
         * onAnimationEnd when it is done, false to hide the view at once
         */
        boolean onHideState(State state, View view, Animator.AnimatorListener animatorListener);

        void onShowState(State state, View view);
    }

    private State state;
    private OnStateChangeListener onStateChangeListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (State s : State.values()) {
            View view = getView(s);
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setState(State newState) {
        if (newState == state) {
            return;
        }
        State oldState = state;
        state = newState;
        View oldView = oldState != null ? getView(oldState) : null;
        Animator.AnimatorListener hideEnd = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A later setState may have shown this view again meanwhile.
                if (oldView != getView(state)) {
                    oldView.setVisibility(GONE);
                }
            }
        };
        if (oldView != null && (onStateChangeListener == null
                || !onStateChangeListener.onHideState(oldState, oldView, hideEnd))) {
            oldView.setVisibility(GONE);
        }
        View newView = getView(newState);
        if (newView != null) {
            newView.setVisibility(VISIBLE);
            if (onStateChangeListener != null) {
                onStateChangeListener.onShowState(newState, newView);
            }
        }
    }

    private View getView(State s) {
        return findViewWithTag(s.name());
    }
}
