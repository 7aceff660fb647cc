/*
 * Holds the coach id and the service begin and end times as plain strings for a new appointment
 * request; nothing here parses or checks them, so any format rule lives with the caller.
 */
package com.syvavel.fragment.appointcoachbean;

public class QP_ApptAddNewMobile {
	/**
	 * 教练Id
	 */
	private String CoachId ;
	

    /**
     * 服务开始时间
     */
    private String BeginTime;

    /**
     * 服务结束时间
     */
    private String EndTime;
    


	public QP_ApptAddNewMobile() {
		super();
	}
	

	/**
	 * Arguments come in begin, coach, end order, which differs from the field order above, so
	 * callers must not swap coachId and beginTime.
	 */
	public QP_ApptAddNewMobile(String beginTime, String coachId, String endTime) {
		super();
		BeginTime = beginTime;
		CoachId = coachId;
		EndTime = endTime;
	}


	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getCoachId() {
		return CoachId;
	}
	public void setCoachId(String coachId) {
		CoachId = coachId;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
    
    


}
