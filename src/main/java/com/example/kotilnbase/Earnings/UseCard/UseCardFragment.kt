/*
 * Fragment that, when created, observes its view model's content list and then sets up its views.
 */
package com.example.kotilnbase.Earnings.UseCard

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 使用卡币
 */
class UseCardFragment : Fragment() {
    /**
     * Created lazily on first access, so the observer setup in onCreate is what builds the view
     * model and starts its first load.
     */
    private val mViewModel: UseCardViewModel by lazy {
        ViewModelProvider(this).get(UseCardViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserver()
        initView()
        runBlocking {
            launch {  }
        }
    }

    /**观察数据*/
    private fun initObserver(){
        mViewModel.contentList.observe(this) {

        }
    }

    /**初始化*/
    private fun initView(){

    }
}
