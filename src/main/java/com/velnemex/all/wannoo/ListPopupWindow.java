/*
 * Shows a list of strings in a popup and reports which row was tapped. The constructor sizes the
 * window, then initPop builds the ListView, adapter and click handling; a tap passes its position
 * to the listener, if one is set, and then dismisses the popup.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnemex.base.R;

import java.util.ArrayList;

public class ListPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

	/**
	 * Null until setOnItemClickListener; without it, taps still dismiss the popup.
	 */
	private OnItemClickListener onClick;

	public ListPopupWindow(final Context context,
                           int width, int height,
                           ArrayList<String> stringArrayList) {
		super(width, height);
        initPop(context, stringArrayList);
	}

	private void initPop(Context context, ArrayList<String> stringArrayList) {
        ListView listView = new ListView(context);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setBackgroundResource(R.drawable.pop_bg);
		setContentView(listView);

        setFocusable(true);          // 设置焦点在popWin上
        // On older platforms PopupWindow closes on outside touches only when a background is set,
        // which the next step supplies.
        setOutsideTouchable(true);   // 设置点击popWin外，popWin消失

        // 设置透明背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable exists from Lollipop on; older versions go through Resources.
            setBackgroundDrawable(context.getDrawable(R.drawable.tran));
        } else {
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tran));
        }

        ArrayAdapter<String> adapter =  new ArrayAdapter<>(
                context, com.velnemex.micromall.R.layout.pop_list, stringArrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != onClick) {
                    // The position is the row index in the list passed to the constructor.
                    onClick.onItemClick(position);
                }
                dismiss();
            }
        });
    }

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onClick = listener;
	}

}
