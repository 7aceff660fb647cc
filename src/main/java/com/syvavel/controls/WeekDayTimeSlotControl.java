/*
 * A LinearLayout that holds a ListAdapter for callers to set and read back. Its constructors chain
 * down to the four-argument form, which opens and immediately recycles the WeekDayTimeSlotControl
 * styled attributes without reading any values. The defStyleAttr value is passed only to
 * obtainStyledAttributes, not to the superclass.
 */
package com.syvavel.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.syvavel.landclub.R;

public class WeekDayTimeSlotControl extends LinearLayout {
    private ListAdapter mListAdapter;

    public WeekDayTimeSlotControl(Context context) {
        this(context, null);
    }
    public WeekDayTimeSlotControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WeekDayTimeSlotControl(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    public WeekDayTimeSlotControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only context and attrs reach LinearLayout; the style arguments are used only for the
        // attribute lookup below.
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeekDayTimeSlotControl, defStyleAttr, defStyleRes);
        ta.recycle();
    }

    public ListAdapter getAdapter() {
        return mListAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        mListAdapter = adapter;
    }
}
