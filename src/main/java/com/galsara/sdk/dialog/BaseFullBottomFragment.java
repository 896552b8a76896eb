/*
 * Bottom sheet dialog fragment that, once started, stretches its sheet to the display height minus
 * a configurable offset and opens it fully expanded. The sheet's behavior is captured in onStart,
 * and dismiss() later uses it to hide the sheet. Subclasses therefore read it through
 * getBottomSheetBehavior() only after super.onStart().
 */
package com.galsara.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galsara.sdk.R;

public class BaseFullBottomFragment extends BottomSheetDialogFragment {
    private int offset = 0;
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    public BaseFullBottomFragment() {

    }

    /**
     * Hides the sheet through its behavior instead of calling the fragment's own dismiss. Before
     * onStart has found the sheet, the behavior is null and the call does nothing.
     */
    @Override
    public void dismiss() {
        if (getBottomSheetBehavior() != null) {
            getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Without an attached context the default dialog is used, so the transparent style applies
     * only when a context exists.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        if (this.getContext() == null) {
            return super.onCreateDialog(bundle);
        } else {

            return new BottomSheetDialog(this.getContext(), R.style.TransparentBottomSheetStyle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        // Looks up the material library's sheet container. If it is absent, the height and
        // behavior are left untouched and bottomSheetBehavior stays null.
        FrameLayout bottomSheet = d.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            params.height = computeFullHeight();
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Example: a 1920-pixel-tall display with an offset of 100 gives 1820. Returns 1920 when there
     * is no context or no WindowManager.
     */
    private int computeFullHeight() {
        if (this.getContext() != null) {
            WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            if (w != null) {
                w.getDefaultDisplay().getSize(size);
                return size.y - getOffset();
            }
        }
        return 1920;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

}
