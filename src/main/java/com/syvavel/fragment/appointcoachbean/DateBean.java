/*
 * Holds four date strings for one day entry: a date, a time-slot date, a check date and a weekday.
 * They are public fields and also have getters and setters, so both paths read and write the same
 * value.
 */
package com.syvavel.fragment.appointcoachbean;

public class DateBean {
	
	public String date;
	public String TimeSlotDate;
	public String checkDate;
	public String weekday;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTimeSlotDate() {
		return TimeSlotDate;
	}
	public void setTimeSlotDate(String timeSlotDate) {
		TimeSlotDate = timeSlotDate;
	}
	public String getCheckDate() {
		return checkDate;
	}
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	public String getWeekday() {
		return weekday;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	
}
