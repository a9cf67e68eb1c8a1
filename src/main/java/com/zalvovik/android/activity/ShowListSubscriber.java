/*
 * Drives the list screen's clean-up stream. Subscribing refreshes the list first. On completion
 * the screen either closes, when nothing is selected, or deletes what is selected and tells the
 * adapter to redraw.
 */
package com.zalvovik.android.activity;

import com.zalvovik.android.R;
import com.sdsmdg.tastytoast.TastyToast;

import io.reactivex.observers.DisposableObserver;

final class ShowListSubscriber extends DisposableObserver<Object> {

    final ShowListActivity activity;

    ShowListSubscriber(ShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        activity.refreshList();
    }

    @Override
    public void onNext(Object t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        // An empty group selection or an empty child selection closes the screen rather than
        // cleaning. Errors are dropped and never reach this point.
        if (activity.selectedGroups.size() == 0 || activity.selectedChildren.size() == 0) {
            activity.finish();
            activity.overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
        } else {
            TastyToast.makeText(activity.context, activity.getString(R.string.cleaning), 0, 1).show();
            activity.deleteSelected();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
