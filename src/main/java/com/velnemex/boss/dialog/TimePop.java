/*
 * Full-screen popup with four wheels whose ranges are 00 to 23, 00 to 59, 00 to 23 and 00 to 59,
 * read as two hour-and-minute pairs. The constructor stores the starting index of each wheel.
 * initData builds the zero-padded label lists, and initUI fills the wheels, positions them and
 * copies the starting labels. Each wheel's listener updates that wheel's index and label. Confirm
 * passes all four labels and indexes to the listener and closes the popup, while cancel or a tap
 * on the root only closes it.
 */
package com.velnemex.boss.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnemex.boss.customview.loopview.LoopView;
import com.velnemex.boss.customview.loopview.OnItemSelectedListener;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  时间popwindow
 */

public class TimePop extends PopupWindow {
    private Context mContext;
    private View pop;
    private int mPos;
    private ITTimeListener mItTimeListener;
    private int mSelectIndex = 0;
    private int mSelectChildIndex = 0;

    private LoopView mLoopView1;
    private LoopView mLoopView2;
    private LoopView mLoopView3;
    private LoopView mLoopView4;

    /**
     * Wheel n shows mListn, so mListn.get(mIndexn) is that wheel's label.
     */
    private List<String> mList1 = new ArrayList<>();
    private List<String> mList2 = new ArrayList<>();
    private List<String> mList3 = new ArrayList<>();
    private List<String> mList4 = new ArrayList<>();

    /**
     * These strings are set from the start indexes in initUI and then follow the wheel listeners.
     */
    private String mS1 = "0";
    private String mS2 = "0";
    private String mS3 = "0";
    private String mS4 = "0";

    /**
     * Start indexes from the constructor, later replaced by the wheel listeners. Each must be in
     * its list's range (0 to 23 or 0 to 59), or the get calls in initUI throw.
     */
    private int mIndex1 = 0;
    private int mIndex2 = 0;
    private int mIndex3 = 0;
    private int mIndex4 = 0;

    //------------------------------------------------------------------------------------------------------
    public interface ITTimeListener {
        /**
         * Example call: labels "08", "30", "17", "05" with indexes 8, 30, 17, 5.
         */
        void confirmClick(String v1, String v2, String v3, String v4,int index1,int index2,int index3,int index4);
    }

    //------------------------------------------------------------------------------------------------------
    public TimePop(Context context, int index1, int index2,int index3, int index4, ITTimeListener ITTimeListener) {
        this.mContext = context;
        // The indexes are stored before initPop runs, because initUI reads them to position the
        // wheels.
        this.mIndex1=index1;
        this.mIndex2=index2;
        this.mIndex3=index3;
        this.mIndex4=index4;

        this.mItTimeListener = ITTimeListener;
        initPop();
    }

    //------------------------------------------------------------------------------------------------------
    private void initPop() {

        pop = LayoutInflater.from(mContext).inflate(R.layout.pop_time, null);
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(pop);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupwindow_style);

        update();


        // initData must run first, because initUI passes its lists to the wheels and reads labels
        // from them.
        initData();
        initUI();


    }

    //------------------------------------------------------------------------------------------------------
    private void initData() {
        mList1.clear();
        mList2.clear();
        mList3.clear();
        mList4.clear();


        // Each index equals its value, so index 7 gives "07" and index 15 gives "15"; this list
        // backs wheels one and three.
        for (int i = 0; i < 24; i++) {
            String s;
            if (i < 10) {
                s = "0" + i;
            } else {
                s = i + "";
            }
            mList1.add(s);
            mList3.add(s);
        }

        // Same padding for 0 to 59; this list backs wheels two and four.
        for (int i = 0; i < 60; i++) {
            String s;
            if (i < 10) {
                s = "0" + i;
            } else {
                s = i + "";
            }
            mList2.add(s);
            mList4.add(s);
        }


    }

    //------------------------------------------------------------------------------------------------------
    private void initUI() {

        TextView tvTip = (TextView) pop.findViewById(R.id.tv_tip);
        TextView tvConfirm = (TextView) pop.findViewById(R.id.tv_confirm);
        mLoopView1 = (LoopView) pop.findViewById(R.id.options1);
        mLoopView2 = (LoopView) pop.findViewById(R.id.options2);
        mLoopView3 = (LoopView) pop.findViewById(R.id.options3);
        mLoopView4 = (LoopView) pop.findViewById(R.id.options4);

        mLoopView1.setNotLoop();
        mLoopView2.setNotLoop();
        mLoopView3.setNotLoop();
        mLoopView4.setNotLoop();

        mLoopView1.setItems(mList1);
        mLoopView2.setItems(mList2);
        mLoopView3.setItems(mList3);
        mLoopView4.setItems(mList4);

        // Wheel positions come from the stored start indexes.
        mLoopView1.setCurrentPosition(mIndex1);
        mLoopView2.setCurrentPosition(mIndex2);
        mLoopView3.setCurrentPosition(mIndex3);
        mLoopView4.setCurrentPosition(mIndex4);
        // The listeners are attached only below, so the starting labels are copied by hand.
        // Without this, confirming untouched wheels would send "0" with index 9 instead of "09".
        mS1 = mList1.get(mIndex1);
        mS2 = mList2.get(mIndex2);
        mS3 = mList3.get(mIndex3);
        mS4 = mList4.get(mIndex4);

        mLoopView1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index and label change together, so confirm sends a matching pair.
                mIndex1=index;
                mS1=mList1.get(index);
            }
        });
        mLoopView2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mIndex2=index;
                mS2=mList2.get(index);
            }
        });
        mLoopView3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mIndex3=index;
                mS3=mList3.get(index);

            }
        });
        mLoopView4.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mIndex4=index;
                mS4=mList4.get(index);

            }
        });

        //设置点击事件
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the values last stored: the starting ones or those from the latest wheel
                // selections.
                mItTimeListener.confirmClick(mS1,mS2,mS3,mS4,mIndex1, mIndex2, mIndex3, mIndex4);
                dismiss();
            }
        });
        pop.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }



    @Override
    public void showAsDropDown(View anchor) {


        //适配发送7.0系统只能跟随window位置显示的机制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Same height rule as the range popup. Example: a 2340 px screen with the anchor
            // bottom at 540 px gives an 1800 px popup.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        // Below API 24, the MATCH_PARENT height from initPop is kept.
        super.showAsDropDown(anchor);
    }
}
