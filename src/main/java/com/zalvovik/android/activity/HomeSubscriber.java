/*
 * Watches the home screen's cache scan. Emitted items are ignored; only the end of the stream
 * matters, and it leads either to an error dialog or to the main screen.
 */
package com.zalvovik.android.activity;

import com.zalvovik.android.R;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.util.UiUtils;

import io.reactivex.observers.DisposableObserver;

final class HomeSubscriber extends DisposableObserver<CacheEntity> {

    final HomeActivity activity;

    HomeSubscriber(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(CacheEntity entity) {

    }

    @Override
    public void onError(Throwable e) {
        // The scan failed: say so, and confirming closes the home screen.
        activity.handler.post(() -> UiUtils.showConfirmDialog(activity, activity.getString(R.string.scan_failed)));
    }

    @Override
    public void onComplete() {
        // Waits one second after completion before opening the main screen.
        activity.handler.postDelayed(this::openMain, 1000);
    }

    void openMain() {
        activity.goToMain();
    }
}
