/*
 * Records one rest period for a coach: its own ID, the coach's ID, begin and end times as strings,
 * and an int rest state, each behind a plain accessor.
 */
package com.syvavel.fragment.appointcoachbean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public class CoachRest {
	@Target({ ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE })
	public @interface CoachRestState{
		// The codes share bits (0x3 and 0x5 both have bit 0 set), so compare them with == rather
		// than by masking.
		int None = 0x000;
		int Rest = 0x003;
		int Leave = 0x004;
		int Exercise = 0x005;
		int Eat = 0x006;
	};
	private String ID;//*ID
	private String CoachID;//*教练id
	private String EndTime;//*结束时间
	private String BeginTime;//*开始时间
	private int CoachRestState;//*教练休息状态
	
	
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID() {
		return ID;
	}

	public void setCoachID(String CoachID) {
		this.CoachID = CoachID;
	}
	public String getCoachID() {
		return CoachID;
	}

	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}
	public String getEndTime() {
		return EndTime;
	}

	public void setBeginTime(String BeginTime) {
		this.BeginTime = BeginTime;
	}
	public String getBeginTime() {
		return BeginTime;
	}

	public void setCoachRestState(int CoachRestState) {
		this.CoachRestState = CoachRestState;
	}
	public int getCoachRestState() {
		return CoachRestState;
	}

}
