/*
 * Wraps a list of CoachApptMobileDisplay items together with a total count. It adds accessors for
 * the PromptText, IsSuccess, Code and Type fields that it inherits from Result.
 */
package com.syvavel.fragment.jointcoachbean;

import com.syvavel.bean.Result;

import java.util.List;

public class CoachApptSelectConditionRoot extends Result {
	/**
	 * Set apart from the list, and nothing here keeps it equal to the list's size, so the two can
	 * differ.
	 */
	private int DataTotal;
	/**
	 * Null until setCoachApptMobileDisplayList runs. The setter keeps the caller's own list, so
	 * later changes to that list are seen here.
	 */
	private List<CoachApptMobileDisplay> CoachApptMobileDisplayList;

	public void setPromptText(String PromptText) {
		this.PromptText = PromptText;
	}

	public String getPromptText() {
		return this.PromptText;
	}

	public void setIsSuccess(boolean IsSuccess) {
		this.IsSuccess = IsSuccess;
	}

	public boolean getIsSuccess() {
		return this.IsSuccess;
	}

	public void setDataTotal(int DataTotal) {
		this.DataTotal = DataTotal;
	}

	public int getDataTotal() {
		return this.DataTotal;
	}

	public void setCoachApptMobileDisplayList(List<CoachApptMobileDisplay> CoachApptMobileDisplayList) {
		this.CoachApptMobileDisplayList = CoachApptMobileDisplayList;
	}

	public List<CoachApptMobileDisplay> getCoachApptMobileDisplayList() {
		return this.CoachApptMobileDisplayList;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	public int getCode() {
		return this.Code;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public int getType() {
		return this.Type;
	}
}
