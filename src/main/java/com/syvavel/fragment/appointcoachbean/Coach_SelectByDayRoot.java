/*
 * Gathers one day's schedule data for a coach: the Coach, the appointments already booked, the
 * coach's rest periods, coach appointments, group-join courses and a NewID. These sit alongside
 * PromptText, IsSuccess, Code and Type inherited from Result. Every accessor assigns or returns a
 * field without copying or checks, so each list returned is the same one that was set.
 */
package com.syvavel.fragment.appointcoachbean;

import com.syvavel.bean.Result;
import com.syvavel.fragment.jointcoachbean.CoachAppointment;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.landclub.fitnessrecords.Appointment;

import java.util.List;

public class Coach_SelectByDayRoot extends Result {
	
	private Coach Coach;// 教练
	// 是否成功
	private List<Appointment> AppointmentList;// 已经被预约的课
	/**
	 * Rest periods, booked appointments and coach appointments arrive as separate lists. Nothing
	 * here merges or sorts them, so code checking whether a time slot is free must consult each
	 * list.
	 */
	private List<CoachRest> CoachRestList;// 教练休息集合
	// 提示语
	private String NewID;// ID
	/**
	 * An unset IsSuccess reads false while Code and Type read 0, so an empty reply looks like Type
	 * 0 with IsSuccess false; check both rather than one.
	 */
	//Code表示上面的PromptText文字对应的代码号，可能是成功，也可能是某种失败，所以客户端也要判断一下这个Code的值，比如9表示预约成功
	// 0表示成功，正常数据1表示失败，异常或错误
	private List<CoachAppointment> CoachAppointmentList;// CoachAppointmentList
	private List<CourseStart> CourseList;//教练拼团的课List
	
	
	public void setCoach(Coach Coach) {
		this.Coach = Coach;
	}
	/**
	 * The fully qualified return type names the same Coach class as the field's type. The field
	 * called Coach does not change what the type name refers to.
	 */
	public com.syvavel.fragment.appointcoachbean.Coach getCoach() {
		return Coach;
	}
	public void setIsSuccess(boolean IsSuccess) {
		this.IsSuccess = IsSuccess;
	}
	public boolean getIsSuccess() {
		return IsSuccess;
	}
	public void setType(int Type) {
		this.Type = Type;
	}
	public int getType() {
		return Type;
	}
	public void setAppointmentList(List<Appointment> AppointmentList) {
		this.AppointmentList = AppointmentList;
	}
	public List<Appointment> getAppointmentList() {
		return AppointmentList;
	}
	public void setCoachRestList(List<CoachRest> CoachRestList) {
		this.CoachRestList = CoachRestList;
	}
	public List<CoachRest> getCoachRestList() {
		return CoachRestList;
	}
	public void setPromptText(String PromptText) {
		this.PromptText = PromptText;
	}
	public String getPromptText() {
		return PromptText;
	}
	public void setNewID(String NewID) {
		this.NewID = NewID;
	}
	public String getNewID() {
		return NewID;
	}
	public void setCode(int Code) {
		this.Code = Code;
	}
	public int getCode() {
		return Code;
	}
	/**
	 * The qualified parameter type is the same CoachAppointment class that is imported above.
	 */
	public void setCoachAppointmentList(List<com.syvavel.fragment.jointcoachbean.CoachAppointment> CoachAppointmentList) {
		this.CoachAppointmentList = CoachAppointmentList;
	}
	public List<com.syvavel.fragment.jointcoachbean.CoachAppointment> getCoachAppointmentList() {
		return CoachAppointmentList;
	}
	public List<CourseStart> getCourseList() {
		return CourseList;
	}
	public void setCourseList(List<CourseStart> CourseList) {
		this.CourseList = CourseList;
	}
}
