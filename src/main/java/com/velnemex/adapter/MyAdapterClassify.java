/*
 * Shows category maps in rows of list_classify, one name per row; the list starts empty and is
 * filled through RowAdapter.setList.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.micromall.R;

import java.util.HashMap;

/**
 * 商品分类列表：每行一个分类名称（"name"）
 */
public class MyAdapterClassify extends RowAdapter<HashMap<String, String>> {

    public MyAdapterClassify(Context context) {
        super(context, R.layout.list_classify);
    }

    @Override
    protected void bind(View view, HashMap<String, String> classify) {
        // Only the "name" key is read; other keys of the map are ignored.
        text(view, R.id.list_classify_name, classify.get("name"));
    }
}
