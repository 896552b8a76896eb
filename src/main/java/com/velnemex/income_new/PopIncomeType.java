/*
 * Full-screen popup that shows income types in a three-column grid and reports the tapped position
 * to a caller-supplied ITListener. The constructor stores the listener and the selected position
 * and copies the types. It then calls initPop, which inflates the layout and sets the window
 * properties before initUI binds the grid adapter and the cancel button. A tap updates the stored
 * selection, notifies the caller and closes the popup. On API 24 and later, showing the popup
 * below an anchor limits its height to the space under that anchor.
 */
package com.velnemex.income_new;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.income_new.adapter.AdapterIncomeType;
import com.velnemex.income_new.adapter.ITListener;
import com.velnemex.info.income.InfoIncomeBill;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class PopIncomeType extends PopupWindow {

    private Context mContext;
    private ITListener mListener;
    private View mPop;
    private List<InfoIncomeBill.TypesBean> mTypes = new ArrayList<>();
    private int mSelectPos = 0;

    public PopIncomeType(Context context, List<InfoIncomeBill.TypesBean> type, int position, ITListener listener) {
        mContext = context;
        mListener = listener;
        mSelectPos = position;
        mTypes.clear();
        // addAll puts the types into this popup's own list, so adding or removing entries in the
        // caller's list later does not change the grid.
        mTypes.addAll(type);
        initPop();
    }

    private void initPop() {
        mPop = LayoutInflater.from(mContext).inflate(R.layout.dialog_income_type, null);
        setContentView(mPop);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full height is the default; showAsDropDown lowers it on API 24 and later.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();
        initUI();
    }

    private void initUI() {
        RecyclerView recyclerView = (RecyclerView) mPop.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        AdapterIncomeType adapter = new AdapterIncomeType(mContext);
        adapter.setData(mTypes, mSelectPos);
        adapter.setListener(new ITListener() {
            @Override
            public void itemListener(int position) {
                mSelectPos = position;
                // The caller receives the chosen position before the popup is dismissed.
                mListener.itemListener(position);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        mPop.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 从 API 24 起按锚点下方剩余高度设置弹窗高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Space left under the anchor: on a 1920-pixel-tall screen with an anchor whose
            // visible bottom is at 400, the popup is 1520 pixels tall, so it starts below the
            // anchor instead of covering it.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

}
