/*
 * Suspending fetch of the card list through the shared Retrofit service, unwrapped by apiData.
 */
package com.example.kotilnbase.Earnings.UseCard

import com.example.kotilnbase.JSONBean.UseCard.InfoIndexVjp
import com.example.kotilnbase.api.RetrofitClient

class UseCardRepository {

    suspend fun getUseCardList(): InfoIndexVjp {
        return RetrofitClient.getApiService().getUseCard().apiData()
    }

}
