/*
 * Builds one Retrofit service with Gson parsing and RxJava 2 call adapters, shared through
 * ApiClientHolder by getInstance. checkVersion fetches a VersionResult from a given URL and hands
 * it to the caller's observer.
 */
package com.zalvovik.android.network;

import com.zalvovik.android.network.model.VersionResult;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private DownloadApi api;

    ApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example:8000/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(DownloadApi.class);
    }

    public static ApiClient getInstance() {
        return ApiClientHolder.instance;
    }


    public void checkVersion(DisposableObserver<VersionResult> subscriber, String url) {
        // The request runs on the io scheduler and observer callbacks run on computation, so any
        // UI update from the observer must be posted to the main thread.
        api.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(subscriber);
    }

}
