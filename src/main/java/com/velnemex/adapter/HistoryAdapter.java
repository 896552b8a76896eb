/*
 * Passes the context to SearchHistoryAdapter and adds no behaviour of its own.
 */
package com.velnemex.adapter;

import android.content.Context;

/**
 * 商城搜索记录：与货源搜索记录同样的列表
 */
public class HistoryAdapter extends SearchHistoryAdapter {

    public HistoryAdapter(Context context) {
        super(context);
    }
}
