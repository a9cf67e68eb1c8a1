package com.zalvovik.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends a StickyHeaderAnimator run: after a collapse (state 1) the view is hidden, and either way it
 * gets its full height back for the next run.
 */
final class HeaderAnimatorListener extends AnimatorListenerAdapter {

    final int state;
    final View header;
    final int headerHeight;

    HeaderAnimatorListener(StickyHeaderAnimator animator, int state, View header, int headerHeight) {
        this.state = state;
        this.header = header;
        this.headerHeight = headerHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (state == 1) {
            header.setVisibility(View.GONE);
        }
        header.getLayoutParams().height = headerHeight;
        header.requestLayout();
    }
}
