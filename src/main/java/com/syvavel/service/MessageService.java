/*
 * Keeps a sticky foreground service alive that listens for incoming chat messages and turns them
 * into per-user system notifications. Each start goes foreground under GRAY_SERVICE_ID, starts
 * GrayInnerService with the same id, and arms a repeating alarm whose broadcast makes WakeReceiver
 * start both services again. onDestroy asks for a new instance and re-arms the alarm. The listener
 * is registered in the constructor and removed in onDestroy. For each new message it plays
 * vibration and tone, and when chat notifications are enabled it fetches the sender's profile from
 * the server before posting. The static LastOrder counter and MyApplication's per-user message
 * objects carry state from one message to the next.
 */
package com.syvavel.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.bean.message.GeneralGetChatUserInfoRoot;
import com.syvavel.bean.message.MessageUserBean;
import com.syvavel.landclub.MainActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.VolleyJsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service {

    /**
     * Also used by the nested services and the listener, so every log line from this file shares
     * one tag.
     */
    private static final String TAG = MessageService.class.getSimpleName();

    /**
     * 服务ID
     */
    private static final int GRAY_SERVICE_ID = 0x1001;

    /**
     * 设置后台轮询的请求码，以后可以根据这个请求码取消轮询
     */
    private static final int WAKE_REQUEST_CODE = 6666;

    /**
     * Request code of the one-shot alarm set in onCreate. It differs from WAKE_REQUEST_CODE, so
     * the two broadcast PendingIntents stay distinct and neither replaces the other.
     */
    private static final int WAKE_START_REQUEST_CODE = 6667;
    /**
     * 轮询间隔 60秒
     */
    private static final int ALARM_INTERVAL = 1000 * 60;

    /**
     * Rebuilt and overwritten on every onStartCommand; it is passed to startForeground only on the
     * pre-18 branch.
     */
    private static Notification notification;

    private static final int BaseOrder = 1000;

    /**
     * Incremented once for each chat user that has no stored message object yet, so the first such
     * user gets 1001 and the second 1002. Being static, it lasts for the whole process and is not
     * reset when the service is recreated.
     */
    private static int LastOrder = BaseOrder;

    /**
     * Parses the server's chat-user-info responses in sendMessage.
     */
    private Gson gson = new Gson();

    public MessageService() {
        // Field initialisers run before a constructor body, so msgListener is already set here.
        // Each new service instance registers its own listener.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * Runs on every start request, including each one WakeReceiver makes when the alarm fires.
     * Each run rebuilds the notification, re-enters the foreground and re-arms the alarm.
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.launcher_icon);
        Intent i = new Intent(this, MainActivity.class);

        // With request code 0 and FLAG_UPDATE_CURRENT, repeated starts reuse one PendingIntent
        // rather than creating a new one each time.
        PendingIntent localPendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(localPendingIntent)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.whatsnew_start_btn));
        notification = builder.build();
        //这个标志是的Notification纯在通知管理器里
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // Both branches go foreground under GRAY_SERVICE_ID and then start GrayInnerService, which
        // reuses that id, so it must not be changed in one place only.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(GRAY_SERVICE_ID, notification);
            //这个服务的作用是用相同的NotificationId
            startService(new Intent(this, GrayInnerService.class));
        } else {
            // From API 18 the built notification is not used; an empty Notification is passed
            // under the same id.
            startForeground(GRAY_SERVICE_ID, new Notification());
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
        }
        Log.i(TAG, "MessageService.onStartCommand");
        // Re-armed on every start. The PendingIntent matches the previous one in request code and
        // intent, so AlarmManager replaces the existing alarm instead of adding a second one.
        resumeBackgroundService();

        return START_STICKY;
    }

    /**
     * First fire comes one ALARM_INTERVAL (60 s) after now, then roughly every 60 s, since inexact
     * repeating lets the system shift deliveries. RTC_WAKEUP wakes the device for each one. The
     * delivered broadcast carries GRAY_WAKE_ACTION, which is the branch in WakeReceiver that
     * restarts both services.
     */
    private void resumeBackgroundService() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, WakeReceiver.class);
        alarmIntent.setAction(WakeReceiver.GRAY_WAKE_ACTION);
        PendingIntent op = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, alarmIntent, 0);
        //开启后台定时轮询
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_INTERVAL, ALARM_INTERVAL, op);
    }

    /**
     * The service is only started, never bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "MessageService.onCreate()");

        // This intent has no action. When the one-shot alarm delivers it, WakeReceiver.onReceive
        // matches neither of its branches and only rebuilds serviceNotification.
        Intent intent = new Intent(this, WakeReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, WAKE_START_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.currentThreadTimeMillis(), pi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "MessageService.onDestroy");
        // Removed before the restart request, so this instance stops handling messages. The new
        // instance's constructor registers its own listener.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        Intent intent = new Intent(this, MessageService.class);
        startService(intent);
        resumeBackgroundService();
    }

    /**
     * 用相同的ID启动前台通知后立即停止，提高保活率
     */
    public static class GrayInnerService extends Service {
        @Override
        public void onCreate() {
            Log.i(TAG, "GrayInnerService.onCreate");
            super.onCreate();
        }

        /**
         * Entering the foreground under MessageService's id and then calling stopForeground(true)
         * removes that notification. stopSelf ends this service right away, which leads to
         * onDestroy re-arming the alarm.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.i(TAG, "GrayInnerService.onStartCommand");

            //用同一个id启动一个通知
            startForeground(GRAY_SERVICE_ID, new Notification());
            //放弃通知并停止服务
            stopForeground(true);
            stopSelf();
            return Service.START_STICKY;
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            Log.i(TAG, "GrayInnerService.onDestroy()");
            super.onDestroy();
            // Ending this short-lived service re-arms the same repeating alarm MessageService
            // uses.
            resumeBackgroundService();
        }

        /**
         * A static nested class has no outer instance, so it cannot call MessageService's private
         * method and keeps its own copy. Request code, action and flags must stay identical in
         * both copies so that either call replaces the same alarm.
         */
        private void resumeBackgroundService() {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(this, WakeReceiver.class);
            alarmIntent.setAction(WakeReceiver.GRAY_WAKE_ACTION);
            PendingIntent op = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, alarmIntent, 0);
            //开启后台定时轮询
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_INTERVAL, ALARM_INTERVAL, op);
        }
    }

    /**
     * 用来接收实时订阅的消息
     */
    private class BackgroundMessageListener implements EMMessageListener {
        /**
         * Id of the last message that passed the filter. Only this one id is remembered, so a
         * repeated id is skipped only when it directly follows the earlier copy.
         */
        private String lastMsgId = "";

        public BackgroundMessageListener() {
            Log.i(TAG, "BackgroundMessageListener()");
        }

        /**
         * 接收到新消息时调用
         */
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // Each message of a batch is handled in turn.
            for (EMMessage msg : list) {
            // Group messages are skipped whenever PreferencesUtil.isContainGroupId returns true
            // for the group id. They get no tone and no notification, and lastMsgId is left
            // unchanged.
            if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
                String gourpId = msg.getTo();
                if (PreferencesUtil.isContainGroupId(gourpId)) {
                    continue;
                }
            }

            if (msg != null && !TextUtils.equals(msg.getMsgId(), lastMsgId)) {
                //对于收到的message进行震动和铃声提示
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone(msg);
                if (MyApplication.isChatMessageNotificationFlag()) {
                    // The sender's user name is sent as the single chat user id in the server
                    // request.
                    sendMessage(msg.getUserName(), msg);
                }

                // Recorded only after handling, so the next message in the batch is compared with
                // this one.
                lastMsgId = msg.getMsgId();
            }
            }
        }

        /**
         * 接收CMD指令见
         */
        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            // This and the following callbacks only log; they change no state.
            Log.i(TAG, "onCmdMessageReceived:收到透传消息");
        }

        /**
         * 接收已读的回执
         */
        @Override
        public void onMessageReadAckReceived(List<EMMessage> list) {
            Log.i(TAG, "onMessageReadAckReceived:收到已读回执");
        }

        /**
         * 通知到达某条消息已送达，要求消息状态从未送达更新成已送达
         */
        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> list) {
            Log.i(TAG, "onMessageDeliveryAckReceived:收到已送达回执");
        }

        /**
         * 通知某条消息的状态发送变动，如消息CONTENT或者status 发生变化
         */
        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
            Log.i(TAG, "onMessageChanged:消息状态变动");
        }

        /**
         * The request code is derived from the chat user id, so with FLAG_CANCEL_CURRENT a new
         * notification cancels only the earlier PendingIntent of the same user, which it replaces.
         */
        private PendingIntent getDefalutIntent(int flags, MessageUserBean userBean, boolean flag, String groupId) {
            // Tapping the notification opens MainActivity with the sender's id, nickname and photo
            // URL. The photo URL is built from the photo path plus a fixed suffix.
            Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
            String aliyun_url = "http://img-storage.example/" +
                    userBean.getPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";

            intent.putExtra("userId", userBean.getUserId());
            intent.putExtra("nickName", userBean.getNickName());
            intent.putExtra("photo", aliyun_url);
            // flag is true for group chats. Those get groupId and jumpGroup; one-to-one chats get
            // jump instead.
            if (flag) {
                intent.putExtra("groupId", groupId);
                intent.putExtra("jumpGroup", true);
            } else {
                intent.putExtra("jump", true);
            }
            return PendingIntent.getActivity(MessageService.this, String.valueOf(userBean.getChatUserId()).hashCode(), intent, flags);
        }

        /**
         * Sends {session, chatUserIds:[id]} to the chat-user-info endpoint and posts the
         * notification from the asynchronous response. A JSONException is only printed, and the
         * request is still sent with whatever fields were added before it.
         */
        private void sendMessage(final String id, final EMMessage msg) {
            String strUrl = PreferencesUtil.getServiceUrl() + "GeneralMobile/GeneralMobileService.svc/GeneralGetChatUserInfo";
            JSONObject jo = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(id);
                jo.put("session", PreferencesUtil.getUserSession());
                jo.put("chatUserIds", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyJsonObject volleyJsonObject = new VolleyJsonObject(strUrl, jo);
            volleyJsonObject.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String json) {
                    // ServerResultValidate decides, from the parsed result, whether run is
                    // invoked. Inside run, resultType is not consulted; IsSuccess and a non-empty
                    // list are checked directly.
                    final GeneralGetChatUserInfoRoot root = gson.fromJson(json, GeneralGetChatUserInfoRoot.class);
                    int result = ServerResultValidate.resultValid(root);
                    ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                        @Override
                        public void run(int resultType) {
                            if (root.IsSuccess && root.getChatUserInfoMobileList() != null &&
                                    root.getChatUserInfoMobileList().size() != 0) {
                                // Only the first user of the returned list is used.
                                MessageUserBean userBean = root.getChatUserInfoMobileList().get(0);
                                if (userBean != null) {
                                    MyApplication.ChatMessageObject messageObj = null;
                                    // A user's first message creates an object with count 1 under
                                    // the next LastOrder value; later messages add 1 to its count.
                                    // So three messages from one user give counts 1, 2 and 3, and
                                    // the third shows "[3条]".
                                    if (!MyApplication.chatUserHasMessage(userBean.getChatUserId())) {
                                        LastOrder++;
                                        MyApplication.ChatMessageObject chatObj = new MyApplication.ChatMessageObject(LastOrder, 1);
                                        messageObj = MyApplication.putChatUserMessage(userBean.getChatUserId(), chatObj);
                                    } else {
                                        messageObj = MyApplication.getChatUserMessage(userBean.getChatUserId());
                                        if (messageObj != null) {
                                            messageObj.setMessageCount(messageObj.getMessageCount() + 1);
                                        }
                                    }
                                    if (messageObj != null) {
                                        boolean falg = false;
                                        if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
                                            falg = true;
                                        }
                                        if (falg) {
                                            // In group chats the displayed name becomes the group
                                            // name looked up by the message's target id. If that
                                            // id is missing from the map, the name is null.
                                            String groupValue = MyApplication.getInstance().getGroupNameMap().get(msg.getTo());
                                            userBean.setNickName(groupValue);

                                        }

                                        final CharSequence msgName;
                                        final String title;
                                        // A missing SystemMsgCategory attribute defaults to 1002
                                        // and is shown as text. 1000 gives the image wording, 1001
                                        // the voice wording, and any other value the generic
                                        // wording. For example, a second text message with
                                        // ChatTextMsg "hi" shows "[2条]hi".
                                        final int msgType = msg.getIntAttribute("SystemMsgCategory", 1002);
                                        if (msgType == 1002) {
                                            msgName = "[" + messageObj.getMessageCount() + "条]" + msg.getStringAttribute("ChatTextMsg", "一段消息");
                                            title = userBean.getNickName() + "发来了一段消息";
                                        } else if (msgType == 1000) {
                                            msgName = "[" + messageObj.getMessageCount() + "张]" + "[图片]";
                                            title = userBean.getNickName() + "发来了一个图片";
                                        } else if (msgType == 1001) {
                                            msgName = "[" + messageObj.getMessageCount() + "条]" + "[语音]";
                                            title = userBean.getNickName() + "发来了一个语音";
                                        } else {
                                            msgName = "[" + messageObj.getMessageCount() + "条]" + "消息";
                                            title = userBean.getNickName() + "发来了一段消息";
                                        }
                                        // A new bitmap is decoded for each notification and
                                        // recycled in the finally block once notify has run or
                                        // failed.
                                        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                                        try {
                                            final NotificationManager mNotificationManager =
                                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            final NotificationCompat.Builder mBuilder =
                                                    new NotificationCompat.Builder(MessageService.this);
                                            mBuilder.setContentTitle(userBean.getNickName())
                                                    .setContentText(EaseSmileUtils.getSmiledText(MessageService.this, msgName))
                                                    .setContentIntent(getDefalutIntent(PendingIntent.FLAG_CANCEL_CURRENT, userBean, falg, msg.getTo()))
                                                    .setLargeIcon(largeIcon).setTicker(title)
                                                    .setWhen(System.currentTimeMillis())
                                                    .setPriority(Notification.PRIORITY_DEFAULT)
                                                    .setAutoCancel(true)
                                                    .setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
                                                    .setSmallIcon(R.drawable.jpush_notification_icon);
                                            // The id comes from the message object's
                                            // getChatUserId(), so a later post with the same value
                                            // replaces the earlier notification and shows the
                                            // updated count.
                                            mNotificationManager.notify(messageObj.getChatUserId(), mBuilder.build());
                                        } finally {
                                            if (largeIcon != null) {
                                                largeIcon.recycle();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Field initialisers run before the constructor body, so this is set before the constructor
     * registers it.
     */
    private BackgroundMessageListener msgListener = new BackgroundMessageListener();
}
