/*
 * Full-screen popup with two linked wheels: one picks a parent Bean and the other picks one of
 * that parent's children. The constructor copies the list, and initPop configures the window,
 * wires the buttons in initUI, and fills the wheels in initData. Picking a parent refills the
 * child wheel and resets the child index, and the child wheel's listener records the chosen child.
 * Confirm passes both stored indexes to the listener and closes the popup. The third wheel is
 * hidden.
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
import com.velnemex.boss.info.Bean;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 范围popwindow
 */
public class RangePop extends PopupWindow {

    private Context mContext;
    private View pop;
    private int mPos;
    private List<Bean> mBeanList = new ArrayList<>();
    private ITRangeListener mItRangeListener;

    private List<String> mBeanNameList = new ArrayList<>();
    private List<String> mBeanChildNameList = new ArrayList<>();
    private List<String> mBeanChildThirdNameList = new ArrayList<>();
    /**
     * Both indexes stay 0 until a wheel listener changes them, so confirming before any selection
     * reports (0, 0).
     */
    private int mSelectIndex = 0;
    private int mSelectChildIndex = 0;

    private LoopView mLoopView1;
    private LoopView mLoopView2;
    private LoopView mLoopView3;


    //------------------------------------------------------------------------------------------------------
    public interface ITRangeListener {
        /**
         * indexParent is a position in the list given to the constructor, and indexChild is a
         * position in that parent's child list.
         */
        void confirmClick(int indexParent, int indexChild);
    }

    //------------------------------------------------------------------------------------------------------
    public RangePop(Context context, List<Bean> beanList, ITRangeListener itRangeListener) {
        this.mContext = context;
        mBeanList.clear();
        mBeanList.addAll(beanList);
        this.mItRangeListener = itRangeListener;

        // initPop must run after the list is copied, because initData reads it.
        initPop();
    }

    //------------------------------------------------------------------------------------------------------
    private void initPop() {

        // Inflated with a null parent, so the layout's root params are ignored; the popup's width
        // and height are set below instead.
        pop = LayoutInflater.from(mContext).inflate(R.layout.pop_range, null);
        // A tap on the root view closes the popup without calling the listener.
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
        // Focusable, so the popup takes key events and the back key can close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupwindow_style);
        update();

        // initUI must run before initData, because initData calls setItems on the wheels that
        // initUI looks up.
        initUI();
        initData();

    }


    //------------------------------------------------------------------------------------------------------
    private void initUI() {

        TextView tvTip = (TextView) pop.findViewById(R.id.tv_tip);
        TextView tvConfirm = (TextView) pop.findViewById(R.id.tv_confirm);
        mLoopView1 = (LoopView) pop.findViewById(R.id.options1);
        mLoopView2 = (LoopView) pop.findViewById(R.id.options2);
        mLoopView3 = (LoopView) pop.findViewById(R.id.options3);

        mLoopView1.setNotLoop();
        mLoopView2.setNotLoop();
        mLoopView3.setNotLoop();
        // Only two levels are used, so the third wheel takes no space.
        mLoopView3.setVisibility(View.GONE);

        //设置点击事件
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the indexes last stored by the wheel listeners.
                mItRangeListener.confirmClick(mSelectIndex, mSelectChildIndex);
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

    //------------------------------------------------------------------------------------------------------
    private void initData() {

        mBeanNameList.clear();
        mBeanChildNameList.clear();

        for (int i = 0; i < mBeanList.size(); i++) {
            mBeanNameList.add(mBeanList.get(i).getName());
        }

        mLoopView1.setItems(mBeanNameList);

        // The child wheel starts with the first parent's children. beanList needs at least one
        // entry, or get(0) throws, and that entry's child list must not be null.
        List<Bean> childList = mBeanList.get(0).getBeanList();
        for (int i = 0; i < childList.size(); i++) {
            mBeanChildNameList.add(childList.get(i).getName());
        }
        mLoopView2.setItems(mBeanChildNameList);
        // Binds the child listener to parent 0 to match the items just shown.
        setLoopView2Listener(0);

        // 设置原始数据点击事件
        mLoopView1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // mSelectChildIndex and the child wheel are reset here, so after a parent change
                // both point at the first child of the new parent.
                mSelectIndex = index;
                // Example: picking parent 2 shows parent 2's children at position 0, and confirm
                // reports (2, 0) until a child is picked.
                mSelectChildIndex = 0;

                List<Bean> childList = mBeanList.get(index).getBeanList();

                List<String> listChild = new ArrayList<>();
                listChild.clear();
                for (int i = 0; i < childList.size(); i++) {
                    listChild.add(childList.get(i).getName());
                }
                mLoopView2.setItems(listChild);
                mLoopView2.setCurrentPosition(0);
                // Rebinds the child listener to the new parent so it matches the child items now
                // shown.
                setLoopView2Listener(index);
            }
        });
    }

    //------------------------------------------------------------------------------------------------------
    private void setLoopView2Listener(final int parentindex) {
        // 设置二级数据点击事件
        mLoopView2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                mSelectChildIndex = index;

                List<Bean> childChildList = mBeanList.get(parentindex).getBeanList();
            }
        });
    }

    //------------------------------------------------------------------------------------------------------
    @Override
    public void showAsDropDown(View anchor) {

        //适配发送7.0系统只能跟随window位置显示的机制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The popup height becomes the space from the anchor's visible bottom down to the
            // screen bottom. Example: a 1920 px screen with the anchor bottom at 300 px gives a
            // 1620 px popup.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        // Below API 24, the MATCH_PARENT height set in initPop is kept.
        super.showAsDropDown(anchor);
    }
}
