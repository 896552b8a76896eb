/*
 * A single Retrofit instance for the server's base URL. It uses the SDK's Gson and RxJava2
 * adapters, and its response mapper turns each BaseResponse into a stream carrying the data's JSON
 * string or an ApiException.
 */
package com.galsara.sdk.http;

import com.galsara.sdk.AppService;
import com.galsara.sdk.config.ConfigUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the SDK server's base URL.
 */
public class HttpClient {
    private static HttpClient instance;
    private final Retrofit retrofit;

    private HttpClient() {
        // The base URL and Gson are read once, when the first instance is built. Later changes to
        // ConfigUtils.baseUrl do not affect it.
        retrofit = new Retrofit.Builder()
                .baseUrl(ConfigUtils.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppService.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized, so concurrent first calls still build a single instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public <T> T create(Class<T> clz) {
        return retrofit.create(clz);
    }

    /**
     * Success gives the data object's JSON, anything else an ApiException.
     */
    public Function<BaseResponse, Publisher<Object>> getResponseMapper() {
        return new Function<BaseResponse, Publisher<Object>>() {
            @Override
            public Publisher<Object> apply(BaseResponse response) {
                // The constant comes first in the comparison, so a response with a null code is
                // treated as a failure instead of throwing.
                if (BaseResponse.SUCCESS.equals(response.getCode())) {
                    // A success without data still emits "{}", so onSuccess always receives a JSON
                    // object string.
                    return Flowable.<Object>just(response.getData() == null ? "{}" : response.getData().toString());
                }
                // The server's code and message reach ApiSubscriber.onFailure through this
                // exception.
                return Flowable.error(new ApiSubscriber.ApiException(response.getCode(), response.getMsg()));
            }
        };
    }
}
