/*
 * Popup that lists strings in a ListView, reports the tapped position to an optional listener and
 * then closes itself. The caller sets the width and height.
 */
package com.velnemex.repayment.http;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnemex.repayment.R;

import java.util.ArrayList;

public class ListPopupWindow extends PopupWindow {

    public ListPopupWindow(Context context, int width, int height, ArrayList<String> mList) {
        super(width, height);
        this.initPop(context, mList);
    }

    private void initPop(Context mContext, ArrayList<String> mList) {
        ListView listView = new ListView(mContext);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setBackgroundResource(R.drawable.pop_bg);
        setContentView(listView);
        setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup;
        // the transparent background is set so that outside touches are also handled on older
        // platform versions.
        setOutsideTouchable(true);
        // 设置弹出窗口的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // An ArrayAdapter given only a layout id needs wannoo_pop_list to have a TextView as its
        // root.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.wannoo_pop_list, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener may be unset; the popup is dismissed after every tap either way.
                if (onClick != null) {
                    onClick.onItemClick(position);
                }
                dismiss();
            }
        });
    }

    private OnItemClickListener onClick;

    public void setOnItemClickListener(OnItemClickListener l) {
        onClick = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
