/*
 * Hides the soft keyboard when a touch begins outside the focused EditText. The check runs in the
 * intercept step, which sees each gesture's first event before any child does.
 */
package com.syvavel.view.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A LinearLayout that closes the soft keyboard when a touch starts outside the focused
 * EditText. The touch itself still goes on to the children.
 */
public class InterceptLinearLayout extends LinearLayout {

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = findFocus();
            if (focus instanceof EditText) {
                Rect r = new Rect();
                // Both the field's visible rectangle and the raw touch point are in screen
                // coordinates, so they compare directly wherever the field sits in the layout.
                focus.getGlobalVisibleRect(r);
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // The keyboard is closed through the field's window token, so any view in
                        // that window would do.
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                }
            }
        }
        // Returning false never claims the gesture, so taps and scrolls still reach the children
        // as usual.
        return false;
    }
}
