package com.zalvovik.android.activity;

import com.zalvovik.android.entity.CacheEntity;

import io.reactivex.a.a_2;

final class HomeSubscriber extends a_2<CacheEntity> {

    final HomeActivity activity;

    HomeSubscriber(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(CacheEntity entity) {

    }

    @Override
    public void b(Throwable e) {

    }

    @Override
    public void a() {
        // Waits 1000 ms on the activity's handler, then opens the main screen.
        activity.handler.postDelayed(this::openMain, 1000);
    }

    void openMain() {
        activity.goToMain();
    }
}
