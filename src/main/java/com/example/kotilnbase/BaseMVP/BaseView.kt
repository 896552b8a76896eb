/*
 * Methods a screen implements to show error messages and a loading message, and to dismiss them.
 */
package com.example.kotilnbase.BaseMVP

interface BaseView {
    fun showNetError(msg:String)
    fun showLoseDialog(msg:String)
    fun showCatchError(msg:String)
    fun showLoading(msg:String)
    fun DisMiss()
    fun showCordError(msg:String,code:Int)
}
