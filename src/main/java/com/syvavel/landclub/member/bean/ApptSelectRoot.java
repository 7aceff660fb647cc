/*
 * Reply bean with the appointments that ApptSelect found, next to the inherited Result fields;
 * getPromptText reads Result's PromptText directly.
 */
package com.syvavel.landclub.member.bean;

import com.syvavel.bean.Result;
import com.syvavel.landclub.fitnessrecords.Appointment;

import java.util.List;

/**
 * Reply to ApptSelect: the appointments found.
 */
public class ApptSelectRoot extends Result {

    /**
     * Null until setAppointmentList runs; the getter returns that same list.
     */
    private List<Appointment> AppointmentList;

    /** The server's message, from Result.PromptText. */
    public String getPromptText() {
        return PromptText;
    }

    public List<Appointment> getAppointmentList() {
        return AppointmentList;
    }

    public void setAppointmentList(List<Appointment> appointmentList) {
        this.AppointmentList = appointmentList;
    }
}
