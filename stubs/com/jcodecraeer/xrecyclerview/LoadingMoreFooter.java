package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Replacement for XRecyclerView's footer (not served): shows the loading or no-more hint. */
public class LoadingMoreFooter extends TextView {
    private String loadingHint = "", noMoreHint = "";

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
        setVisibility(View.GONE);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    void show(boolean loading, boolean noMore) {
        setText(noMore ? noMoreHint : loadingHint);
        setVisibility(loading || noMore ? View.VISIBLE : View.GONE);
    }
}
