/*
 * Bottom sheet dialog that remembers the view passed to setContentView. On each start it sets the
 * sheet's peek height to that view's measured height and pins the sheet container to the top,
 * centered horizontally.
 */
package com.galsara.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FixHeightBottomSheetDialog extends BottomSheetDialog {
    private View contentView;

    public FixHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public FixHeightBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updatePeekHeight();
    }

    /**
     * Both overloads record the view. Content set by layout resource id is not recorded, so
     * updatePeekHeight then returns early.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentView = view;
    }

    /**
     * Must run after the content is attached, because the behavior is read from the content view's
     * parent. measure(0, 0) passes UNSPECIFIED for both dimensions, so the peek height is the
     * content's unconstrained height.
     */
    private void updatePeekHeight() {
        if (contentView == null) {
            return;
        }
        // 拿到 contentView 的父布局
        View parentView = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parentView);
        // 测量 contentView
        contentView.measure(0, 0);
        // 获取设置设置最大的高度
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        // 设置 parentView
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER;
        parentView.setLayoutParams(params);
    }
}
