/*
 * Shows a full-width popup with three mutually exclusive choices (all, up-to-down, down-to-up),
 * each marked by a selected text view and a visible image. The constructor stores the starting
 * position and builds the layout, which highlights that position. A tap re-highlights the choice,
 * reports a fixed index, tab and type string through ITListener, then dismisses. setListener has
 * to be called before any choice is tapped, since the click handlers call the listener directly.
 * On Android N and later, showAsDropDown resizes the popup to fill the screen below its anchor.
 */
package com.velnemex.coupon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择
 */

public class ChoosePop extends PopupWindow {

    private Context mContext;
    private View mPop;
    private TextView mTvUpToDown;
    private TextView mTvDownToUp;
    private TextView mTvAll; //全部
    private ImageView mImgUpToDown;
    private ImageView mImgDownToUp;
    private ImageView mImgAll;

    private List<String> mList = new ArrayList<>();
    /**
     * Starting choice: 0 selects all, 1 selects up-to-down, and any other value selects
     * down-to-up. It is read only once, in initUI.
     */
    private int mPosition;

    public ChoosePop(Context context, int position) {
        mContext = context;
        mPosition = position;

        initPop();
    }

    private ITListener mListener;

    /**
     * The index i uses the same 0, 1 and 2 mapping the constructor accepts, so a caller can pass
     * it back as position when it builds the next popup. Each choice sends its own fixed tab and
     * type strings.
     */
    public interface ITListener {
        void onChooseData(int i, String tab, String type);
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }

    /**
     * Order matters here: the content view must be set before initUI looks up views in mPop. The
     * transparent background lets content underneath show through the full-screen popup while
     * outside touches are handled.
     */
    private void initPop() {
        // 获取自定义布局文件pop_choose.xml的视图
        mPop = LayoutInflater.from(mContext)
                .inflate(R.layout.pop_choose, null);

        setContentView(mPop);
        // Both dimensions match the parent; showAsDropDown later narrows the height on newer
        // platforms.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);//能够响应它以外的区域的点击事件, 而不仅仅是自己本身
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();

        initUI();
    }

    private void initUI() {
        mTvUpToDown = (TextView) mPop.findViewById(R.id.tv_coupon_upTodown);
        mTvDownToUp = (TextView) mPop.findViewById(R.id.tv_coupon_downToup);
        mTvAll = (TextView) mPop.findViewById(R.id.tv_all);
        mImgAll = (ImageView) mPop.findViewById(R.id.img_all);
        mImgUpToDown = (ImageView) mPop.findViewById(R.id.img_upTodown);
        mImgDownToUp = (ImageView) mPop.findViewById(R.id.img_downToup);
        // The starting highlight is applied before clicks are wired. For example, position 5 falls
        // to the else branch and shows down-to-up.
        if (mPosition == 0) {
            allSort();
        } else if (mPosition == 1) {
            upToDownSort();
        } else {
            downToUpSort();
        }
        // Each choice handler updates the highlight first, then calls the listener, then
        // dismisses.
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSort();
                mListener.onChooseData(0, "1", "");
                dismiss();
            }
        });
        mTvUpToDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upToDownSort();
                mListener.onChooseData(1, "4", "1");
                dismiss();
            }
        });
        mTvDownToUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downToUpSort();
                mListener.onChooseData(2, "4", "2");
                dismiss();
            }
        });
        // Tapping the back area closes the popup without calling the listener.
        mPop.findViewById(R.id.tv_tran_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each of the three highlight helpers marks exactly one text view selected and shows exactly
     * one image, which keeps the choices mutually exclusive.
     */
    private void downToUpSort(){
        mTvUpToDown.setSelected(false);
        mTvAll.setSelected(false);
        mTvDownToUp.setSelected(true);
        mImgUpToDown.setVisibility(View.GONE);
        mImgAll.setVisibility(View.GONE);
        mImgDownToUp.setVisibility(View.VISIBLE);
    }

    private void upToDownSort(){
        mTvUpToDown.setSelected(true);
        mTvAll.setSelected(false);
        mTvDownToUp.setSelected(false);
        mImgUpToDown.setVisibility(View.VISIBLE);
        mImgAll.setVisibility(View.GONE);
        mImgDownToUp.setVisibility(View.GONE);
    }

    private void allSort(){
        mTvUpToDown.setSelected(false);
        mTvAll.setSelected(true);
        mTvDownToUp.setSelected(false);
        mImgUpToDown.setVisibility(View.GONE);
        mImgAll.setVisibility(View.VISIBLE);
        mImgDownToUp.setVisibility(View.GONE);
    }


    @Override
    public void showAsDropDown(View anchor) {
        // From Android N, the height comes from the anchor's on-screen bottom. With a 1920-pixel
        // display and rect.bottom of 400, h is 1520, so the popup fills exactly the space below
        // the anchor. Older versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
