/*
 * Mutable holder for a coach rest record with the same fields as ServiceCoachRest plus a
 * CreateTime string; all times are unparsed strings and the state is an int. Only the default
 * constructor exists, so fields stay null or 0 until set.
 */
package com.syvavel.landclub.coach;

public class UseCoachRest {
	private String ID ;

	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID() {
		return this.ID;
	}

	private String CoachID ;

	public void setCoachID(String CoachID) {
		this.CoachID = CoachID;
	}
	public String getCoachID() {
		return this.CoachID;
	}

	private String EndTime ;

	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}
	public String getEndTime() {
		return this.EndTime;
	}

	private String BeginTime ;

	public void setBeginTime(String BeginTime) {
		this.BeginTime = BeginTime;
	}
	public String getBeginTime() {
		return this.BeginTime;
	}

	private String CreateTime ;

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	public String getCreateTime() {
		return this.CreateTime;
	}

	private int CoachRestState;

	public void setCoachRestState(int coachRestState) {
		CoachRestState = coachRestState;
	}
	public int getCoachRestState() {
		return this.CoachRestState;
	}

}
