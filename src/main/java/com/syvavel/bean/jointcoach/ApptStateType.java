/*
 * Maps integer appointment state codes to Chinese display labels and to drawable resource ids
 * through two static switch lookups. A caller passes the same code to both methods to get the text
 * and the background for a state view.
 */
package com.syvavel.bean.jointcoach;

import com.syvavel.landclub.R;

public class ApptStateType {
	
	/**
	 * Most codes are single powers of two (1, 2, 4, 8, 16, and 32768 = 2^15), but App is 17, which
	 * equals Signed plus Normal (16 + 1).
	 */
	public static final int None = 0;
	public static final int Normal = 1;
	public static final int Completed = 2;
	public static final int BreachCanceled = 4;
	public static final int AdministratorCanceled = 8;
	public static final int Signed = 16;
	public static final int App = 17;
	public static final int Canceled = 32768;
	
	public static final String NoneStr = "预约中";
	public static final String NormalStr = "已预约";
	public static final String CompletedStr = "已完成";
	public static final String BreachCanceledStr = "违约取消";
	public static final String AdministratorCanceledStr = "管理员取消";
	public static final String SignedStr = "已签到";
	public static final String AppStr = "预约中";
	public static final String CanceledStr = "已取消";
	
	/**
	 * Any code without a case returns the empty string. None and App both yield the same label
	 * "预约中".
	 */
	public static String getApptStateType(int type){
		String name = "";
		switch (type) {
		case None:
			name = NoneStr;
			break;
		case Normal:
			name = NormalStr;
			break;
		case Completed:
			name = CompletedStr;
			break;
		case BreachCanceled:
			name = BreachCanceledStr;
			break;
		case AdministratorCanceled:
			name = AdministratorCanceledStr;
			break;
		// The literals 16 and 17 match Signed and App, so these cases behave the same as using the
		// named constants.
		case 16:
			name = SignedStr;
			break;
		case 17:
			name = AppStr;
			break;
		case Canceled:
			name = CanceledStr;
			break;
		}
		return name;
	}
	
	
	/**
	 * Returns 0 for any code without a case, including App (17), which has a text label but no
	 * drawable here. A caller that passes 0 on as a resource id gets no valid drawable.
	 */
	public static int getApptStateRes(int type){
		int res = 0;
		switch (type) {
		case None:
			res = R.drawable.appt_state_textiew_none;
			break;
		case Normal:
			res = R.drawable.appt_state_textiew_appt;
			break;
		case Completed:
			res = R.drawable.appt_state_textiew_complete;
			break;
		case BreachCanceled:
			res = R.drawable.appt_state_textiew_breach_cancle;
			break;
		case AdministratorCanceled:
			res = R.drawable.appt_state_textiew_admin_cancel;
			break;
		case Signed:
			res = R.drawable.appt_state_textiew_signed;
			break;
		case Canceled:
			res = R.drawable.appt_state_textiew_cancel;
			break;
		}
		return res;
	}
}
