/*
 * Plain holder for one row of the training history. The constructor fills the three texts that the
 * row always shows, and setters add the appointment details: state, appointment ID, the coach
 * flag, the coach appointment ID and the start time.
 */
package com.syvavel.landclub.member;

import java.util.Date;

/**
 * One past training in the history list.
 */
public class ExerciseInfo {

    /** Day of month. */
    private String Date;
    /** Time range. */
    private String DateTime;
    /** Places trained. */
    private String ExercisePosition;
    /** Coach name and phone. */
    private String CoachPosition;
    /** Appointment state. */
    private int State;
    /** Appointment ID. */
    private String AppID;
    /** Whether it belongs to a coach appointment. */
    private boolean CoachAppt;
    private String CoachApptId;
    /**
     * The String field Date and the type java.util.Date share a name, but in a type position Date
     * still means java.util.Date, so StartTime is a real date object.
     */
    private Date StartTime;

    /**
     * Only the three texts are set here, so State starts at 0, CoachAppt at false, and AppID,
     * CoachPosition, CoachApptId and StartTime at null until their setters run.
     */
    public ExerciseInfo(String date, String dateTime, String exercisePosition) {
        this.Date = date;
        this.DateTime = dateTime;
        this.ExercisePosition = exercisePosition;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        this.DateTime = dateTime;
    }

    public String getExercisePosition() {
        return ExercisePosition;
    }

    public void setExercisePosition(String exercisePosition) {
        this.ExercisePosition = exercisePosition;
    }

    public String getCoachPosition() {
        return CoachPosition;
    }

    public void setCoachPosition(String coachPosition) {
        this.CoachPosition = coachPosition;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        this.AppID = appID;
    }

    public boolean isCoachAppt() {
        return CoachAppt;
    }

    public void setCoachAppt(boolean coachAppt) {
        this.CoachAppt = coachAppt;
    }

    public String getCoachApptId() {
        return CoachApptId;
    }

    public void setCoachApptId(String coachApptId) {
        this.CoachApptId = coachApptId;
    }

    public Date getStartTime() {
        return StartTime;
    }

    public void setStartTime(Date startTime) {
        this.StartTime = startTime;
    }
}
