/*
 * Groups a list of coach time slots under one date-time string, as plain fields with no checks;
 * Coach_SelectByDateTimeRangeRoot scans these lists to find its start and end packages.
 */
package com.syvavel.landclub.coach;

import java.util.List;

public class CoachTimeSlotPackage {

	private String DateTime;

	private List<CoachTimeSlot> TimeSlots;

	public void setDateTime(String DateTime) {
		this.DateTime = DateTime;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setTimeSlots(List<CoachTimeSlot> TimeSlots) {
		this.TimeSlots = TimeSlots;
	}

	public List<CoachTimeSlot> getTimeSlots() {
		return TimeSlots;
	}

}
