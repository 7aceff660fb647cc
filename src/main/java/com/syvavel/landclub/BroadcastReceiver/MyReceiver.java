/*
 * Handles JPush broadcasts: each delivery first starts MessageService, then branches on the intent
 * action. Custom messages are forwarded as a local broadcast while MainActivity is in the
 * foreground. Incoming notifications are cancelled and posted again through the
 * NotificationManager, with a tap target built from the push's extra JSON. Opened notifications
 * start SystemMessageActivity, and the other actions are only logged. getDefalutIntent maps the
 * extra's SystemMsgCategory to MainActivity extras, sendMessage wraps that PendingIntent in a
 * notification, and printBundle only formats the extras for the debug log.
 */
package com.syvavel.landclub.BroadcastReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.activity.message.SystemMessageActivity;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.landclub.MainActivity;
import com.syvavel.landclub.R;
import com.syvavel.service.MessageService;
import com.syvavel.utils.ExampleUtil;
import com.syvavel.utils.PreferencesUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 *
 */
 public class MyReceiver extends BroadcastReceiver {
 	private static final String TAG = "JPush";

 	/**
 	 * Looked up from the first Context seen in onReceive and reused by later broadcasts;
 	 * sendMessage relies on onReceive having set it first.
 	 */
 	private NotificationManager mNotificationManager;

 	public MyReceiver() {
 		Log.i(TAG, "MyReceiver()");
 	}

 	@Override
 	public void onReceive(Context context, Intent intent) {
 		if (mNotificationManager == null) {
 			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
 		}

 		// printBundle and every action branch below read this bundle without a null check, so they
 		// expect extras to be present.
 		Bundle bundle = intent.getExtras();
 		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

 		// 启动消息服务
 		context.startService(new Intent(context, MessageService.class));

 		// Only logs the registration id; nothing stores it here.
 		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
 			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
 			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
 		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
 			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
 			processCustomMessage(context, bundle);

 		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
 			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
 			// This is the id of the notification JPush already showed. Cancelling it leaves only
 			// the copy posted by sendMessage, whose tap target carries the category-based routing.
 			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
 			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
 			mNotificationManager.cancel(notifactionId);
 			// Stays null when the extra string is not valid JSON; getDefalutIntent then routes
 			// with an empty object and returns a plain MainActivity intent.
 			JSONObject json = null;
 			try {
 				json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
 			} catch (JSONException e1) {
 				e1.printStackTrace();
 			}
 			// A missing title or alert becomes an empty string, so the builder always gets text.
 			sendMessage(context, bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE, ""), bundle.getString(JPushInterface.EXTRA_ALERT, ""), json);

 		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

 			try {
 				// The parsed JSON is not read. Parsing only decides whether the activity starts,
 				// because a JSONException skips startActivity.
 				JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
 				// 跳转到系统消息
 				Intent it = new Intent(context, SystemMessageActivity.class);
 				if (it != null && context != null) {
 					// NEW_TASK is needed because a receiver's Context is not an Activity.
 					// CLEAR_TOP closes whatever sits above an existing SystemMessageActivity in
 					// its task.
 					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
 					context.startActivity(it);
 				}
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}

 		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
 			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

 		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
 			// Defaults to false when the extra is absent.
 			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
 			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
 		} else {
 			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
 		}
 	}

 	/**
 	 * Builds the tap target for a reposted notification. It always opens MainActivity, adding a
 	 * jumpTo flag and an id extra chosen by SystemMsgCategory. For example,
 	 * {"SystemMsgCategory":15,"SystemMsgRelateID":"x9"} gives jumpToImageDynamicActivity=true,
 	 * type=ResponseDynamic.ImageText and dynamicID="x9". Categories without a case, such as 1 or
 	 * 19 to 22, add no extras.
 	 */
 	public PendingIntent getDefalutIntent(Context context, int flags, JSONObject json) {
 		String id = "";
 		// A null argument becomes an empty object, so the lookups below still run.
 		if (json == null) {
 			json = new JSONObject();
 		}
 		// getString throws when the key is absent. The catch leaves id as the empty string, which
 		// is then put into whichever id extra the category uses.
 		try {
 			id = json.getString("SystemMsgRelateID");
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		Intent intent = new Intent(context, MainActivity.class);
 		// optInt yields 0 for a missing or non-numeric value, and 0 matches no case.
 		int forwordType = json.optInt("SystemMsgCategory");
 		switch (forwordType) {
 		// Both role branches add the same extras, so coach and member accounts get the same
 		// target.
 		case 2://约课（被动）
 			if (PreferencesUtil.isCoachRole()) {
 				intent.putExtra("jumpToOpenCourseForJoinActivity", true);
 				intent.putExtra("startID", id);
 			} else {
 				intent.putExtra("jumpToOpenCourseForJoinActivity", true);
 				intent.putExtra("startID", id);
 			}
 			break;
 		case 3://预约课程的确认和拒绝(主动)
 			intent.putExtra("jumpToApptSelectApptMyDetailActivity", true);
 			intent.putExtra("coachApptID", id);
 			break;
 		case 4://预约课程的确认和拒绝（被动）
 			intent.putExtra("jumpToApptSelectApptMyDetailActivity", true);
 			intent.putExtra("coachApptID", id);
 			break;
 		case 5://约球（主动）
 			intent.putExtra("jumpToUserJointActivity", true);
 			break;
 		case 6://约球（被动）
 			intent.putExtra("jumpToUserJointActivity", true);
 			break;
 		case 7://加入活动（主动）
 			intent.putExtra("jumpToUserJointActivity", true);
 			break;
 		case 8://加入活动（被动）
 			intent.putExtra("jumpToUserJointActivity", true);
 			break;
 		case 9://转约（同意）
 			intent.putExtra("jumpToAddCourseActivity", true);
 			intent.putExtra("courseId", id);
 			intent.putExtra("isModify", true);
 			break;
 		case 10://转约（拒绝）
 			intent.putExtra("jumpToAddCourseActivity", true);
 			intent.putExtra("courseId", id);
 			intent.putExtra("isModify", true);
 			break;
 		case 11://约课取消（教练）
 			intent.putExtra("jumpToOpenCourseForJoinActivity", true);
 			intent.putExtra("startID", id);
 			break;
 		case 12://约课取消（学员）
 			intent.putExtra("jumpToOpenCourseForJoinActivity", true);
 			intent.putExtra("startID", id);
 			break;
 		// The pairs 13/14, 15/16 and 17/18 each map to the same target and type; they differ only
 		// in category number.
 		case 13://说消息（点赞、评论）
 			intent.putExtra("jumpToCommentActivity", true);
 			intent.putExtra("ArticleId", id);
 			intent.putExtra("type", ResponseDynamic.SayNews);
 			break;
 		case 14://说消息（点赞、评论）
 			intent.putExtra("jumpToCommentActivity", true);
 			intent.putExtra("ArticleId", id);
 			intent.putExtra("type", ResponseDynamic.SayNews);
 			break;
 		case 15://图文动态（点赞、评论）
 			intent.putExtra("jumpToImageDynamicActivity", true);
 			intent.putExtra("type", ResponseDynamic.ImageText);
 			intent.putExtra("dynamicID", id);
 			break;
 		case 16://图文动态（点赞、评论）
 			intent.putExtra("jumpToImageDynamicActivity", true);
 			intent.putExtra("type", ResponseDynamic.ImageText);
 			intent.putExtra("dynamicID", id);
 			break;
 		case 17://文章（点赞、评论）
 			intent.putExtra("jumpToCommentActivity", true);
 			intent.putExtra("ArticleId", id);
 			intent.putExtra("type", ResponseDynamic.Article);
 			break;
 		case 18://文章（点赞、评论）
 			intent.putExtra("jumpToCommentActivity", true);
 			intent.putExtra("ArticleId", id);
 			intent.putExtra("type", ResponseDynamic.Article);
 			break;
 		case 23://直接转会籍（未加入中心转会籍）
 			intent.putExtra("jumpToMainActivity", true);
 			intent.putExtra("intentIndex", 4);
 			break;
 		case 24://课前提醒
 			intent.putExtra("jumpToApptSelectApptMyDetailActivity", true);
 			intent.putExtra("coachApptID", id);
 			break;
 		case 25://我关注的会员预约约课提醒

 			intent.putExtra("jumpToFRDetailActivity", true);// 跳转到会员关注详情页
 			intent.putExtra("recordID", id);
 			break;

 		case 26://月绩效表（教练）：当月教练预约课未填写授课内容条数提醒
 			intent.putExtra("jumpToFSPlanActivity", true);
 			intent.putExtra("type", 2);
 			break;
 		case 27://私教预约课(已确认)，学员打过签到
 			intent.putExtra("jumpToApptSelectApptMyDetailActivity", true);
 			intent.putExtra("coachApptID", id);
 			break;

 		case 28://自有学员上完私教课密集排定别得课程提醒两天后
 			intent.putExtra("jumpToApptSelectApptMyDetailActivity", true);
 			intent.putExtra("coachApptID", id);
 			break;

 		case 29://麦时开课（邀请）（普通教练）
 			intent.putExtra("jumpToOpenCourseForCoachActivity", true);
 			intent.putExtra("startID", id);
 			break;
 		case 30://麦时开课人数（默认）（普通教练）
 			intent.putExtra("jumpToOpenCourseForCoachActivity", true);
 			intent.putExtra("startID", id);
 			break;
 		case 31://麦时开课人数（2人开课及以上）（普通教练）
 			intent.putExtra("jumpToOpenCourseForCoachActivity", true);
 			intent.putExtra("startID", id);
 			break;
 		case 32:
 			intent.putExtra("jumpToAddCourseActivity", true);
 			intent.putExtra("courseId", id);
 			intent.putExtra("isModify", true);
 			break;
 		}
 		// The current time, truncated to int, is used as the request code. This gives each call
 		// its own PendingIntent, so one notification's extras do not replace another's.
 		return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, flags);
 	}

 	/**
 	 * 向系统发送推送消息
 	 * 
 	 * @param context
 	 * @param title
 	 * @param content
 	 * @param json
 	 */
 	public void sendMessage(Context context, String title, String content, JSONObject json) {
 		// The launcher bitmap is decoded for each notification and recycled in the finally block
 		// after notify.
 		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
 		try {
 			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
 			// The content text goes through EaseSmileUtils.getSmiledText, while the ticker uses
 			// the raw content. Auto-cancel removes the notification once it is tapped.
 			mBuilder.setContentTitle(title).setContentText(EaseSmileUtils.getSmiledText(context, content)).setContentIntent(getDefalutIntent(context, Notification.FLAG_AUTO_CANCEL, json)).setLargeIcon(icon).setTicker(content).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.jpush_notification_icon);
 			// A time-based id lets notifications stack instead of replacing each other, unless two
 			// are posted in the same millisecond.
 			int notifyId = (int) System.currentTimeMillis();
 			mNotificationManager.notify(notifyId, mBuilder.build());
 		} finally {
 			if (icon != null)
 				icon.recycle();
 		}
 	}

 	// 打印所有的 intent extra 数据
 	private static String printBundle(Bundle bundle) {
 		// Renders one line per extra. The notification id is read as an int and the connection
 		// flag as a boolean, since getString would return null for them. An EXTRA_EXTRA value is
 		// expanded into one line per top-level JSON key; for example, {"a":1,"b":"x"} yields "[a -
 		// 1]" and "[b - x]".
 		StringBuilder sb = new StringBuilder();
 		for (String key : bundle.keySet()) {
 			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
 				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
 			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
 				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
 			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
 				// An empty extra string is logged and left out of the output.
 				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
 					Log.i(TAG, "This message has no Extra data");
 					continue;
 				}

 				try {
 					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
 					Iterator<String> it = json.keys();

 					while (it.hasNext()) {
 						String myKey = it.next().toString();
 						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
 					}
 				} catch (JSONException e) {
 					// Malformed JSON only logs an error, and no line is added for this key.
 					Log.e(TAG, "Get message extra JSON error!");
 				}

 			} else {
 				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
 			}
 		}
 		return sb.toString();
 	}

 	// send msg to MainActivity
 	private void processCustomMessage(Context context, Bundle bundle) {
 		// Custom messages are dropped unless MainActivity reports itself in the foreground;
 		// nothing is kept for later.
 		if (MainActivity.isForeground) {
 			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
 			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
 			// Sent as an implicit broadcast carrying the raw message and, when usable, the raw
 			// extras string.
 			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
 			msgIntent.putExtra("message", message);
 			if (!ExampleUtil.isEmpty(extras)) {
 				try {
 					JSONObject extraJson = new JSONObject(extras);
 					// The extras are attached only when they parse as a JSON object with at least
 					// one key. "{}" or malformed text leaves them out, and the parse error is
 					// ignored.
 					if (extraJson != null && extraJson.length() > 0) {
 						msgIntent.putExtra("extras", extras);
 					}
 				} catch (JSONException e) {
 				}

 			}
 			context.sendBroadcast(msgIntent);
 		}
 	}
 }
