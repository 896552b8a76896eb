package com.velnemex.message_jf.dialog;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that highlights a link when it is pressed and calls the span's onClick when it
 * is released.
 */
class NoticeLinkMovementMethod extends LinkMovementMethod {

    private static NoticeLinkMovementMethod sInstance;

    /**
     * A lazily created singleton that is not synchronized; the dialog builds its own instance
     * rather than using this one.
     */
    public static NoticeLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates are converted into layout space by removing the padding and
                // adding the scroll, so the offset lookup hits the right character.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    // Highlight the link on DOWN and open it on UP
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    } else {
                        link[0].onClick(widget);
                    }
                    // Returning true on UP skips super, so the ClickableSpan is run here instead.
                    return true;
                } else {
                    // A touch outside any link clears the highlight and falls through to the
                    // default handling.
                    Selection.removeSelection(buffer);
                }
                break;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
