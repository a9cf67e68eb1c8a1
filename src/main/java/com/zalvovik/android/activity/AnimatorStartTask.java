/*
 * Starts five animators one after another, 200 ms apart, when a timer fires. Each start is posted
 * to the home activity's handler, so the animators begin on that handler's thread and not on the
 * timer thread.
 */
package com.zalvovik.android.activity;

import android.animation.ObjectAnimator;

import java.util.List;
import java.util.TimerTask;

final class AnimatorStartTask extends TimerTask {

    final HomeActivity activity;

    final List<ObjectAnimator> animators;

    AnimatorStartTask(HomeActivity activity, List<ObjectAnimator> animators) {
        this.activity = activity;
        this.animators = animators;
    }

    @Override
    public void run() {
        // The delays of 0 to 800 ms stagger the starts. The list needs at least five entries, or a
        // later start throws.
        activity.handler.postDelayed(this::start0, 0);
        activity.handler.postDelayed(this::start1, 200);
        activity.handler.postDelayed(this::start2, 400);
        activity.handler.postDelayed(this::start3, 600);
        activity.handler.postDelayed(this::start4, 800);
    }

    void start0() {
        animators.get(0).start();
    }

    void start1() {
        animators.get(1).start();
    }

    void start2() {
        animators.get(2).start();
    }

    void start3() {
        animators.get(3).start();
    }

    void start4() {
        animators.get(4).start();
    }
}
