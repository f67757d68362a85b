/*
 * Retrofit interface with one streamed GET on the base URL root, used as reachability check.
 */
package com.telvobex.blesliderail.common.network.core;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;

public interface CommonService {

    @Streaming
    @GET("./")
    Single<ResponseBody> pingBaidu();
}
