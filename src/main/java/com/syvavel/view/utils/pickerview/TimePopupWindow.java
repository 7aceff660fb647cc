/*
 * Builds a bottom popup with a button bar above a row of NumberPicker wheels, and converts between
 * a Date and the wheel values. One value-change listener on the year and month wheels calls
 * updateDays to narrow the day wheel to that month's length. showAtLocation loads the wheels from
 * a date before showing. Confirm reads them back through getSelectedDate, passes the result to any
 * listener and dismisses. Hour and minute wheels are built in both modes but hidden in
 * YEAR_MONTH_DAY.
 */
package com.syvavel.view.utils.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A date (and time) picker in a bottom popup: wheels for year, month, day and, with
 * {@link Type#ALL}, hour and minute, under a bar with cancel and confirm. Confirm passes the
 * chosen date to the {@link OnTimeSelectListener} and closes the popup.
 */
public class TimePopupWindow extends PopupWindow {

    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Bounds of the year wheel; showAtLocation clamps a date's year into them, so 2150 shows as
     * 2100.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final List<NumberPicker> wheels = new ArrayList<NumberPicker>();
    private OnTimeSelectListener listener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(buttonBar(context, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelect(getSelectedDate());
                }
                // Runs whether or not a listener is set, so confirm closes the popup in every
                // case.
                dismiss();
            }
        }));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        root.addView(row);
        year = wheel(context, row, START_YEAR, END_YEAR, true);
        month = wheel(context, row, 1, 12, true);
        // Starts at 1..31 until updateDays narrows it for the shown year and month.
        day = wheel(context, row, 1, 31, true);
        hour = wheel(context, row, 0, 23, type == Type.ALL);
        minute = wheel(context, row, 0, 59, type == Type.ALL);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        setContentView(root);
    }

    /** A bar with cancel (closes) and confirm (runs onConfirm). */
    static LinearLayout buttonBar(Context context, final PopupWindow pop, View.OnClickListener onConfirm) {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF2F2F2);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        TextView ok = new TextView(context);
        ok.setText("确定");
        // 12 dp in pixels: at density 2.0 this is 24, giving 24 px of vertical and 48 px of
        // horizontal padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (TextView tv : new TextView[]{cancel, ok}) {
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setTextColor(0xFF333333);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ok.setOnClickListener(onConfirm);
        bar.addView(cancel);
        // Zero width with weight 1 takes the spare width, pushing cancel to the left edge and
        // confirm to the right.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        return bar;
    }

    /**
     * Weight 1 at width 0 shares the row equally among visible wheels; GONE wheels take no space,
     * so in YEAR_MONTH_DAY three wheels split it.
     */
    private NumberPicker wheel(Context context, LinearLayout row, int min, int max, boolean shown) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.add(picker);
        return picker;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The wheel's month is 1-based and Calendar's is 0-based: year 2024 with month 2 is
        // February, giving 29 days, and 2023 gives 28.
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Whether the wheels wrap around from their last value to their first. */
    public void setCyclic(boolean cyclic) {
        for (NumberPicker picker : wheels) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * On a cleared Calendar, seconds and milliseconds stay zero, and a hidden hour or minute
     * counts as 0: the values 2024, 3 and 15 in YEAR_MONTH_DAY give 15 March 2024 at 00:00.
     */
    private Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue(),
                hour.getVisibility() == View.VISIBLE ? hour.getValue() : 0,
                minute.getVisibility() == View.VISIBLE ? minute.getValue() : 0);
        return c.getTime();
    }

    /** Shows the popup with the wheels set to date (now when null). */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        year.setValue(Math.max(START_YEAR, Math.min(END_YEAR, c.get(Calendar.YEAR))));
        month.setValue(c.get(Calendar.MONTH) + 1);
        // The day wheel's top must match this month before the day is set, or a 31 could not fit
        // the 28 left by an earlier February.
        updateDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }
}
