/*
 * Carries the outcome of adding an appointment: a prompt text, a success flag, a numeric Code, a
 * Type and the resulting Appointment, all kept as plain fields behind accessors.
 */
package com.syvavel.fragment.appointcoachbean;

import com.syvavel.landclub.fitnessrecords.Appointment;

public class ApptAddNewRoot {

	private String PromptText;// 提示语
	private boolean IsSuccess;// 是否成功
	private Appointment Appointment;
	private int Code;//Code表示上面的PromptText文字对应的代码号，可能是成功，也可能是某种失败，所以客户端也要判断一下这个Code的值，比如9表示预约成功
	private int Type;// 0表示成功，正常数据1表示失败，异常或错误
	
	public void setPromptText(String PromptText) {
		this.PromptText = PromptText;
	}
	public String getPromptText() {
		return PromptText;
	}
	/**
	 * IsSuccess is stored apart from Type and Code, and nothing here keeps them consistent, so a
	 * reader checks each one.
	 */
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
