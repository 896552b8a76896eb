/*
 * Retrofit interface for the server's single endpoint. Every request posts a BaseRequest to the
 * same path, and the response is mapped through HttpClient.
 */
package com.galsara.sdk.http;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SDK server's single entry; the header's trade code names the request.
 */
public interface Api {

    /**
     * Both methods post the same body to the same path. Only their names differ.
     */
    @POST("sdk/api")
    Flowable<BaseResponse> requestWithIndicator(@Body BaseRequest request);

    @POST("sdk/api")
    Flowable<BaseResponse> requestWithoutIndicator(@Body BaseRequest request);
}
