package com.zalvovik.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Ends a StickyHeaderAnimator run: after a collapse the view is hidden, and either way it
 * gets its full height back for the next run.
 */
final class HeaderAnimatorListener extends AnimatorListenerAdapter {

    final int state;
    final View header;
    final int headerHeight;

    HeaderAnimatorListener(int state, View header, int headerHeight) {
        this.state = state;
        this.header = header;
        this.headerHeight = headerHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (state == ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE) {
            header.setVisibility(View.GONE);
        }
        header.getLayoutParams().height = headerHeight;
        header.requestLayout();
    }
}
