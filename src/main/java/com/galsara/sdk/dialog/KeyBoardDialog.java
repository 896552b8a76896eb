/*
 * Six-digit PIN entry bottom sheet with an on-screen keypad. Digit keys append to a password
 * string, delete removes the last digit, and six dot views show how many digits have been entered.
 * OK either reports the password through OnKeyListener.onComplete, asks for confirmation when
 * nothing was entered, or rejects a partial entry. The back icon and the hide key dismiss the
 * sheet, each call to dismiss() posts onCancel to the main thread, and a drag only snaps the sheet
 * back to expanded.
 */
package com.galsara.sdk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galsara.sdk.R;
import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.utils.RxUtils;

import io.reactivex.functions.Consumer;

public class KeyBoardDialog extends BaseFullBottomFragment {
    /**
     * Holds at most six characters. It starts empty, and the empty string is what gets submitted
     * when the user confirms skipping.
     */
    private String password = "";
    private AppCompatTextView titleView;
    private View[] pwdDots = new View[6];
    private OnKeyListener keyListener;

    public KeyBoardDialog() {


    }

    /**
     * onCancel is posted rather than called directly, so it runs after the current click handling
     * finishes. It fires on every call to dismiss(), including the one made by submitPassword.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissAllowingStateLoss();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (keyListener != null) {
                    keyListener.onCancel();
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        if (this.getContext() == null) {
            return super.onCreateDialog(bundle);
        } else {
            return new BottomSheetDialog(this.getContext(), R.style.KeyBoardDialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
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
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_keyboard, viewGroup, false);
        initToolbar(view);
        initKeys(view);
        return view;
    }


    private void initToolbar(View view) {
        titleView = view.findViewById(R.id.tool_bar_title);
        AppCompatImageView preIconButton = view.findViewById(R.id.tool_bar_icon_pre);
        titleView.setText("请输入密码");
        RxUtils.clickView(preIconButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });
    }

    private void initKeys(View view) {
        pwdDots[0] = view.findViewById(R.id.pwd_1);
        pwdDots[1] = view.findViewById(R.id.pwd_2);
        pwdDots[2] = view.findViewById(R.id.pwd_3);
        pwdDots[3] = view.findViewById(R.id.pwd_4);
        pwdDots[4] = view.findViewById(R.id.pwd_5);
        pwdDots[5] = view.findViewById(R.id.pwd_6);
        // keys
        View key0 = view.findViewById(R.id.key_0);
        View key1 = view.findViewById(R.id.key_1);
        View key2 = view.findViewById(R.id.key_2);
        View key3 = view.findViewById(R.id.key_3);
        View key4 = view.findViewById(R.id.key_4);
        View key5 = view.findViewById(R.id.key_5);
        View key6 = view.findViewById(R.id.key_6);
        View key7 = view.findViewById(R.id.key_7);
        View key8 = view.findViewById(R.id.key_8);
        View key9 = view.findViewById(R.id.key_9);
        View keyDelete = view.findViewById(R.id.key_delete);
        View keyHide = view.findViewById(R.id.key_hide);
        View keyOK = view.findViewById(R.id.key_ok);
        // Any click that is not OK, delete or hide counts as a digit key, so the digit comes from
        // that view's tag.
        RxUtils.clickView(true, true, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyDelete, keyHide, keyOK)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        View clicked = (View) o;
                        if (clicked.equals(keyOK)) {
                            confirm();
                        } else if (clicked.equals(keyDelete)) {
                            deleteDigit(clicked);
                        } else if (clicked.equals(keyHide)) {
                            hide();
                        } else {
                            appendDigit(clicked);
                        }
                    }
                });
    }

    /**
     * Example: with password "12" and a key tagged 3, the password becomes "123" and three dots
     * show. Once six characters are entered, further digits are ignored.
     */
    public void appendDigit(View view) {
        if (password.length() < 6) {
            password = password + view.getTag();
            refreshDots();
        }
    }

    public void hide() {
        dismiss();
    }

    /**
     * With empty input this does nothing; otherwise it drops the last character and redraws the
     * dots.
     */
    public void deleteDigit(View view) {
        if (!TextUtils.isEmpty(password) && (password.length() > 0 && password.length() <= 6)) {
            password = password.substring(0, password.length() - 1);
            refreshDots();
        }
    }

    /**
     * Three cases: 1 to 5 digits (for example "1234") shows an error and keeps the input; no
     * digits asks for confirmation and submits the empty string only on OK; exactly six digits
     * submits at once.
     */
    public void confirm() {
        if (!TextUtils.isEmpty(password) && password.length() != 6) {
            ShowUtils.showDialog(getActivity(), "密码不足六位，请重新输入");
        } else if (TextUtils.isEmpty(password)) {
            ShowUtils.showDialog(getActivity(), "您尚未输入密码，请确认是否跳过密码输入!", new OnDialogListener() {
                @Override
                public void onOK(DialogInterface dialogInterface, int i) {
                    submitPassword();
                }
            });
        } else {
            submitPassword();
        }
    }

    /**
     * dismiss() runs first and posts onCancel, and onComplete is posted after it. Both therefore
     * run later on the main thread in that order, and onComplete reads the password as it stands
     * at that time.
     */
    private void submitPassword() {
        dismiss();
        if (keyListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    keyListener.onComplete(password);
                }
            });
        }
    }

    /**
     * Dot i is visible when more than i digits have been entered. Example: with three digits, dots
     * 0 to 2 show and dots 3 to 5 are INVISIBLE, which keeps their layout space.
     */
    private void refreshDots() {
        for (int index = 0; index < pwdDots.length; index++) {
            if (password.length() > index) {
                pwdDots[index].setVisibility(View.VISIBLE);
            } else {
                pwdDots[index].setVisibility(View.INVISIBLE);
            }
        }
    }

    public KeyBoardDialog setOnKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    /**
     * onCancel defaults to doing nothing, so implementers need to write only onComplete.
     */
    public interface OnKeyListener {
        default void onCancel() {
        }

        void onComplete(String result);
    }
}
