/*
 * Holds the card list and its load state as LiveData, and starts the request as soon as the view
 * model is built.
 */
package com.example.kotilnbase.Earnings.UseCard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.kotilnbase.JSONBean.UseCard.InfoIndexVjp
import com.example.kotilnbase.api.LoadState

import kotlinx.coroutines.launch

class UseCardViewModel : ViewModel() {
    private val useCardRepository: UseCardRepository by lazy { UseCardRepository() }

    val contentList = MutableLiveData<InfoIndexVjp>()
    val loadState = MutableLiveData<LoadState>()

    /**
     * Runs once per view-model instance, so a retained view model keeps its loaded data across
     * configuration changes instead of fetching again.
     */
    init {
        loadUseCardContent()
    }

    /**
     * 数据请求一定要做好异常捕获
     */
    private fun loadUseCardContent() {
        loadState.value = LoadState.LOADING
        viewModelScope.launch {
            try {
                val result = useCardRepository.getUseCardList()
                contentList.value = result
                loadState.value = LoadState.SUCCESS
            } catch (e: Exception) {
                e.printStackTrace()
                // A NullPointerException is reported as EMPTY and any other exception as ERROR; on
                // success the list is set before the state.
                if (e is NullPointerException) {
                    loadState.value = LoadState.EMPTY
                } else {
                    loadState.value = LoadState.ERROR
                }
            }
        }
    }
}
