/*
 * Adds one-button names on top of ConfirmDialog; its setters map onto setMessage and the confirm
 * button.
 */
package com.velnemex.utils;

import android.content.Context;
import android.view.View;

/**
 * The message dialog of the older screens: ConfirmDialog with a one-button form.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void setMessageText(String text) {
        setMessage(text);
    }

    /**
     * One button only.
     */
    public void setButton(String text, View.OnClickListener listener) {
        // Only the confirm button is set; the cancel button stays as the layout left it.
        setPositiveButton(text, listener);
    }
}
