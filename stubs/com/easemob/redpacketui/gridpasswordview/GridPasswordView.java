// Stand-in for the red-packet UI kit's GridPasswordView: a row of password boxes. Digits go into
// a hidden EditText (limited to the number of boxes) and each box shows a dot for a digit typed.
// There are six boxes unless the layout sets android:maxLength; touching the row focuses the
// input and opens the keyboard.
package com.easemob.redpacketui.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Reads the box count from android:maxLength, defaulting to 6. The library's own view takes its
 * length from a custom password-length attribute, so that attribute has no effect on this stub.
 */
public class GridPasswordView extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText input;
    private final TextView[] boxes;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        int length = attrs == null ? 6 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setCursorVisible(false);
        input.setBackgroundColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(0, LayoutParams.MATCH_PARENT));

        boxes = new TextView[length];
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < length; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(20);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(Math.max(1, (int) density), Color.GRAY);
            box.setBackground(frame);
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < boxes.length; i++) {
                    boxes[i].setText(i < s.length() ? "\u25CF" : "");
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return input.requestFocus() || super.requestFocus(direction, previouslyFocusedRect);
    }

    public String getPassWord() {
        return input.getText().toString();
    }
}
