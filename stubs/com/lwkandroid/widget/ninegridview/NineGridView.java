package com.lwkandroid.widget.ninegridview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for NineGridView (not served): up to maxNum images in rows of three square cells;
 * in edit mode each cell has a delete mark and a "+" cell asks for more.
 */
public class NineGridView extends ViewGroup {
    private static final int COLUMNS = 3, GAP = 8;
    private final List<NineGridBean> data = new ArrayList<>();
    private INineGridImageLoader imageLoader;
    private onItemClickListener listener;
    private boolean editMode;
    private int maxNum = 9;
    private float deleteRatio = 0.2f;

    public interface onItemClickListener {
        void onNineGirdAddMoreClick(int dValue);

        void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);

        void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(INineGridImageLoader loader) {
        imageLoader = loader;
    }

    public void setOnItemClickListener(onItemClickListener l) {
        listener = l;
    }

    public void setIsEditMode(boolean editMode) {
        this.editMode = editMode;
        rebuild();
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        rebuild();
    }

    public void setRatioOfDeleteIcon(float ratio) {
        deleteRatio = ratio;
        requestLayout();
    }

    public void setDataList(List<NineGridBean> list) {
        data.clear();
        if (list != null) data.addAll(list.subList(0, Math.min(list.size(), maxNum)));
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final NineGridBean bean = data.get(i);
            final NineGirdImageContainer cell = new NineGirdImageContainer(getContext());
            cell.deleteView.setVisibility(editMode ? VISIBLE : GONE);
            if (imageLoader != null) imageLoader.displayNineGridImage(getContext(), bean.thumbUrl, cell.imageView);
            cell.setOnClickListener(v -> {
                if (listener != null) listener.onNineGirdItemClick(position, bean, cell);
            });
            cell.deleteView.setOnClickListener(v -> {
                data.remove(position);
                rebuild();
                if (listener != null) listener.onNineGirdItemDeleted(position, bean, cell);
            });
            addView(cell);
        }
        if (editMode && data.size() < maxNum) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(30);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.LTGRAY);
            add.setOnClickListener(v -> {
                if (listener != null) listener.onNineGirdAddMoreClick(maxNum - data.size());
            });
            addView(add);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (width - getPaddingLeft() - getPaddingRight() - GAP * (COLUMNS - 1)) / COLUMNS;
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof NineGirdImageContainer) {
                LayoutParams lp = ((NineGirdImageContainer) child).deleteView.getLayoutParams();
                lp.width = lp.height = (int) (cell * deleteRatio);
            }
            child.measure(spec, spec);
        }
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + Math.max(rows * cell + (rows - 1) * GAP, 0));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + GAP);
            int y = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + GAP);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
