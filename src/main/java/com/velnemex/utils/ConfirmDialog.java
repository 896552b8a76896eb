/*
 * Builds a dialog from a fixed layout with a title, a message and two buttons, and keeps the four
 * views in final fields. Every button setter goes through setButton, which sets the optional
 * label, makes the button visible and installs either the caller's listener or one that only
 * dismisses. The constructor runs setButton on the confirm button once, so a dialog shown with no
 * setup still closes from that button.
 */
package com.velnemex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnemex.micromall.R;

/**
 * A message with a confirm button and, once one is set, a cancel button; a button with no
 * listener only closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    private final TextView title;
    private final TextView message;
    private final TextView negative;
    private final TextView positive;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        title = findViewById(R.id.confirm_dialog_title);
        message = findViewById(R.id.confirm_dialog_message);
        negative = findViewById(R.id.confirm_dialog_negative);
        positive = findViewById(R.id.confirm_dialog_positive);
        // Confirm gets its dismiss-only default here. The cancel button keeps whatever visibility
        // the layout gives it until a cancel setter runs.
        setButton(positive, null, null);
    }

    /**
     * A null text keeps the current label, so the listener-only setters change behaviour without
     * touching the text. A non-null listener replaces dismissal, so it must call dismiss() itself
     * if the dialog should close.
     */
    private void setButton(TextView button, String text, View.OnClickListener listener) {
        if (text != null) {
            button.setText(text);
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setContent(String text) {
        setMessage(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positive, text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setButton(positive, text, listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setButton(positive, null, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negative, text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setButton(negative, text, listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setButton(negative, null, listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        setButton(negative, null, listener);
    }
}
