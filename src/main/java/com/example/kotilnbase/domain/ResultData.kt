/*
 * Wraps a server response. apiData() returns data only when code equals Success (0), and otherwise
 * throws ApiExeption with the code and message.
 */
package com.example.kotilnbase.domain

import com.example.kotilnbase.api.ApiExeption

data class ResultData<T> (
    val success: Boolean,
    val code:Int,
    val message:String,
    val data:T
){
    fun apiData(): T {
        if (code != Success){
            throw ApiExeption(code,message)
        }
        return data
    }

    companion object {
        const val Success = 0
        const val Lose = 400003
    }
}
