package com.zalvovik.android.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * StickyHeaderAnimator
 */

public class StickyHeaderAnimator implements se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView.IAnimationExecutor {

    private WeakHashMap<View, Integer> heightCache = new WeakHashMap<>();

    @Override
    public void executeAnim(final View header, final int state) {

        // State 0 grows the header from 0 to full height and is skipped if the header is already
        // visible. State 1 shrinks it and is skipped if it is already hidden.
        if (state == 0 && header.getVisibility() == View.VISIBLE)
            return;

        if (1 == state && header.getVisibility() != View.VISIBLE)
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
        float start = state == 0 ? 0 : headerHeight;
        float end = state == 0 ? headerHeight : 0;

        final ViewGroup.LayoutParams lp = header.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(200);
        header.setVisibility(View.VISIBLE);
        animator.addListener(new HeaderAnimatorListener(this, state, header, headerHeight));
        animator.addUpdateListener(new HeaderUpdateListener(this, lp, header));
        animator.start();
    }

}
