/*
 * Adds a Coach and a list of UseCoachRest records to the common Result fields, with plain setters
 * and getters; values are stored as given, and a list that is never set stays null.
 */
package com.syvavel.landclub.coach;

import com.syvavel.bean.Result;
import com.syvavel.fragment.appointcoachbean.Coach;

import java.util.List;

public class Coach_CancelCoachRestRoot extends Result {

	private Coach Coach;

	private List<UseCoachRest> UseCoachRestList;

	public void setCoach(Coach Coach) {
		this.Coach = Coach;
	}

	public Coach getCoach() {
		return Coach;
	}

	public void setUseCoachRestList(List<UseCoachRest> UseCoachRestList) {
		this.UseCoachRestList = UseCoachRestList;
	}

	public List<UseCoachRest> getUseCoachRestList() {
		return UseCoachRestList;
	}

}
