/*
 * Retrofit service: one GET to a caller-supplied URL whose body Gson turns into a VersionResult.
 */
package com.zalvovik.android.network;

import com.zalvovik.android.network.model.VersionResult;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

interface DownloadApi {
    @GET
    @Streaming
    Observable<VersionResult> downloadFile(@Url String url);
}
