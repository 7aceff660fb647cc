package com.syvavel.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.syvavel.landclub.fitnessrecords.FitnessRecord;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlace;
import com.syvavel.landclub.personalbean.FileRecord;
import com.syvavel.landclub.personalbean.FileRecord_AddRoot;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * State shared between screens, the current time in the forms the screens compare with, and the
 * registration of an uploaded file's record.
 */
public class PublicWay {

	/** Album and picture screens, finished together when a post or upload is done. */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/** The appointment (or member) whose fitness record is being edited. */
	public static String AppointmentID;

	/** The record the pictures being uploaded belong to. */
	public static String FileRecord_FileListRelateID;

	/** Today's fitness record of AppointmentID. */
	public static FitnessRecord fitnessRecord;

	/** The record's places, by place ID. */
	public static Map<String, FitnessRecordPlace> placeMap = new HashMap<String, FitnessRecordPlace>();

	/** True when the picture being set is the head icon, false for the background. */
	public static boolean isIcon;

	private static uploadResult uploadResultListener;

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** Today as "yyyy-MM-dd". */
	public static String getdate() {
		return now("yyyy-MM-dd");
	}

	/** The current hour as "HH" (24-hour). */
	public static String getHourTime() {
		return now("HH");
	}

	/** Now as "yyyy-MM-dd HH:mm:ss" (24-hour). */
	public static String get24Time() {
		return now("yyyy-MM-dd HH:mm:ss");
	}

	/** The date folder of a stored file's key, e.g. "2024/05/17/". */
	public static String getNamePicDate() {
		return now("yyyy/MM/dd/");
	}

	/**
	 * The time left from now to end, both "yyyy-MM-dd HH:mm:ss": "N天N小时N分钟", dropping
	 * leading zero parts; "" when end has passed or a time does not parse.
	 */
	public static String getMaxTimeDifference(String now, String end) {
		Date from = DateUtil.strToTime(now);
		Date to = DateUtil.strToTime(end);
		if (from == null || to == null || !to.after(from)) {
			return "";
		}
		long minutes = (to.getTime() - from.getTime()) / 60000L;
		long days = minutes / (24 * 60);
		long hours = minutes / 60 % 24;
		long mins = minutes % 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		sb.append(mins).append("分钟");
		return sb.toString();
	}

	/**
	 * The length from begin to end, e.g. "60分钟"; "" when a time does not parse.
	 */
	public static String getTimeDuration(String begin, String end) {
		Date from = DateUtil.strToTime(begin);
		Date to = DateUtil.strToTime(end);
		if (from == null || to == null) {
			return "";
		}
		return Math.max(0, (to.getTime() - from.getTime()) / 60000L) + "分钟";
	}

	/** Makes the folder and its parents if missing. */
	public static void CreateFiles(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** The screen told when uploadFile has registered a record. */
	public static void InitInterface(uploadResult listener) {
		uploadResultListener = listener;
	}

	/**
	 * Registers an uploaded file's record with the server under relateId. On success the
	 * registered screen's newAddOK(true) runs; a refusal shows the server's prompt.
	 */
	public static void uploadFile(Context context, String url, String relateId, FileRecord f) {
		final Gson gson = new Gson();
		JSONObject jsonObject = new JSONObject();
		JSONObject addRequest = new JSONObject();
		try {
			addRequest.put("FileRecord", new JSONObject(gson.toJson(f)));
			addRequest.put("RelateId", relateId);
			jsonObject.put("visitSession", PreferencesUtil.getUserSession());
			jsonObject.put("addRequest", addRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new VolleyJsonObject(url, jsonObject).initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final FileRecord_AddRoot root = gson.fromJson(json, FileRecord_AddRoot.class);
				ServerResultValidate.identityVerification(ServerResultValidate.resultValid(root),
						new ServerResultValidate.ResultRunnable() {
							@Override
							public void run(int resultType) {
								if (resultType == 1) {
									if (uploadResultListener != null) {
										uploadResultListener.newAddOK(true);
									}
								} else {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
			}
		});
	}

	/**
	 * A screen that uploads files: upLoadOK when a file is stored (type names which),
	 * newAddOK when its record is registered.
	 */
	public interface uploadResult {
		void upLoadOK(boolean ok, String type);

		void newAddOK(boolean ok);
	}
}
