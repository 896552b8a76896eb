/*
 * A NumberPicker that adds only the two-argument constructor used for XML inflation and no
 * behavior of its own.
 */
package com.velnemex.activity.index.View.Invite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** The level picker of InvitePermissionDialog: a NumberPicker. */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
