/*
 * Signature-capture bottom sheet that shows the payment amount, lets the user draw on a PaintView
 * and passes the drawing as a Bitmap to a submit listener. Submit and clear clicks share a
 * one-second throttle, and submitting requires both the agreement checkbox and a signature. When
 * built with an Activity, it switches that activity to landscape and sets it back to portrait on
 * dismiss. Once started, the sheet fills its parent's height, cannot be dragged and gets a white
 * background.
 */
package com.galsara.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galsara.sdk.R;
import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.utils.MoneyEncoder;
import com.galsara.sdk.utils.RxUtils;
import com.galsara.sdk.view.PaintView;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

public class HandSignDialog extends BaseFullBottomFragment {
    private PaintView paintView;
    private TextView amountView;
    /**
     * Time in milliseconds of the last accepted click; because it starts at 0, the first click
     * always passes.
     */
    private long lastClickTime;
    private long clickInterval = 1000;
    private onSubmitClick listener;
    private CheckBox hintCheckBox;
    private View submitButton;
    private View clearButton;
    private Activity activity;

    public HandSignDialog() {
    }

    /**
     * The base class subtracts the offset of 100 from the display height when sizing the sheet.
     * The no-argument constructor leaves activity null, so the orientation is never changed.
     */
    public HandSignDialog(Activity activity) {
        this.activity = activity;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setOffset(100);
    }

    public HandSignDialog setOnSubmitClickListener(onSubmitClick listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_hand_sign, viewGroup, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        //获取交易金额
        String payMoney = SwiperFactory.getInstance(this).getPayMoney();
        paintView = view.findViewById(R.id.paintView);
        hintCheckBox = view.findViewById(R.id.cbHint);
        submitButton = view.findViewById(R.id.btnSubmit);
        clearButton = view.findViewById(R.id.btnClear);
        amountView = view.findViewById(R.id.tv_amount);
        amountView.setText("交易金额：" + MoneyEncoder.decodeFormat(payMoney) + "元");
        // The subscriber receives the clicked view. Example with clickInterval 1000: after a click
        // accepted at t=5000, a click at 5600 is dropped and one at 6100 is accepted.
        RxUtils.clickView(true, true, submitButton, clearButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                View clicked = (View) o;
                if ((System.currentTimeMillis() - lastClickTime) < clickInterval) {
                    return;
                }
                //设置当前时间为上次点击时间
                lastClickTime = System.currentTimeMillis();
                if (clicked.equals(submitButton)) {
                    submit();
                } else if (clicked.equals(clearButton)) {
                    clear();
                }
            }
        });
    }

    /**
     * The checkbox is checked before the signature, so an unchecked box shows its message even
     * when a signature exists. With no listener set, a valid submit does nothing.
     */
    public void submit() {
        if (!hintCheckBox.isChecked()) {
            ShowUtils.showToast("请您勾选签名协议后提交！");
            return;
        }
        if (paintView.isSigned()) {
            if (listener != null) {
                listener.onSubmit(this, paintView.getCachebBitmap());
            }
        } else {
            ShowUtils.showToast("为了安全校验，请您签名后提交！");
        }
    }

    public void clear() {
        paintView.clear();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Class<?> dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            Object dialogFragment = dialogFragmentClass.getConstructor().newInstance();
            Field mDismissedFiled = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissedFiled.setAccessible(true);
            mDismissedFiled.set(dialogFragment, false);
            Field mShownByMeFiled = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMeFiled.setAccessible(true);
            mShownByMeFiled.set(dialogFragment, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets the fragment be added even after the activity's state has
        // been saved, at the cost of that transaction not being restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * super.dismiss() hides the sheet through its behavior; dismissAllowingStateLoss then removes
     * the fragment without throwing after the state has been saved.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Same as the base class except that it uses the HandSignDialog style.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        if (this.getContext() == null) {
            return super.onCreateDialog(bundle);
        } else {
            return new BottomSheetDialog(this.getContext(), R.style.HandSignDialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expects super.onStart() to have found the sheet. Any drag is answered by forcing the
        // expanded state, so the sheet cannot be pulled down.
        getBottomSheetBehavior().setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        Dialog dialog = getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // Replaces the display-based height set by the base class, so the sheet fills its
            // parent.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        View root = getView();
        // Posted so that it runs after layout, when the root has a measured height. The root's
        // parent holds the BottomSheetBehavior in its CoordinatorLayout params, and the peek
        // height is set to the root's full measured height.
        root.post(new Runnable() {
            @Override
            public void run() {
                View view = (View) root.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                behavior.setPeekHeight(root.getMeasuredHeight());
                view.setBackgroundColor(Color.WHITE);
            }
        });
    }

    /**
     * Receives the dialog itself along with the drawn bitmap; submit does not dismiss, so the
     * implementer decides when to close it.
     */
    public interface onSubmitClick {
        void onSubmit(HandSignDialog dialog, Bitmap bitmap);
    }

}
