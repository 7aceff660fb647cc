/*
 * Extends Result and carries both an Appointment and a CoachAppointment side by side. It also
 * exposes the PromptText, IsSuccess, Code and Type fields it inherits from Result. Either nested
 * object is null unless it was set.
 */
package com.syvavel.fragment.jointcoachbean;

import com.syvavel.bean.Result;

public class CoachApptJoinRoot extends Result {

    /**
     * Both nested fields share their type's name, so the setters below need "this." to reach them.
     */
    private Appointment Appointment;
    private CoachAppointment CoachAppointment;

    /**
     * PromptText, IsSuccess, Code and Type are declared in Result; these methods only read and
     * write those inherited fields.
     */
    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public String getPromptText() {
        return PromptText;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setAppointment(Appointment Appointment) {
        this.Appointment = Appointment;
    }

    public Appointment getAppointment() {
        return Appointment;
    }

    public void setCoachAppointment(CoachAppointment CoachAppointment) {
        this.CoachAppointment = CoachAppointment;
    }

    /**
     * Returns the stored reference without copying, so changes made through it show up in this
     * object.
     */
    public CoachAppointment getCoachAppointment() {
        return CoachAppointment;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

}
