/*
 * Adds nothing to MyadapterMallComment beyond passing the context on.
 */
package com.velnemex.adapter;

import android.content.Context;

/**
 * 商品评价列表：与评论详情同样的列表
 */
public class CommentAdapter extends MyadapterMallComment {

    public CommentAdapter(Context context) {
        super(context);
    }
}
