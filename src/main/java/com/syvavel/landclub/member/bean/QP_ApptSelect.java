package com.syvavel.landclub.member.bean;

/**
 * Query parameter of ApptSelect: the appointment to load.
 */
public class QP_ApptSelect {

    private String AppointmentID;

    public String getAppointmentID() {
        return AppointmentID;
    }

    public void setAppointmentID(String appointmentID) {
        this.AppointmentID = appointmentID;
    }
}
