package com.zalvovik.android.network;

import com.zalvovik.android.network.model.VersionResult;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private DownloadApi api;

    /**
     * Package-private, so other classes get the single instance through getInstance.
     */
    ApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example:8000/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(DownloadApi.class);
    }

    public static ApiClient getInstance() {
        return ApiClientHolder.instance;
    }


    /**
     * The url may be absolute, and Retrofit resolves it against the base URL. The body is parsed
     * by Gson into VersionResult.
     */
    public void checkVersion(io.reactivex.observers.DisposableObserver<VersionResult> subscriber, String url) {
        api.downloadFile(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(subscriber);
    }

}
