package com.zalvovik.android.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * StickyHeaderAnimator
 */

public class StickyHeaderAnimator implements ExpandableStickyListHeadersListView.IAnimationExecutor {

    private WeakHashMap<View, Integer> heightCache = new WeakHashMap<>();

    @Override
    public void executeAnim(final View header, final int state) {

        // Expanding grows the header from 0 to full height and is skipped if the header is already
        // visible. Collapsing shrinks it and is skipped if it is already hidden.
        if (state == ExpandableStickyListHeadersListView.ANIMATION_EXPAND && header.getVisibility() == View.VISIBLE)
            return;

        if (ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE == state && header.getVisibility() != View.VISIBLE)
            return;

        // The height is recorded once per view and reused after that. A header with no height yet
        // (not laid out, or laid out while hidden) is measured for it. Weak keys let dropped views
        // be released.
        if (heightCache.get(header) == null) {
            int height = header.getHeight();
            if (height == 0) {
                int width = header.getWidth();
                header.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = header.getMeasuredHeight();
            }
            heightCache.put(header, height);
        }

        int headerHeight = heightCache.get(header);
        float start = state == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? 0 : headerHeight;
        float end = state == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? headerHeight : 0;

        final ViewGroup.LayoutParams lp = header.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(200);
        header.setVisibility(View.VISIBLE);
        animator.addListener(new HeaderAnimatorListener(state, header, headerHeight));
        animator.addUpdateListener(new HeaderUpdateListener(lp, header));
        animator.start();
    }

}
