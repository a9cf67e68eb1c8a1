package com.zalvovik.android.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the view's layout height to the animated value on each frame of a StickyHeaderAnimator run.
 */
final class HeaderUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ViewGroup.LayoutParams lp;
    final View header;

    HeaderUpdateListener(ViewGroup.LayoutParams lp, View header) {
        this.lp = lp;
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        lp.height = (int) (float) (Float) animation.getAnimatedValue();
        header.setLayoutParams(lp);
    }
}
