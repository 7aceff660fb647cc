/*
 * Holds one week of seven daily time slots that all share the same begin and end time, each
 * optionally bound to a CoachTimeSlot record. The slots live in a fixed array indexed MONDAY (0)
 * through SUNDAY (6), and the same indices are used to turn a slot position into a calendar date.
 * The date is found from a Calendar that the caller passes in as any day of that week. Slots can
 * be read by index or walked in order with the iterator. TimeSlot orders itself by begin time,
 * then end time, and writes itself to a Parcel so that it can be passed between Android
 * components.
 */
package com.syvavel.controls;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvavel.landclub.coach.CoachTimeSlot;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Week day time slot data recorder
 */
public class WeekDayTimeSlot implements Iterable<WeekDayTimeSlot.TimeSlot> {

    /**
     * The slots, 7 slot, use index to make it.
     */
    private TimeSlot[] everyDaySlots = new TimeSlot[7];

    /**
     * A day of the week.
     */
    private Calendar mCurrentDay;

    /**
     * The begin time of the Monday slot as "HH:mm", fixed when the object is built; it is "" when
     * slot 0 was never filled.
     */
    private String cacheTimeText;

    public Date getWeekFirstDay() {
        return getWeekDay(MONDAY);
    }

    public Date getWeekLastDay() {
        return getWeekDay(SUNDAY);
    }

    /**
     * Every slot gets the same begin and end time, and only the bound data differs per day. Note
     * that TimeSlot takes its arguments in the order beginHour, endHour, beginMinute, endMinute.
     * The week's Calendar is stored by reference, not copied, so getWeekDay works on the caller's
     * object.
     */
    public WeekDayTimeSlot(Calendar mondayOfWeek, int beginHour, int beginMinute, int endHour, int endMinute, Object[] everyDayDatas) {
        mCurrentDay = mondayOfWeek;
        // Entry i is cast to CoachTimeSlot and bound to weekday i. An array longer than seven
        // overflows everyDaySlots, and a shorter one leaves the later days null.
        if(everyDayDatas != null) {
            for(int i = 0; i < everyDayDatas.length; i++) {
                everyDaySlots[i] = new TimeSlot(beginHour, endHour, beginMinute, endMinute, (CoachTimeSlot)everyDayDatas[i]);
            }
        }
        else {
            for(int i = 0; i < 7; i++) {
                everyDaySlots[i] = new TimeSlot(beginHour, endHour, beginMinute, endMinute, null);
            }
        }

        // With an empty data array slot 0 stays null, so this falls back to "" rather than
        // dereferencing it.
        cacheTimeText = everyDaySlots[0] != null ? everyDaySlots[0].getBeginTimeText() : "";
    }

    /**
     * get time slot count
     *
     * @return time slot count
     */
    public int getTimeSlotCount() {
        // The array is created with length 7 and never reassigned, so this returns 7.
        return everyDaySlots != null ? everyDaySlots.length : 0;
    }

    /**
     * get week day data
     *
     * @param weekDay week day
     */
    public TimeSlot getWeekDayTimeSlot(int weekDay) {
        // Out-of-range indices throw here, while getWeekDay returns null for the same input.
        if(weekDay < 0 || weekDay > 6) {
            throw new IllegalArgumentException("weekDay");
        }

        return everyDaySlots[weekDay];
    }

    /**
     * get the date of a week day
     *
     * @param weekDay week day
     */
    public Date getWeekDay(int weekDay) {
        if (weekDay < 0 || weekDay > 6) {
            return null;
        }
        // Calendar numbers Sunday as 1 and Monday as 2, so "2 - day_of_week" moves back to that
        // week's Monday. Adding weekDay then gives the requested day. For example, from a
        // Wednesday (4) asking for SUNDAY (6): delta = 2 - 4 + 6 = 4, which lands on the following
        // Sunday.
        int day_of_week = mCurrentDay.get(Calendar.DAY_OF_WEEK);
        int delta;
        // Sunday counts as the last day of the week
        if (day_of_week == 1) {
            // From a Sunday, Monday is six days back. For example, MONDAY (0) gives delta -6 and
            // SUNDAY (6) gives 0.
            delta = weekDay - 6;
        } else {
            delta = 2 - day_of_week + weekDay;
        }
        // The shared Calendar is shifted in place, read, then shifted back by the same delta. This
        // leaves mCurrentDay where it started, which other calls rely on; if the restore were
        // removed, later dates would drift.
        mCurrentDay.add(Calendar.DAY_OF_WEEK, delta);
        Calendar newCalendar = mCurrentDay;
        Date result = newCalendar.getTime();
        mCurrentDay.add(Calendar.DAY_OF_WEEK, -delta);
        return result;
    }

    public String getCacheTimeText() {
        return cacheTimeText;
    }

    @Override
    public Iterator<TimeSlot> iterator() {
        return new InnerIterator();
    }

    /**
     * Each iterator keeps its own cursor, starting at 0.
     */
    class InnerIterator implements Iterator<TimeSlot> {
        private int iteratorCursor;

        @Override
        public boolean hasNext() {
            // Uses != rather than <, so the cursor must only ever move up by one, as next does.
            return iteratorCursor != everyDaySlots.length;
        }

        @Override
        public TimeSlot next() {
            TimeSlot result = null;
            // The bounds check runs first, so by the time hasNext is called below it is always
            // true.
            if (iteratorCursor < 0 || iteratorCursor >= everyDaySlots.length) {
                throw new NoSuchElementException();
            }
            // Once the cursor reaches the end, next throws NoSuchElementException above.
            if (hasNext()) {
                result = everyDaySlots[iteratorCursor ++];
            }
            return result;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static final int MONDAY = 0;
    public static final int TUESDAY = 1;
    public static final int WEDNESDAY = 2;
    public static final int THURSDAY = 3;
    public static final int FRIDAY = 4;
    public static final int SATURDAY = 5;
    public static final int SUNDAY = 6;

    /**
     * one day time slot, and data that bind on it.
     */
    public static class TimeSlot implements Comparable<TimeSlot>, Parcelable {

        /**
         * slots begin hour.
         * eg: beginHour=10 & beginMinute=30 --> 10:30
         */
        private int beginHour;

        /**
         * slots begin minute.
         * eg: beginHour=10 & beginMinute=30 --> 10:30
         */
        private int beginMinute;

        /**
         * slots end hour.
         * eg: endHour=10 & endMinute=30 --> 10:30
         */
        private int endHour;

        /**
         * slots end minute.
         * eg: endHour=10 & endMinute=30 --> 10:30
         */
        private int endMinute;

        /**
         * The data that bind on slot.
         */
        private CoachTimeSlot data;

        /**
         * Build slot instance.
         *
         * @param beginMinute Slots begin minute.
         * @param endMinute   Slots end minute.
         * @param data        The data that bind on slot.
         */
        public TimeSlot(int beginHour, int endHour, int beginMinute, int endMinute, CoachTimeSlot data) {
            setBeginHour(beginHour);
            setBeginMinute(beginMinute);
            setEndHour(endHour);
            setEndMinute(endMinute);
            setData(data);
        }

        /**
         * get begin hour.
         */
        public int getBeginHour() {
            return beginHour;
        }

        public void setBeginHour(int beginHour) {
            this.beginHour = beginHour;
        }

        public int getBeginMinute() {
            return beginMinute;
        }

        public void setBeginMinute(int beginMinute) {
            this.beginMinute = beginMinute;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }

        public CoachTimeSlot getData() {
            return data;
        }

        public void setData(CoachTimeSlot data) {
            this.data = data;
        }

        public String getBeginTimeText() {
            // A fixed locale keeps the digits and format stable whatever the device locale is. For
            // example, 9 and 5 become "09:05".
            return String.format(Locale.SIMPLIFIED_CHINESE, "%02d:%02d", beginHour, beginMinute);
        }

        public String getEndTimeText() {
            return String.format(Locale.SIMPLIFIED_CHINESE, "%02d:%02d", endHour, endMinute);
        }

        @Override
        public String toString() {
            return String.format(Locale.SIMPLIFIED_CHINESE, "%s-%s", getBeginTimeText(), getEndTimeText());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TimeSlot timeSlot = (TimeSlot) o;

            if (beginHour != timeSlot.beginHour) return false;
            if (endHour != timeSlot.endHour) return false;
            if (beginMinute != timeSlot.beginMinute) return false;
            return endMinute == timeSlot.endMinute;

        }

        @Override
        public int hashCode() {
            int result = beginHour;
            result = 31 * result + endHour;
            result = 31 * result + beginMinute;
            result = 31 * result + endMinute;
            return result;
        }

        @Override
        public int compareTo(TimeSlot another) {
            // Compares by begin hour, then begin minute, then end hour, then end minute. For
            // example, 10:30-11:00 sorts before 10:30-12:00.
            if (beginHour > another.beginHour) {
                return 1;
            } else if (beginHour < another.beginHour)
                return -1;
            else { // beginHour = another.beginHour
                if (beginMinute > another.beginMinute) {
                    return 1;
                } else if (beginMinute < another.beginMinute)
                    return -1;
                else { // beginMinute = another.beginMinute
                    if (endHour > another.endHour) {
                        return 1;
                    } else if (endHour < another.endHour)
                        return -1;
                    else { // endHour = another.endHour
                        if (endMinute > another.endMinute) {
                            return 1;
                        } else if (endMinute < another.endMinute)
                            return -1;
                        else { // endMinute = another.endMinute
                            return 0;
                        }
                    }
                }
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Implements Parcelable
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Data that is not Parcelable is dropped. The leading byte records whether a
            // Parcelable follows, so that createFromParcel knows whether to read one.
            boolean isObject = data != null && (data instanceof Parcelable);

            dest.writeByte((byte) (!isObject ? 0 : 1));

            // The write order beginHour, endHour, beginMinute, endMinute matches the constructor's
            // parameter order. This lets createFromParcel pass the reads straight through, since
            // Java evaluates arguments left to right; changing either side's order would swap
            // hours and minutes.
            dest.writeInt(beginHour);
            dest.writeInt(endHour);
            dest.writeInt(beginMinute);
            dest.writeInt(endMinute);
            if(isObject) {
                dest.writeParcelable((Parcelable)data, 0);
            }
        }

        public static final Parcelable.Creator<TimeSlot> CREATOR = new Parcelable.Creator<TimeSlot>() {

            @Override
            public TimeSlot[] newArray(int size) {
                return new TimeSlot[size];
            }

            @Override
            public TimeSlot createFromParcel(Parcel source) {
                // The flag byte must be read before the four ints, mirroring writeToParcel.
                boolean isObject = source.readByte() == 1;
                TimeSlot model = null;

                if (isObject) {
                    model = new TimeSlot(source.readInt(), source.readInt(), source.readInt(), source.readInt(), (CoachTimeSlot) source.readParcelable(CoachTimeSlot.class.getClassLoader()));
                } else {
                    model = new TimeSlot(source.readInt(), source.readInt(), source.readInt(), source.readInt(), null);
                }

                return model;
            }
        };

    }
}
