/*
 * A PopupWindow whose content is a ListView of the given strings, shown with a fixed width and
 * height. Tapping a row sends its position to the optional listener and then always dismisses the
 * popup.
 */
package com.velnemex.repayment.customview;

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

    private OnItemClickListener onClick;

    public ListPopupWindow(Context context, int width, int height, ArrayList<String> list) {
        super(width, height);
        initPop(context, list);
    }

    private void initPop(Context context, ArrayList<String> list) {
        ListView lvPop = new ListView(context);
        lvPop.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvPop.setBackgroundResource(R.drawable.pop_bg);
        setContentView(lvPop);
        // The window is focusable and outside-touchable, and a transparent background drawable is
        // set. Together these let a tap outside or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.wannoo_pop_list, list);
        lvPop.setAdapter(adapter);
        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional: with none set, a tap only dismisses the popup.
                if(onClick != null) {
                    onClick.onItemClick(position);
                }
                ListPopupWindow.this.dismiss();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onClick = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
