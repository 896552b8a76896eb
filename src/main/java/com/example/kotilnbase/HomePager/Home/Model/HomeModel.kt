/*
 * Declares the two home-screen request contracts; each takes a form parameter map and the callback
 * that receives the parsed reply.
 */
package com.example.kotilnbase.HomePager.Home.Model

/**
 * 首页Model层
 */
interface HomeModel {

    interface IndexIndexModel {
        fun PostIndexIndex(params: HashMap<String, String>, callBack: HomeCallBack.IndexIndexCallBack)
    }

    interface IndexIndexInfoModel {
        fun PostIndexIndexInfo(params: HashMap<String, String>, callBack: HomeCallBack.IndexIndexInfoCallBack)
    }
}
