/*
 * Extends CoachApptMobileDisplay with coach-side details: an appointment id and a phone number for
 * both the originator and the joinor. It also has a field of its own type, so one instance can
 * carry another nested one.
 */
package com.syvavel.bean.jointcoach;

import com.syvavel.fragment.jointcoachbean.CoachApptMobileDisplay;

public class CoachApptMobileDisplayForCoach extends CoachApptMobileDisplay{


	/**
	 * This field has the same type and name as the class. Inside the setter, the bare name refers
	 * to this field, not the type. It stays null unless set.
	 */
	private CoachApptMobileDisplayForCoach CoachApptMobileDisplayForCoach;
	/**
	 * Joinor and originator fields come in pairs, so each side of a joint appointment has its own
	 * appointment id and phone number.
	 */
	private String JoinorApptId;
	private String OriginatorApptId;
	private String OriginatorPhoneNum;
	private String JoinorPhoneNum;

	public CoachApptMobileDisplayForCoach getCoachApptMobileDisplayForCoach() {
		return CoachApptMobileDisplayForCoach;
	}

	public void setCoachApptMobileDisplayForCoach(CoachApptMobileDisplayForCoach coachApptMobileDisplayForCoach) {
		CoachApptMobileDisplayForCoach = coachApptMobileDisplayForCoach;
	}

	public String getJoinorApptId() {
		return JoinorApptId;
	}

	public void setJoinorApptId(String joinorApptId) {
		JoinorApptId = joinorApptId;
	}

	public String getOriginatorApptId() {
		return OriginatorApptId;
	}

	public void setOriginatorApptId(String originatorApptId) {
		OriginatorApptId = originatorApptId;
	}

	public String getOriginatorPhoneNum() {
		return OriginatorPhoneNum;
	}

	public void setOriginatorPhoneNum(String originatorPhoneNum) {
		OriginatorPhoneNum = originatorPhoneNum;
	}

	public String getJoinorPhoneNum() {
		return JoinorPhoneNum;
	}

	public void setJoinorPhoneNum(String joinorPhoneNum) {
		JoinorPhoneNum = joinorPhoneNum;
	}
}
