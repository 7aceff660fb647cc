/*
 * Holds one time range as four ints: begin hour and minute, then end hour and minute. Nothing
 * checks the ranges or that the end comes after the begin, so new TimeSlot(9, 30, 8, 0) is
 * accepted as it stands.
 */
package com.syvavel.fragment.appointcoachbean;

public class TimeSlot {
	
	public TimeSlot() {
		super();
	}

	/**
	 * Parameters run begin before end and hour before minute.
	 */
	public TimeSlot(int beginHour, int beginMinute, int endHour, int endMinute) {
		super();
		BeginHour = beginHour;
		BeginMinute = beginMinute;
		EndHour = endHour;
		EndMinute = endMinute;
	}
	private int BeginHour;

    private int BeginMinute;
    private int         EndHour;
    private int                 EndMinute;
	public int getBeginHour() {
		return BeginHour;
	}
	public void setBeginHour(int beginHour) {
		BeginHour = beginHour;
	}
	public int getBeginMinute() {
		return BeginMinute;
	}
	public void setBeginMinute(int beginMinute) {
		BeginMinute = beginMinute;
	}
	public int getEndHour() {
		return EndHour;
	}
	public void setEndHour(int endHour) {
		EndHour = endHour;
	}
	public int getEndMinute() {
		return EndMinute;
	}
	public void setEndMinute(int endMinute) {
		EndMinute = endMinute;
	}


}
