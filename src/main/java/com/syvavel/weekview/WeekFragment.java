/*
 * Shows one week, Monday to Sunday, as a vertically scrolling grid drawn by a single custom view.
 * At construction the grid finds this week's Monday, asks onMonthChange for the one or two months
 * the week touches, and keeps the events that overlap the week. onSizeChanged turns those events
 * into rectangles and onDraw paints the grid, labels and rectangles. onTouchEvent reports the
 * topmost rectangle under a lifted finger to onEventClick. The events and rects lists are
 * parallel: index i of one belongs to index i of the other.
 */
package com.syvavel.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A fragment showing the current week, Monday to Sunday, as seven day columns over 24 hour rows.
 * A subclass supplies the events of each month shown (month 1-based) and gets taps on them.
 */
public abstract class WeekFragment extends Fragment {

    private static final String[] DAY_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    /** The events of the given month (1-12) of the given year. */
    public abstract List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);

    /** A tap on an event, with the rectangle it is drawn in. */
    public abstract void onEventClick(WeekViewEvent event, RectF eventRect);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid measures itself to the full 24 hours, so the ScrollView scrolls it vertically.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(new WeekGrid(getActivity()));
        return scroll;
    }

    private class WeekGrid extends View {
        private final float density = getResources().getDisplayMetrics().density;
        private final float hourHeight = 50 * density;
        private final float headerHeight = 30 * density;
        private final float timeWidth = 40 * density;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Midnight at the start of this week's Monday, in the default time zone.
         */
        private final Calendar monday;
        private final List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
        private final List<RectF> rects = new ArrayList<RectF>();

        WeekGrid(Context context) {
            super(context);
            monday = Calendar.getInstance();
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this is the number of days back to
            // Monday: Monday (2) gives 0, Saturday (7) gives 5 and Sunday (1) gives 6.
            int offset = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            monday.add(Calendar.DAY_OF_MONTH, -offset);
            monday.set(Calendar.HOUR_OF_DAY, 0);
            monday.set(Calendar.MINUTE, 0);
            monday.set(Calendar.SECOND, 0);
            monday.set(Calendar.MILLISECOND, 0);
            Calendar weekEnd = (Calendar) monday.clone();
            weekEnd.add(Calendar.DAY_OF_MONTH, 7);
            // The week can span two months; each is asked for once.
            Calendar sunday = (Calendar) weekEnd.clone();
            sunday.add(Calendar.DAY_OF_MONTH, -1);
            addMonth(monday, weekEnd);
            // A week running from the 29th of one month to the 4th of the next asks for both
            // months; an event returned for both is kept once by the contains check.
            if (sunday.get(Calendar.MONTH) != monday.get(Calendar.MONTH)) {
                addMonth(sunday, weekEnd);
            }
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        /**
         * Skips a null list and events lacking a start or end. Overlap is strict, so an event
         * ending exactly at Monday 00:00, or starting exactly at the next Monday 00:00, is left
         * out.
         */
        private void addMonth(Calendar day, Calendar weekEnd) {
            List<? extends WeekViewEvent> list = onMonthChange(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);
            if (list == null) {
                return;
            }
            for (WeekViewEvent e : list) {
                if (e.getStartTime() != null && e.getEndTime() != null
                        && e.getEndTime().after(monday) && e.getStartTime().before(weekEnd)
                        && !events.contains(e)) {
                    events.add(e);
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height ignores the spec and is the header plus 24 hour rows, so at density 2.0 it is
            // 60 + 2400 = 2460 px.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    (int) (headerHeight + 24 * hourHeight));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Each event gets its rectangle in its day's column, from its start to its end hour.
            float dayWidth = (w - timeWidth) / 7;
            rects.clear();
            for (WeekViewEvent e : events) {
                long start = e.getStartTime().getTimeInMillis();
                // The column is the last day whose midnight is at or before the start, capped at
                // Sunday. A Wednesday 10:00 start passes Tuesday and Wednesday and stops at
                // Thursday, giving 2; a start before Monday stays at 0.
                int dayIndex = 0;
                while (dayIndex < 6 && dayStart(dayIndex + 1) <= start) {
                    dayIndex++;
                }
                // Both hours are clipped to the column's own day, so an event running past
                // midnight ends at the bottom of its start day. The max keeps the bottom from
                // rising above the top.
                float startHour = hourOf(start, dayIndex);
                float endHour = hourOf(e.getEndTime().getTimeInMillis(), dayIndex);
                rects.add(new RectF(timeWidth + dayIndex * dayWidth + 1, headerHeight + startHour * hourHeight + 1,
                        timeWidth + (dayIndex + 1) * dayWidth - 1, headerHeight + Math.max(startHour, endHour) * hourHeight - 1));
            }
        }

        private long dayStart(int d) {
            Calendar c = (Calendar) monday.clone();
            c.add(Calendar.DAY_OF_MONTH, d);
            return c.getTimeInMillis();
        }

        /**
         * Hours since the day's midnight as a fraction, clamped to 0..24: 14:30:00 gives 14 +
         * 30/60 = 14.5.
         */
        private float hourOf(long millis, int d) {
            if (millis <= dayStart(d)) {
                return 0;
            }
            if (millis >= dayStart(d + 1)) {
                return 24;
            }
            Calendar c = (Calendar) monday.clone();
            c.setTimeInMillis(millis);
            return c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60f
                    + (c.get(Calendar.SECOND) * 1000 + c.get(Calendar.MILLISECOND)) / 3600000f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float dayWidth = (getWidth() - timeWidth) / 7;
            paint.setColor(Color.LTGRAY);
            for (int h = 0; h <= 24; h++) {
                float y = headerHeight + h * hourHeight;
                canvas.drawLine(timeWidth, y, getWidth(), y, paint);
            }
            paint.setColor(Color.DKGRAY);
            for (int h = 0; h < 24; h++) {
                canvas.drawText(h + ":00", 4 * density, headerHeight + h * hourHeight + paint.getTextSize(), paint);
            }
            Calendar day = (Calendar) monday.clone();
            for (int d = 0; d < 7; d++) {
                canvas.drawText(DAY_NAMES[d] + " " + day.get(Calendar.DAY_OF_MONTH),
                        timeWidth + d * dayWidth + 4 * density, headerHeight - 8 * density, paint);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Walks rects, not events, so nothing is drawn before onSizeChanged has built them;
            // index i pairs each rectangle with its event.
            for (int i = 0; i < rects.size(); i++) {
                WeekViewEvent e = events.get(i);
                RectF r = rects.get(i);
                // Colour 0, the unset default of WeekViewEvent, falls back to a fixed colour.
                paint.setColor(e.getColor() != 0 ? e.getColor() : Color.rgb(0x59, 0xdb, 0xe0));
                canvas.drawRect(r, paint);
                if (e.getName() != null) {
                    paint.setColor(Color.WHITE);
                    // The clip keeps a long name inside its rectangle, and restore removes the
                    // clip before the next event.
                    canvas.save();
                    canvas.clipRect(r);
                    canvas.drawText(e.getName(), r.left + 2 * density, r.top + paint.getTextSize(), paint);
                    canvas.restore();
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Searching from the last rectangle means that the one drawn on top wins where
                // rectangles overlap.
                for (int i = rects.size() - 1; i >= 0; i--) {
                    if (rects.get(i).contains(event.getX(), event.getY())) {
                        onEventClick(events.get(i), rects.get(i));
                        return true;
                    }
                }
            }
            // Consuming the down is what lets the later events of the gesture, including the up,
            // reach this view.
            return true;
        }
    }
}
