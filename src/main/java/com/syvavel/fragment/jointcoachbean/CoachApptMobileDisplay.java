/*
 * Carries one coach appointment for mobile display: the originator, joinor and coach with their
 * ids, nick names, genders and head photo paths, plus the place and aim names, each side's
 * appointment state, and the cancel and breach amounts. It extends Result, so it also holds
 * whatever status fields that class defines, and it implements Serializable. Each member besides
 * the constant is a private field with a plain getter and setter. No setter checks or converts its
 * value, so unset fields stay null, false or 0.
 */
package com.syvavel.fragment.jointcoachbean;

import com.syvavel.bean.Result;

import java.io.Serializable;

public class CoachApptMobileDisplay extends Result implements Serializable {
	/**
	 * Public constant; nothing in this class reads it.
	 */
	public static final int isCishu = 7;
	private String AimName;
	private boolean OriginatorIsMale;
	/**
	 * Kept as a String; this class does not parse it into a date.
	 */
	private String CancelApplyFaileTime;
	private boolean JoinorIsMale;
	private String CoachHeadPhotoPath;
	private String JoinorHeadPhotoPath;
	private String CancelApplyReason;
	private String CoachId;
	/**
	 * JoinorApptState and OriginatorApptState hold a separate int code for each side; this class
	 * neither defines nor checks their values.
	 */
	private int JoinorApptState;
	private int OriginatorApptState;
	private String OriginatorHeadPhotoPath;
	/**
	 * The field has the same name as its type; where a type is expected, Java still reads the
	 * simple name CoachAppointment as the type.
	 */
	private CoachAppointment CoachAppointment;
	private String OriginatorId;
	private String JoinorNickName;
	private String PlaceName;
	/**
	 * CancelBreachAmount and BreachAmount are two independent doubles; nothing here derives one
	 * from the other.
	 */
	private double CancelBreachAmount;
	/**
	 * CanCancel and CanApplyCancel are stored flags only; no method here works them out from the
	 * states or the hour limit.
	 */
	private boolean CanCancel;
	private boolean CanApplyCancel;
	private double BreachAmount;
	/**
	 * A whole number of hours; it reads 0 if never set.
	 */
	private int CancelHoursBeforeBegin;
	private int PayMethod;
	private String CoachName;// 教练姓名
	private boolean CoachIsMale;

	private String JoinorId;
	private String OriginatorNickName;// 发起人昵称
	private String CancelApplyId;//取消申请Id
	/**
	 * Reads false until the setter is called.
	 */
	private boolean NeedOperateCancelApplay;//是否需要同意或者拒绝取消申请操作
	public String getCancelApplyId() {
		return CancelApplyId;
	}

	public void setCancelApplyId(String cancelApplyId) {
		CancelApplyId = cancelApplyId;
	}

	public int getPayMethod() {
		return PayMethod;
	}

	public void setPayMethod(int payMethod) {
		PayMethod = payMethod;
	}

	public String getOriginatorNickName() {
		return OriginatorNickName;
	}

	public void setOriginatorNickName(String originatorNickName) {
		OriginatorNickName = originatorNickName;
	}

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public boolean isCoachIsMale() {
		return CoachIsMale;
	}

	public void setCoachIsMale(boolean coachIsMale) {
		CoachIsMale = coachIsMale;
	}

	public String getJoinorNickName() {
		return JoinorNickName;
	}

	public void setJoinorNickName(String joinorNickName) {
		JoinorNickName = joinorNickName;
	}

	public int getCancelHoursBeforeBegin() {
		return CancelHoursBeforeBegin;
	}

	public void setCancelHoursBeforeBegin(int cancelHoursBeforeBegin) {
		CancelHoursBeforeBegin = cancelHoursBeforeBegin;
	}

	public double getBreachAmount() {
		return BreachAmount;
	}

	public void setBreachAmount(double breachAmount) {
		BreachAmount = breachAmount;
	}

	public boolean isCanCancel() {
		return CanCancel;
	}

	public void setCanCancel(boolean canCancel) {
		CanCancel = canCancel;
	}

	public boolean isCanApplyCancel() {
		return CanApplyCancel;
	}

	public void setCanApplyCancel(boolean canApplyCancel) {
		CanApplyCancel = canApplyCancel;
	}

	public double getCancelBreachAmount() {
		return CancelBreachAmount;
	}

	public void setCancelBreachAmount(double cancelBreachAmount) {
		CancelBreachAmount = cancelBreachAmount;
	}

	public void setJoinorId(String JoinorId) {
		this.JoinorId = JoinorId;
	}

	public String getJoinorId() {
		return this.JoinorId;
	}

	public void setAimName(String AimName) {
		this.AimName = AimName;
	}

	public String getAimName() {
		return this.AimName;
	}

	public void setOriginatorIsMale(boolean OriginatorIsMale) {
		this.OriginatorIsMale = OriginatorIsMale;
	}

	/**
	 * Returns the same field as isOriginatorIsMale further down, so either accessor gives the same
	 * answer.
	 */
	public boolean getOriginatorIsMale() {
		return this.OriginatorIsMale;
	}

	public void setCancelApplyFaileTime(String CancelApplyFaileTime) {
		this.CancelApplyFaileTime = CancelApplyFaileTime;
	}

	public String getCancelApplyFaileTime() {
		return this.CancelApplyFaileTime;
	}

	public boolean isJoinorIsMale() {
		return JoinorIsMale;
	}

	public void setJoinorIsMale(boolean joinorIsMale) {
		JoinorIsMale = joinorIsMale;
	}

	public void setCoachHeadPhotoPath(String CoachHeadPhotoPath) {
		this.CoachHeadPhotoPath = CoachHeadPhotoPath;
	}

	public String getCoachHeadPhotoPath() {
		return this.CoachHeadPhotoPath;
	}

	public void setJoinorHeadPhotoPath(String JoinorHeadPhotoPath) {
		this.JoinorHeadPhotoPath = JoinorHeadPhotoPath;
	}

	public String getJoinorHeadPhotoPath() {
		return this.JoinorHeadPhotoPath;
	}

	public void setCancelApplyReason(String CancelApplyReason) {
		this.CancelApplyReason = CancelApplyReason;
	}

	public String getCancelApplyReason() {
		return this.CancelApplyReason;
	}

	public void setCoachId(String CoachId) {
		this.CoachId = CoachId;
	}

	public String getCoachId() {
		return this.CoachId;
	}

	public int getJoinorApptState() {
		return JoinorApptState;
	}

	public void setJoinorApptState(int joinorApptState) {
		JoinorApptState = joinorApptState;
	}

	public void setOriginatorApptState(int OriginatorApptState) {
		this.OriginatorApptState = OriginatorApptState;
	}

	public int getOriginatorApptState() {
		return this.OriginatorApptState;
	}

	public void setOriginatorHeadPhotoPath(String OriginatorHeadPhotoPath) {
		this.OriginatorHeadPhotoPath = OriginatorHeadPhotoPath;
	}

	public String getOriginatorHeadPhotoPath() {
		return this.OriginatorHeadPhotoPath;
	}

	/**
	 * Stores the reference it is given rather than a copy, so later changes to that
	 * CoachAppointment show through this object.
	 */
	public void setCoachAppointment(CoachAppointment CoachAppointment) {
		this.CoachAppointment = CoachAppointment;
	}

	public CoachAppointment getCoachAppointment() {
		return this.CoachAppointment;
	}

	public void setOriginatorId(String OriginatorId) {
		this.OriginatorId = OriginatorId;
	}

	public String getOriginatorId() {
		return this.OriginatorId;
	}

	public void setPlaceName(String PlaceName) {
		this.PlaceName = PlaceName;
	}

	public String getPlaceName() {
		return this.PlaceName;
	}

	/**
	 * A second accessor for OriginatorIsMale, alongside getOriginatorIsMale.
	 */
	public boolean isOriginatorIsMale() {
		return OriginatorIsMale;
	}

	public boolean isNeedOperateCancelApplay() {
		return NeedOperateCancelApplay;
	}

	public void setNeedOperateCancelApplay(boolean needOperateCancelApplay) {
		NeedOperateCancelApplay = needOperateCancelApplay;
	}
}
