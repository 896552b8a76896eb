/*
 * Builds one OkHttp client, Retrofit instance and ApiService proxy the first time the object is
 * used, and hands out those same instances so every caller shares one set of timeouts and
 * converters. Each request passes through headInterceptor, which adds a token and session query
 * parameter before sending.
 */
package com.example.kotilnbase.api

import com.velnemex.all.wannoo.ToolsUser
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private val okHttpClient: OkHttpClient =
        OkHttpClient.Builder()
            .callTimeout(ApiService.CALL_TIME_OUT, TimeUnit.SECONDS)
            .connectTimeout(ApiService.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            .writeTimeout(ApiService.WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(ApiService.READ_TIME_OUT, TimeUnit.MILLISECONDS)
            .addInterceptor(headInterceptor())
            .build()

    private val retrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(ApiService.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

    private val apiService: ApiService =
        retrofit.create(ApiService::class.java)

   fun  getOkHttpClient(): OkHttpClient{
        return okHttpClient
    }


    fun  getRetrofit(): Retrofit {
        return retrofit
    }

    fun  getApiService(): ApiService {
        return apiService
    }


    class headInterceptor : Interceptor{
        override fun intercept(chain: Interceptor.Chain): Response {
            val oldRequest = chain.request()
            // Keeps the path and existing query and appends both parameters; addQueryParameter
            // adds rather than replaces, so a URL that already has them sends them twice.
            val httpInfo = oldRequest.url().newBuilder()
                .scheme(oldRequest.url().scheme())
                .host(oldRequest.url().host())
                //参数
                .addQueryParameter(ApiService.TOKEN, ApiService.USER_TOKEN)
                .addQueryParameter(ApiService.Phpsessid, "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build()
            // Method and body are carried over unchanged, so only the URL differs.
            val requestBuilder = oldRequest.newBuilder()
                .method(oldRequest.method(), oldRequest.body())
                .url(httpInfo)
            return chain.proceed(requestBuilder.build())
        }

    }

}
