/*
 * A week calendar screen built on WeekFragment. onMonthChange returns a fixed set of sample events
 * for whatever month and year the view asks for. Most events fall on today's day number, clamped
 * to the month's length, and the rest sit on day 1, day 15, the next day or the last day. Tapping
 * an event passes its start and end times to the callback registered through initCallBack and
 * shows a toast with the event's name.
 */
package com.syvavel.fragment;

import android.graphics.RectF;

import com.google.gson.Gson;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolToast;
import com.syvavel.weekview.WeekFragment;
import com.syvavel.weekview.WeekViewEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CoachFragment extends WeekFragment {

    String Coach_SelectByDateTimeRange_url = PreferencesUtil.getServiceUrl() + "CoachMobile/CoachMobileService.svc/Coach_SelectByDateTimeRange";
    String Coach_SetCoachRest_url = PreferencesUtil.getServiceUrl() + "CoachMobile/CoachMobileService.svc/Coach_SetCoachRest";
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.SIMPLIFIED_CHINESE);
    private skipCallBack sCallBack;
    Gson gson = new Gson();
    boolean firstInit = true;

    /**
     * Must be called before any event is tapped, because onEventClick calls sCallBack without
     * checking for null.
     */
    public void initCallBack(skipCallBack callBack) {
        sCallBack = callBack;
    }

    /**
     * newMonth is 1-based, which is why every event sets Calendar.MONTH to newMonth − 1. Each
     * event starts from a fresh Calendar, so no event changes another.
     */
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
// newMonth  newYear 返回的是当前显示的日期对应的年月

        List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();

        // 开始的时间
        Calendar startTime = Calendar.getInstance();
        // Today's day of the month, used as the target day for most events. For example, 31 in a
        // 30-day month is clamped to 30 by the Math.min calls below.
        int today = startTime.get(Calendar.DAY_OF_MONTH);
        // Setting day 1 first keeps the month and year changes from rolling over into the next
        // month when today's day number is beyond the target month's length.
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 6);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        startTime.set(Calendar.DAY_OF_MONTH, Math.min(today, startTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // 结束的时间
        Calendar endTime = (Calendar) startTime.clone();
        // A one-hour event from 06:00 to 07:00. The month is set again so the end stays in the
        // requested month.
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        endTime.set(Calendar.MONTH, newMonth - 1);
        WeekViewEvent event = new WeekViewEvent(1, "请假", startTime, endTime);
        event.setColor(getResources().getColor(R.color.event_color_01));
        events.add(event);

        startTime = Calendar.getInstance();
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 7);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        startTime.set(Calendar.DAY_OF_MONTH, Math.min(today, startTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Calendar endTime1 = (Calendar) startTime.clone();
        // Runs from 07:00 to 08:00 by setting the hour directly rather than adding to it.
        endTime1.set(Calendar.HOUR_OF_DAY, 8);
        endTime1.set(Calendar.MONTH, newMonth - 1);
        WeekViewEvent event1 = new WeekViewEvent(10, "休息干啥啊", startTime, endTime1);
        event1.setColor(getResources().getColor(R.color.event_color_02));
        events.add(event1);

        startTime = Calendar.getInstance();
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 8);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        startTime.set(Calendar.DAY_OF_MONTH, Math.min(today, startTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Calendar endTime2 = (Calendar) startTime.clone();
        endTime2.set(Calendar.HOUR_OF_DAY, 9);
        WeekViewEvent event2 = new WeekViewEvent(10, "锻炼", startTime, endTime2);
        event2.setColor(getResources().getColor(R.color.event_color_03));
        events.add(event2);

        startTime = Calendar.getInstance();
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 9);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        startTime.set(Calendar.DAY_OF_MONTH, Math.min(today, startTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Calendar endTime3 = (Calendar) startTime.clone();
        // For add, HOUR and HOUR_OF_DAY move the time by the same amount, so this event also lasts
        // one hour, 09:00 to 10:00.
        endTime3.add(Calendar.HOUR, 1);
        endTime3.set(Calendar.MONTH, newMonth - 1);
        WeekViewEvent event3 = new WeekViewEvent(2, "进餐", startTime, endTime3);
        event3.setColor(getResources().getColor(R.color.event_color_02));
        events.add(event3);

        startTime = Calendar.getInstance();
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 11);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        startTime.set(Calendar.DAY_OF_MONTH, Math.min(today, startTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Calendar endTime4 = (Calendar) startTime.clone();
        endTime4.add(Calendar.HOUR, 1);
        endTime4.set(Calendar.MONTH, newMonth - 1);
        // Same length as the 09:00 event but starts at 11:00 with an empty title.
        WeekViewEvent event4 = new WeekViewEvent(2, "", startTime, endTime4);
        event4.setColor(getResources().getColor(R.color.event_color_02));
        events.add(event4);

        // Initialize the event and set the color
        startTime = Calendar.getInstance();
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 14);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        startTime.set(Calendar.DAY_OF_MONTH, Math.min(today, startTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Moves to the day after the clamped day. On the last day of a month this lands on day 1
        // of the next month, so the end's month below is taken from startTime rather than
        // newMonth.
        startTime.add(Calendar.DATE, 1);
        Calendar endTime5 = (Calendar) startTime.clone();
        endTime5.add(Calendar.HOUR, 1);
        endTime5.set(Calendar.MONTH, startTime.get(Calendar.MONTH));
        WeekViewEvent event5 = new WeekViewEvent(3, "music", startTime, endTime5);
        event5.setColor(getResources().getColor(R.color.event_color_03));
        events.add(event5);

        startTime = Calendar.getInstance();
        // A fixed day 15 needs no clamping, since every month has at least 28 days.
        startTime.set(Calendar.DAY_OF_MONTH, 15);
        startTime.set(Calendar.HOUR_OF_DAY, 13);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        Calendar endTime6 = (Calendar) startTime.clone();
        endTime6.add(Calendar.HOUR_OF_DAY, 1);
        WeekViewEvent event6 = new WeekViewEvent(4, "休息", startTime, endTime6);
        event6.setColor(getResources().getColor(R.color.event_color_04));
        events.add(event6);


        startTime = Calendar.getInstance();
        // Day 1 exists in every month, so this 15:00 event is not clamped either.
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 15);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        Calendar endTime7 = (Calendar) startTime.clone();
        endTime7.add(Calendar.HOUR_OF_DAY, 1);
        WeekViewEvent event7 = new WeekViewEvent(5, "休息", startTime, endTime7);
        event7.setColor(getResources().getColor(R.color.event_color_01));
        events.add(event7);


        startTime = Calendar.getInstance();
        // The maximum day is read after MONTH and YEAR are changed.
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.set(Calendar.HOUR_OF_DAY, 12);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        // Uses the month's real length, so the event lands on the 28th to 31st depending on month
        // and year.
        startTime.set(Calendar.DAY_OF_MONTH, startTime.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar endTime8 = (Calendar) startTime.clone();
        endTime8.add(Calendar.HOUR_OF_DAY, 1);
        WeekViewEvent event8 = new WeekViewEvent(5, "锻炼", startTime, endTime8);
        event8.setColor(getResources().getColor(R.color.event_color_02));
        events.add(event8);

        return events;
    }

    @Override
    public void onEventClick(final WeekViewEvent event, RectF eventRect) {

        // Hands the tapped event's start and end to the registered callback before the toast is
        // shown.
        sCallBack.initTime(event.getStartTime(), event.getEndTime());

        ToolToast.showShort("Clicked " + event.getName());
    }

    /**
     * Implemented by the host to receive a tapped event's start and end times.
     */
    public interface skipCallBack {
        void initTime(Calendar start, Calendar end);
    }

}
