/*
 * Draws a single circle whose stroke colour follows the upload state. animatedWithState stores the
 * state and asks for a redraw, and onDraw picks the colour.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round mark of an upload's state: grey while in progress, green on success, red on failure.
 */
public class ConfirmView extends View {

    public enum State {
        Progressing, Success, Fail
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private State state = State.Progressing;

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void animatedWithState(State state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(state == State.Success ? 0xff27ae60 : state == State.Fail ? 0xffe74c3c : 0xff999999);
        // The radius is half the shorter side less 6, the stroke width, so the stroke stays inside
        // the view: 100 x 80 gives 34. Very small views clamp the radius to 0.
        float r = Math.min(getWidth(), getHeight()) / 2f - 6;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(r, 0), paint);
    }
}
