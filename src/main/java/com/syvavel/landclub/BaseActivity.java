/*
 * Base activity that can make the back key require a second press within two seconds before
 * leaving, plus static helpers for two server calls. When back is disallowed, the first press
 * shows a toast and arms a static flag, a delayed handler message clears it, and a second press
 * while armed finishes the activity and calls removeAll on the application. The login helper
 * checks its inputs, gathers device details, posts JSON with VolleyJsonObject, parses the reply
 * with Gson and passes the outcome to the caller's callbacks.
 */
package com.syvavel.landclub;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.loginbean.GeneralMobileLoginResultRoot;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {

	private boolean allowBack;

	/**
	 * Built once when the class loads, so a later change to the stored service URL does not reach
	 * this constant, unlike the login URL, which is rebuilt on each call.
	 */
	private static final String FileRecord_AssumeRoleToken_url = PreferencesUtil
			.getServiceUrl()
			+ "FileRecordMobile/FileRecordMobileService.svc/FileRecord_AssumeRoleToken";

	/**
	 * Static, so it is shared by every subclass instance; true means a first back press came less
	 * than two seconds ago.
	 */
	private static boolean Flags = false;
	// Handler与task类似，提供处理信息机制
	Handler mHandler = new Handler() {

		// Any message clears the flag; exit posts one delayed by 2000 ms, which closes the
		// double-press window.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Flags = false;
		};
	};
	private Timer clearFlagsTimer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back behaves normally by default; a subclass calls setAllowBack(false) to get the
		// double-press exit.
		allowBack = true;
	}

	/* OnKeyDown()点击一次是单击，点击两次是双击动作 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// While back is disallowed, keys other than back are not passed to super and the method
		// returns false.
		if (!isAllowBack()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exit();
			}
		} else {
			// Clearing the flag here stops an armed press from an earlier screen counting as the
			// second press.
			Flags = false;
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void exit() {
		if (!Flags) {
			Flags = true;
			ToolToast.showShort(getResources().getString(
					R.string.press_back_quit));

			/*
			 * 通过发送delay消息来检测双击
			 */
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Finishes this activity first, then asks the application to remove the rest.
			finish();
			MyApplication.getInstance().removeAll();
		}

	}

	public boolean isAllowBack() {
		return allowBack;
	}

	/* 获取设备标识 */
	public static String getDeviceTag(Context context) {
		TelephonyManager TelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return TelephonyMgr.getDeviceId();

	}

	// 获取int类型的WiFi IP地址
	public static int getWifiIp(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The address comes back as an int and is sent to the server as a plain number.
		return wifiInfo.getIpAddress();
	}

	/* 获取设备版本号 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// SDK_INT is already the API level, for example 23 on Android 6.0.
			version = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			Log.d("error", e.toString());
		}
		return version;
	}

	public void setAllowBack(boolean allowBack) {
		this.allowBack = allowBack;
	}

	public static void requestAliYunInfo(final Context context,
			String session, final OnAssumeResponse onResponse) {

		final Gson gson = new Gson();

		JSONObject js = new JSONObject();
		try {
			// The session text must parse as a JSON object; if it does not, the request goes out
			// with an empty body.
			js.put("visitSession", new JSONObject(session));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(
				FileRecord_AssumeRoleToken_url, js);

		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {

				FileRecord_AssumeRoleTokenRoot root = gson.fromJson(json, FileRecord_AssumeRoleTokenRoot.class);

				// The callback gets the raw reply string, not the parsed root; on failure only a
				// toast is shown.
				if (root.getIsSuccess()) {
					if (onResponse != null) {
						onResponse.onResponse(json);
					}
				} else {
					ToolToast.showShort("登录失败，请稍后再试！");
				}

			}
		}, null);

	}


	public static void  requestUserLogin(final AlertDialog savedlg, final Context context,
										 String PhoneNumber, final String LoginCode, final OnLoginSuccess onLoginSuccess,
										 final OnLoginFailed onLoginFailed){

		String GeneralMobileLogin_url = PreferencesUtil.getServiceUrl()
				+ "GeneralMobile/GeneralMobileService.svc/GeneralMobileLogin";

		final Gson gson = new Gson();

		// Checks run in order: empty code, then a length other than 6, then the phone. For
		// example, code "12345" with no phone reports LoginCodeLengthError. LoginCode must not be
		// null.
		if (LoginCode.equals("")) {
			if (onLoginFailed != null) {
				onLoginFailed.onFailed(LoginFailedType.LoginCodeError);
				// The dialog is dismissed only when a failure callback was supplied.
				if (savedlg != null){
					savedlg.dismiss();
				}
			}
			return;
		}
		else if(LoginCode.length() != 6)
		{
			if (onLoginFailed != null) {
				onLoginFailed.onFailed(LoginFailedType.LoginCodeLengthError);
				if (savedlg != null){
					savedlg.dismiss();
				}
			}
			return;
		}

		if (PhoneNumber == null || PhoneNumber.equals("")) {
			if (onLoginFailed != null) {
				onLoginFailed.onFailed(LoginFailedType.PhoneNumberError);
				if (savedlg != null){
					savedlg.dismiss();
				}
			}
			return;
		}
		JSONObject jsonObject = new JSONObject();

		JSONObject _jsonObject = new JSONObject();

		try {
			// Body shape: clientInfo holds DeviceTag, IP and OS, next to loginID and password.
			_jsonObject.put("DeviceTag", BaseActivity.getDeviceTag(context));
			_jsonObject.put("IP", BaseActivity.getWifiIp(context));
			_jsonObject.put("OS", BaseActivity.getAndroidSDKVersion());

			jsonObject.put("clientInfo", _jsonObject);
			jsonObject.put("loginID", PhoneNumber);
			jsonObject.put("password", LoginCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vjo = new VolleyJsonObject(
				GeneralMobileLogin_url, jsonObject);

		vjo.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {

				final GeneralMobileLoginResultRoot root = gson.fromJson(json,
						GeneralMobileLoginResultRoot.class);

				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						// On success the dialog is not dismissed here and is left to the caller.
						if (resultType == 1){
							if (onLoginSuccess != null){
								onLoginSuccess.onSuccess(root);
							}
						}
						else if (resultType == 3){
							if (onLoginFailed != null){
								// Passes the server's Code, not a LoginFailedType constant, as the
								// error type.
								onLoginFailed.onFailed(root.Code);

								if (savedlg != null){
									savedlg.dismiss();
								}
							}
						}
						else{
							ToolToast.showShort(root.PromptText);

							if(savedlg != null){
								savedlg.dismiss();
							}
						}
					}
				});
			}
		}, null);
	}


	/**
	 * Holds plain int constants; with no retention given, the annotation is not visible at
	 * runtime.
	 */
	@Target({ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
	public @interface LoginFailedType{
		int Unknown = 0;
		int LoginCodeError = 1;
		int LoginCodeLengthError = 2;
		int PhoneNumberError = 3;
	}

	public interface OnLoginSuccess{
		void onSuccess(GeneralMobileLoginResultRoot root);
	}

	public interface OnLoginFailed{
		void onFailed(@LoginFailedType int errorType);
	}

	public interface OnAssumeResponse{
		void onResponse(String json);
	}
}
