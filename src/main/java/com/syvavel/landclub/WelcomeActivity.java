/*
 * Splash screen that starts background work and, two seconds after creation, opens MainActivity
 * and finishes. On create it posts an upgrade check whose BaseUri can replace the stored service
 * URL, and it clears SearchCoachActivity's static filter state. If a user session is stored, it
 * also requests the member and/or coach profile and the AliYun info. The profile callbacks store
 * the result in SavedData.LoginResultRoot, apply the ban-speech flag and log into EMClient with
 * the stored chat password and the profile nickname.
 */
package com.syvavel.landclub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syvavel.activity.jointcoach.SearchCoachActivity;
import com.syvavel.bean.GeneralUpgrade;
import com.syvavel.landclub.loginbean.GeneralMobileLoginResultRoot;
import com.syvavel.landclub.personalbean.Coach_SelectRoot;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.UrlUtil;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	/**
	 * Held so the anonymous AliYun callback can pass this activity to SavedData.
	 */
	Context context = this;
	private Gson gson = new Gson();

	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered through a WeakReference, so the application's list does not by itself keep
		// this activity alive.
		MyApplication.getInstance().addActivity(new WeakReference<>(this));
		view = View.inflate(this, R.layout.welcome, null);
		setContentView(view);

		// 检查服务端版本信息
		checkService();
		// 设置SearchCoachActivity

		SetSearchCoachActivityState();

		JSONObject SessionJson = PreferencesUtil.getUserSession();
		// A stored session gates all profile requests; without one, only the upgrade check and the
		// timed redirect run.
		if (SessionJson != null && !TextUtils.isEmpty(SessionJson.toString())) {
			// The two checks are independent, so an account passing both sends both requests, and
			// each successful callback calls loginEM.
			if (PreferencesUtil.isValidUser()) {
				getUser_2();
			}
			if (PreferencesUtil.isCoachRole()) {
				getCoach();
			}
			// The response text is saved unchanged under SavedData.AliYun.
			requestAliYunInfo(this, SessionJson.toString(), new OnAssumeResponse() {
				@Override
				public void onResponse(String response) {
					SavedData.saveInfo(context, SavedData.AliYun, response);
				}
			});
		}

		// The delay runs on a plain thread. Its message goes to handler, which was created on the
		// main thread, so startMainActivity runs there.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// If the sleep is interrupted, no message is sent and this thread never starts
					// MainActivity.
					Thread.sleep(2 * 1000);
					handler.sendEmptyMessage(0);

				} catch (InterruptedException e) {

					e.printStackTrace();

				}

			}
		}).start();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			startMainActivity();

		}
	};

	/**
	 * Logs into the chat client with the user id, stripped of hyphens, as username and the stored
	 * chat password. A missing password clears the stored session instead. On success it loads all
	 * local groups and conversations and sets the given nickname; progress and errors are ignored.
	 */
	public void loginEM(final String nickName) {
		String Usertype = PreferencesUtil.getPreference("userhuanxinpasswordtype", "userhuanxinpasswordkey");

		if (!TextUtils.isEmpty(Usertype)) {
			EMClient.getInstance().login(PreferencesUtil.getUserId().replace("-", ""), Usertype, new EMCallBack() {

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String error) {

				}

				@Override
				public void onSuccess() {

					// 加载所有本地群和会话
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();

					EMClient.getInstance().updateCurrentUserNick(nickName);

				}
			});

		} else {
			PreferencesUtil.clearUserSession();
		}
	}

	/**
	 * 设置SearchCoachActivity状态为空
	 */
	private void SetSearchCoachActivityState() {

		// Nulling these statics drops filter choices kept from an earlier use of
		// SearchCoachActivity.
		SearchCoachActivity.b_timeWays = null;
		SearchCoachActivity.b_sexs = null;
		SearchCoachActivity.b_PayWays = null;
		SearchCoachActivity.b_secrecyWays = null;
		SearchCoachActivity.b_CoachList = null;
		SearchCoachActivity.b_AimList = null;
		SearchCoachActivity.b_placeList = null;
		SearchCoachActivity.selectedConditions = null;
	}

	public void getCoach() {
		// Built from the stored service URL when this method runs, so it sees a BaseUri saved by
		// getServiceVersion only if that response was handled first.
		String Coach_Select_url = PreferencesUtil.getServiceUrl() + "CoachMobile/CoachMobileService.svc/Coach_Select";

		JSONObject js = new JSONObject();
		try {
			js.put("coachId", PreferencesUtil.getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(Coach_Select_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String josnObject) {
				final Coach_SelectRoot root = gson.fromJson(josnObject, Coach_SelectRoot.class);
				// The outcome of resultValid is passed to identityVerification, and the callback
				// proceeds only when it receives 1.
				int rest = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(rest, new ServerResultValidate.ResultRunnable() {

					@Override
					public void run(int result) {
						if (result == 1) {
							// A new root holds only the coach and replaces any root stored by
							// UserDate.
							SavedData.LoginResultRoot = new GeneralMobileLoginResultRoot();
							SavedData.LoginResultRoot.setCoach(root.getCoach());
							PreferencesUtil.banSpeech(root.getCoach().isBanSpeech());
							String name = SavedData.LoginResultRoot.getCoach().getNickName();
							loginEM(name);

						}
					}
				});

			}
		});

	}

	public void getUser_2() {
		String AssociatorSelect_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelect";

		UserDate(AssociatorSelect_url);
	}

	/**
	 * Posts the stored session JSON to url. On success it stores the whole response as
	 * LoginResultRoot and logs into chat with the member nickname.
	 */
	public void UserDate(String url) {

		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String josnObject) {

				final GeneralMobileLoginResultRoot root = gson.fromJson(josnObject, GeneralMobileLoginResultRoot.class);
				ServerResultValidate.resultValid(root);
				// Unlike getCoach, the value from resultValid is not passed on here; the constant
				// 1 is passed, and the IsSuccess check below decides whether anything is stored.
				ServerResultValidate.identityVerification(1, new ServerResultValidate.ResultRunnable() {

					@Override
					public void run(int result) {
						if (result == 1) {

							if (root != null && root.IsSuccess) {
								SavedData.LoginResultRoot = root;

								PreferencesUtil.banSpeech(root.getAssociator().isBanSpeech());

								String name = SavedData.LoginResultRoot.getAssociator().getNickName();
								loginEM(name);

							}
						}
					}
				});

			}
		});
	}

	/**
	 * finish() removes the splash from the back stack. The fade transition is set right after
	 * startActivity and finish so it applies to this switch.
	 */
	private void startMainActivity() {
		Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// JPush is notified on every pause, before the framework call, and on every resume, after
		// it.
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	private void checkService() {
		// App version name and code plus the OS version form the upgrade query.
		int versionCode = SysEnv.getVersionCode();
		String versionName = SysEnv.getVersion();
		String systemVersion = SysEnv.OS_VERSION;
		String system = "Android";
		JSONObject obj = new JSONObject();
		try {
			obj.put("version", versionName);
			obj.put("versionCode", versionCode);
			obj.put("systemVersion", systemVersion);
			obj.put("system", system);
			getServiceVersion(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getServiceVersion(final JSONObject obj) throws JSONException {
		// Uses the fixed UrlUtil.ServiceUrl rather than the stored service URL, so this call does
		// not depend on one having been saved.
		String url = UrlUtil.ServiceUrl + "GeneralMobile/GeneralMobileService.svc/General_Upgrade";
		JSONObject jb = new JSONObject();
		// The query travels as a JSON string inside the queryParamater field, not as a nested
		// object.
		jb.put("queryParamater", obj.toString());
		VolleyJsonObject vj = new VolleyJsonObject(url, jb);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String josnObject) {

				final GeneralUpgrade root = gson.fromJson(josnObject, GeneralUpgrade.class);

				if (root.IsSuccess) {
					// The old cached upgrade entry is cleared before the new one is saved. An
					// empty BaseUri keeps the current service URL.
					PreferencesUtil.clearPreference(MyApplication.getInstance(), "serviceVerionType", "serviceVerionKey");
					PreferencesUtil.savePreference("serviceVerionType", "serviceVerionKey", GeneralUpgrade.toString(root));
					if (!TextUtils.isEmpty(root.getBaseUri())) {
						PreferencesUtil.putServiceUrl(root.getBaseUri());
					}
				}

			}
		}, null);
	}
}
