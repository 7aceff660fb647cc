/*
 * Lets a TextView act on taps on its clickable spans while reporting all other touches as
 * unhandled, so the enclosing row handles them. The movement method tests each down and up event
 * against the spans and sets the view's linkHit flag. onTouchEvent clears that flag before the
 * super call and reads it after.
 */
package com.syvavel.view.utils;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose clickable spans take taps while any other tap goes on to the list row
 * around it. Use with {@link LocalLinkMovementMethod}.
 */
public class TextViewFixTouchConsume extends TextView {

    /**
     * Set by LocalLinkMovementMethod during the super.onTouchEvent call when the touch lands on a
     * clickable span.
     */
    private boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        // With the local movement method, the result is only whether a span was hit; other
        // movement methods keep TextView's own result.
        return getMovementMethod() instanceof LocalLinkMovementMethod ? linkHit : res;
    }

    @Override
    public boolean hasFocusable() {
        // Keeps a ListView row clickable although the text has a movement method.
        return false;
    }

    /** Handles taps on clickable spans only, and reports them to the text view. */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // Converts to layout coordinates: a tap at x 50 with 10 px of total left padding and
            // no scroll lands at x 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            // The span fires on up only. Returning true for the down as well keeps the rest of the
            // gesture coming to this view.
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            }
            if (widget instanceof TextViewFixTouchConsume) {
                ((TextViewFixTouchConsume) widget).linkHit = true;
            }
            return true;
        }
    }
}
