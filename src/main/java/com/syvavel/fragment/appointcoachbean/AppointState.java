package com.syvavel.fragment.appointcoachbean;

import java.io.Serializable;

/**
 * One hour slot of a coach's day in the booking grid. The grid shows "unopened",
 * "appointed", "CoachRest", "Jointed" and "Course" slots as not bookable.
 */
public class AppointState implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Start of the hour slot, "HH:mm". */
    private String Time;
    /** "unknown" (free), "unopened", "appointed", "CoachRest", "Jointed" or "Course". */
    private String State;

    /** Free to book. */
    public static final String FREE = "unknown";
    /** Outside the club's opening hours. */
    public static final String UNOPENED = "unopened";
    /** Booked by a member. */
    public static final String APPOINTED = "appointed";
    /** The coach rests. */
    public static final String COACH_REST = "CoachRest";
    /** Taken by a joint appointment. */
    public static final String JOINTED = "Jointed";
    /** Taken by an open course. */
    public static final String COURSE = "Course";

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }
}
