/*
 * Request bean for creating a coach appointment invitation: coach, initiator, payer, time window,
 * description, invitation expiry, visibility, gender limit, place, aim and invitation code. Code
 * fields hold values defined by the sibling type classes, so a form can fill it from their lists
 * before the bean is sent.
 */
package com.syvavel.bean.jointcoach;

public class CoachApptAddNew {
	private String CoachId;//教练id
	private String AssociatorId;//发起人id
	/**
	 * Holds a code from CoachApptPayPeoleType: 1 for AA制, 2 for 请客, and 0 (None) when nothing has
	 * been chosen. Left at the int default of 0 if never set.
	 */
	private int CoachApptPayPeopleType;//AA制 或 请客
	private String PaymentUserId;//付款人id
	/**
	 * Times are stored as plain strings with no parsing or checking, so the format is whatever the
	 * caller supplies. The same applies to EndTime and FailureTime.
	 */
	private String BeginTime;//私教开始时间
	private String EndTime;//私教结束时间
	private String Desc;//私教描述
	private String FailureTime;//邀请失效时间
	/**
	 * Corresponds to IsPublicType: true for 公开, false for 保密. Defaults to false if never set.
	 */
	private boolean IsPublic;//公开或保密
	/**
	 * Holds a SexLimitType code: 1 for no limit, 2 for male only, 3 for female only. The int
	 * default of 0 matches none of them.
	 */
	private int SexLimitType;//性别限制
	private String PlaceID;

	private String AimID;

	public String getAimID() {
		return AimID;
	}

	public void setAimID(String aimID) {
		AimID = aimID;
	}

	public int getSexLimitType() {
		return SexLimitType;
	}
	public void setSexLimitType(int sexLimitType) {
		SexLimitType = sexLimitType;
	}
	private String InvitationCode;//邀请码
	public String getAssociatorId() {
		return AssociatorId;
	}
	public void setAssociatorId(String associatorId) {
		AssociatorId = associatorId;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public int getCoachApptPayPeopleType() {
		return CoachApptPayPeopleType;
	}
	public void setCoachApptPayPeopleType(int coachApptPayPeopleType) {
		CoachApptPayPeopleType = coachApptPayPeopleType;
	}
	public String getCoachId() {
		return CoachId;
	}
	public void setCoachId(String coachId) {
		CoachId = coachId;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getFailureTime() {
		return FailureTime;
	}
	public void setFailureTime(String failureTime) {
		FailureTime = failureTime;
	}
	public String getInvitationCode() {
		return InvitationCode;
	}
	public void setInvitationCode(String invitationCode) {
		InvitationCode = invitationCode;
	}
	/**
	 * The boolean accessors are named isPublic/setPublic, not getIsPublic, so a tool that derives
	 * property names from accessors sees "public" while the field is named IsPublic.
	 */
	public boolean isPublic() {
		return IsPublic;
	}
	public void setPublic(boolean aPublic) {
		IsPublic = aPublic;
	}
	public String getPaymentUserId() {
		return PaymentUserId;
	}
	public void setPaymentUserId(String paymentUserId) {
		PaymentUserId = paymentUserId;
	}

	public String getPlaceID() {
		return PlaceID;
	}

	public void setPlaceID(String placeID) {
		PlaceID = placeID;
	}
}
