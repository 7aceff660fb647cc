/*
 * Mutable holder for one coach rest record: an ID, the coach's ID, begin and end times kept as
 * unparsed strings, and an integer state. It offers an empty constructor and one that fills every
 * field, and nothing is checked or converted.
 */
package com.syvavel.landclub.coach;

public class ServiceCoachRest {
 private String BeginTime ;
 private String CoachID ;
 private int CoachRestState ;
 private String EndTime ;
 private String ID ;
public ServiceCoachRest() {
	super();
}
/**
 * Argument order is begin time, coach ID, state, end time, ID, so begin and end times are not
 * adjacent.
 */
public ServiceCoachRest(String beginTime, String coachID, int coachRestState,
		String endTime, String iD) {
	super();
	BeginTime = beginTime;
	CoachID = coachID;
	CoachRestState = coachRestState;
	EndTime = endTime;
	ID = iD;
}
public String getBeginTime() {
	return BeginTime;
}
public void setBeginTime(String beginTime) {
	BeginTime = beginTime;
}
public String getCoachID() {
	return CoachID;
}
public void setCoachID(String coachID) {
	CoachID = coachID;
}
public int getCoachRestState() {
	return CoachRestState;
}
public void setCoachRestState(int coachRestState) {
	CoachRestState = coachRestState;
}
public String getEndTime() {
	return EndTime;
}
public void setEndTime(String endTime) {
	EndTime = endTime;
}
public String getID() {
	return ID;
}
public void setID(String iD) {
	ID = iD;
}
 
 
}
