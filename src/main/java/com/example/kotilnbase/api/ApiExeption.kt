package com.example.kotilnbase.api

/**
 * 这需要和服务端约定好，
 * code = 0 表示请求成功，其他 code 以此异常抛出
 */
data class ApiExeption(
    val code:Int,
    override val message: String?
    ):RuntimeException()
