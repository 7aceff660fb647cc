/*
 * Maps integer joint appointment state codes to Chinese display labels through one static switch
 * lookup.
 */
package com.syvavel.bean.jointcoach;

public class JointStateType {
	
	
    /**
     * Codes run 0 to 6 in sequence, and Canceled jumps to 99. Unlike ApptStateType, these are
     * plain ordinals, not powers of two.
     */
    public static final int None = 0;
    public static final int Appointmenting = 1;
    public static final int Success = 2;
    public static final int Canceling = 3;
    public static final int Invalid = 4;
    public static final int BreachCanceled = 5;
    public static final int Completed = 6;
    public static final int Canceled = 99;
	
	
	public static final String NoneStr = "进行中";
	public static final String AppointmentingStr = "预约中";
	public static final String SuccessStr = "预约成功";
	public static final String CancelingStr = "取消中";
	public static final String InvalidStr = "已失效";
	public static final String BreachCanceledStr = "违约取消";
	public static final String CompletedStr = "已完成";
	public static final String CanceledStr = "已取消";
	
	
	
	/**
	 * Any code outside 0–6 and 99 falls through every case and returns the empty string. For
	 * example, 7 returns "" and 99 returns "已取消".
	 */
	public static String getJointStateType(int type){
		String name = "";
		switch (type) {
		case None:
			name = NoneStr;
			break;
		case Appointmenting:
			name = AppointmentingStr;
			break;
		case Success:
			name = SuccessStr;
			break;
		case Canceling:
			name = CancelingStr;
			break;
		case Invalid:
			name = InvalidStr;
			break;
		case BreachCanceled:
			name = BreachCanceledStr;
			break;
		case Completed:
			name = CompletedStr;
			break;
		case Canceled:
			name = CanceledStr;
			break;
		}
		return name;
	}
	
	

}
