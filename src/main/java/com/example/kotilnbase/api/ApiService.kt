/*
 * Declares the Retrofit endpoint and the shared constants that RetrofitClient reads for its base
 * URL, query parameter names and timeouts.
 */
package com.example.kotilnbase.api

import com.example.kotilnbase.JSONBean.UseCard.InfoIndexVjp
import com.example.kotilnbase.domain.ResultData
import retrofit2.http.POST

interface ApiService {
    /**
     * 伴生对象，写的类似java
     */
    companion object {
        const val JF_URL = "https://jmall.shop.example/Api/"
        const val BASE_URL = "https://app.shop.example/index.php/rrg/"

        val USER_TOKEN: String? = null
        val Phpsessid_id: String? = null
        const val JFTOKEN = "jftoken"
        const val TOKEN = "token"
        const val Phpsessid = "Cookie"
        /**
         * RetrofitClient reads these three as milliseconds, so 36000 is 36 seconds, but it reads
         * CALL_TIME_OUT as seconds.
         */
        const val WRITE_TIME_OUT = 36000L
        const val CONNECT_TIME_OUT = 36000L
        const val READ_TIME_OUT = 36000L
        const val CALL_TIME_OUT = 30L
    }

    /**
     * Resolved against BASE_URL; callers unwrap the result with apiData().
     */
    @POST("index/vjp")
    suspend fun getUseCard(): ResultData<InfoIndexVjp>

}
