/*
 * Base fragment that inflates the layout a subclass names, then runs the subclass's setup hooks in
 * a fixed order once the view exists.
 */
package com.example.kotilnbase.Earnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutResId(): Int

    /**
     * 在onViewCreated()中调用，完成数据的初始化。此方法后于initView()执行。
     */
    abstract fun initData()

    /**
     * 在onViewCreated()中调用，完成View的初始化。此方法先于initData()执行。
     */
    abstract fun initView()

    /**
     * 在此方法中完成ViewModel的具体配置
     */
    private fun initVM() {}

    /**
     * 在此方法中开始所有观察者模式的具体配置
     * 在initView()，initData()，initVM()方法后执行
     */
    open fun startObserve() {}

    /**
     * 默认不做处理
     */
    open fun onError(e: Throwable) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * The order matters: the view-model hook runs first, views are set up before data, observers
     * start last, and the superclass call comes after all of them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initVM()
        initView()
        initData()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }
}
