/*
 * Declares the callbacks that report the outcome of a request, plus shared constants: status
 * codes, the JSON keys for code, message and data, and one Gson instance.
 */
package com.example.kotilnbase.BaseMVP

import com.google.gson.Gson

interface BaseCallBack {
    /**网络异常*/
    fun OnNetError()
    /**账号过期*/
    fun LoseError(msg:String)
    /**捕获其他异常*/
    fun CatchError(msg:String)
    /**隐藏弹框*/
    fun DisMiss()
    /**json解析异常*/
    fun CodeError(msg:String,code:Int)
    companion object{
        val SUCCESS=0
        val LOSE=400003
        /**服务器链接*/
        val URL="https://api.example/index.php/rrg/"
        /**状态码*/
        val CODE="code"
        /**返回信息*/
        val MSG="msg"
        /**数据*/
        val DATA="data"
        val GSON=Gson()
    }
}
