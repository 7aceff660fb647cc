package com.syvavel.utils;

import android.content.Intent;

import com.syvavel.bean.Result;
import com.syvavel.landclub.LoginActivity;

/**
 * Turns a server reply into a result type and acts on it.
 * <ul>
 * <li>0: no reply could be read (null bean);</li>
 * <li>1: success (IsSuccess);</li>
 * <li>2: the session is lost (not IsSuccess and Code is {@link #CODE_SESSION_LOST});</li>
 * <li>3: the server refused the request; its PromptText says why.</li>
 * </ul>
 */
public class ServerResultValidate {

	/**
	 * The Code a failed reply carries when the visit session is unknown or has expired.
	 */
	public static final int CODE_SESSION_LOST = 2;

	public static final int RESULT_NONE = 0;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_SESSION_LOST = 2;
	public static final int RESULT_FAILED = 3;

	public static int resultValid(Result result) {
		if (result == null) {
			return RESULT_NONE;
		}
		if (result.IsSuccess) {
			return RESULT_SUCCESS;
		}
		if (result.Code == CODE_SESSION_LOST) {
			return RESULT_SESSION_LOST;
		}
		return RESULT_FAILED;
	}

	/**
	 * Runs the runnable with the result type, except when there was no reply (a toast) or the
	 * session is lost: then the stored session is cleared and the login screen opens.
	 */
	public static void identityVerification(int result, ResultRunnable runnable) {
		if (result == RESULT_NONE) {
			ToolToast.showShort("网络异常,请稍后再试！");
			return;
		}
		if (result == RESULT_SESSION_LOST) {
			PreferencesUtil.clearUserSession();
			SavedData.LoginResultRoot = null;
			ToolToast.showShort("登录已失效，请重新登录");
			Intent intent = new Intent(MyApplication.getContextObject(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getContextObject().startActivity(intent);
			return;
		}
		if (runnable != null) {
			runnable.run(result);
		}
	}

	public interface ResultRunnable {
		void run(int resultType);
	}
}
