/*
 * Returns a list of coaches together with the PromptText, IsSuccess, Code and Type fields
 * inherited from Result. The accessors read and write those fields directly.
 */
package com.syvavel.fragment.appointcoachbean;

import com.syvavel.bean.Result;

import java.util.List;

public class Coach_SelectByCoachRestConditionRoot extends Result {
	// 提示语
	// 是否成功
	private List<Coach> CoachList;// CoachList(List<Coach>)：教练集合
	//Code表示上面的PromptText文字对应的代码号，可能是成功，也可能是某种失败，所以客户端也要判断一下这个Code的值，比如9表示预约成功
	// 0表示成功，正常数据1表示失败，异常或错误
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
	/**
	 * The list is kept by reference, not copied, and the getter returns null until a list is set.
	 */
	public void setCoachList(List<Coach> CoachList) {
		this.CoachList = CoachList;
	}
	public List<Coach> getCoachList() {
		return CoachList;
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
