/*
 * Holds the parameters for asking for one coach's schedule between a begin and an end date-time,
 * together with the visit session. The constructor and the setters only store values: nothing
 * checks the date format, or that begin comes before end.
 */
package com.syvavel.landclub.coach;

import com.syvavel.landclub.loginbean.VisitSession;

public class Coach_SelectByDateTimeRange {
    String coachID;
    String beginDateTime;
    String endDateTime;
    VisitSession session;

    /**
     * Leaves every field null, so the setters must fill each value before the object is used.
     */
    public Coach_SelectByDateTimeRange() {
    }

    /**
     * The session comes first here, although the getters and setters list the coach ID first.
     */
    public Coach_SelectByDateTimeRange(VisitSession session, String coachID, String beginDateTime, String endDateTime) {
        this.session = session;
        this.coachID = coachID;
        this.beginDateTime = beginDateTime;
        this.endDateTime = endDateTime;
    }

    public VisitSession getSession() {
        return session;
    }

    public void setSession(VisitSession session) {
        this.session = session;
    }

    public String getCoachID() {
        return coachID;
    }

    public void setCoachID(String coachID) {
        this.coachID = coachID;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }
}
