/*
 * Application subclass whose onCreate stores the static context and instance, builds the shared
 * Volley queue, and configures the image loader and ToolNetwork. It then starts the chat SDK and
 * JPush. The static getters return null until onCreate has run, so helpers that call getInstance()
 * depend on it. It also keeps static chat-notification state keyed by chat user ID, and a stack of
 * weak activity references that removeToTop and removeAll walk to finish screens.
 */
package com.syvavel.utils;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.syvavel.fragment.chat.domain.EmojiconExampleGroupData;
import com.syvavel.landclub.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class MyApplication extends MultiDexApplication {
    private static final String TAG = "JPush";

    private Gson gson = new Gson();

    //< groupId, groupName >
    public Map<String, String> groupNameMap = new HashMap<>();;

    public Map<String, String> getGroupNameMap() {
        return groupNameMap;
    }

    //<chatUserId, messageCount>
    private static boolean ChatMessageNotificationFlag = true;
    /**
     * Static and final, so entries outlive any single activity and the null checks below always
     * pass; as a HashMap it keeps no insertion order.
     */
    private static final Map<String, ChatMessageObject> chatUserNotificationOrderMap = new HashMap<>();

    public static boolean isChatMessageNotificationFlag() {
        return ChatMessageNotificationFlag;
    }

    public static void setChatMessageNotificationFlag(boolean chatMessageNotificationFlag) {
        ChatMessageNotificationFlag = chatMessageNotificationFlag;
    }

    /**
     * Logs every stored key before the lookup, so each call makes a pass over the whole map.
     */
    public static boolean chatUserHasMessage(String chatUserId) {
        boolean result = false;
        if (chatUserNotificationOrderMap != null) {
            for(Map.Entry<String, ChatMessageObject> obj : chatUserNotificationOrderMap.entrySet()) {
                Log.i(TAG, "WakeReceiver:" + obj.getKey());
            }

            result = chatUserNotificationOrderMap.containsKey(chatUserId);
        }

        return result;
    }

    /**
     * A second put for the same ID replaces the earlier object; the stored object is handed back
     * to the caller.
     */
    public static ChatMessageObject putChatUserMessage(String chatUserId, ChatMessageObject obj) {
        if (chatUserNotificationOrderMap != null) {
            chatUserNotificationOrderMap.put(chatUserId, obj);
        }
        else {
            obj = null;
        }

        return obj;
    }

    public static ChatMessageObject getChatUserMessage(String chatUserId) {
        ChatMessageObject result = null;
        if (chatUserNotificationOrderMap != null) {
            if (chatUserNotificationOrderMap.containsKey(chatUserId)) {
                result = (ChatMessageObject)chatUserNotificationOrderMap.get(chatUserId);
            }
        }

        return result;
    }

    /**
     * The dialog ID lands in the object's chatUserId field, because the constructor takes the ID
     * first and the count second.
     */
    public static ChatMessageObject createChatUserMessageObject(int dialogId, int messageCount) {
        return new ChatMessageObject(dialogId, messageCount);
    }

    /**
     * Index 0 is the first activity pushed. Entries are weak, so a reference may be cleared once
     * its activity is collected, and the loops below skip those.
     */
    private final Stack<WeakReference<Activity>> activitys = new Stack<>();
    private static MyApplication instance;
    private static Context context;
    private static RequestQueue queues;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything later that reads getContextObject() or getInstance() finds
        // them set.
        context = getApplicationContext();
        instance = this;
        HurlStackExtends stackExtends = new HurlStackExtends();
        queues = Volley.newRequestQueue(getApplicationContext(), stackExtends);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pictures_no)
                .showImageOnFail(R.drawable.pictures_no).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Disk cache capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files; writeDebugLogs
        // turns on the loader's logging.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(
                defaultOptions).discCacheSize(50 * 1024 * 1024).discCacheFileCount(
                100).writeDebugLogs().build();

        ImageLoader.getInstance().init(configuration);

        ToolNetwork.getInstance().init(getApplicationContext());

        // Both SDK inits share one try with an empty catch: if initEm throws, initJPush never runs
        // and nothing is logged.
        try{
            //初始化环信SDK
            initEm();
            //初始化极光推送
            initJPush();
        }catch (Exception e){
        }
    }

    private void initJPush() {
        Context context = getApplicationContext();
        JPushInterface.init(context);
        JPushInterface.setDebugMode(false);
        // Calling stopPush then resumePush leaves push resumed, whatever state it was in before.
        JPushInterface.stopPush(context);
        JPushInterface.resumePush(context);
        String rid = JPushInterface.getRegistrationID(getApplicationContext());
        Log.d(TAG, "JPushInterface.RegistrationId:"+rid);
    }

    public void initEm() {
        EMOptions options = new EMOptions();
        EaseUI.getInstance().init(getApplicationContext(),options);

        //设置表情扩展
        EaseUI.getInstance().setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {
            @Override
            public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
                // Scans the example group linearly on every lookup and returns null when no
                // identity code matches.
                EaseEmojiconGroupEntity data = EmojiconExampleGroupData.getData();
                for(EaseEmojicon emojicon : data.getEmojiconList()){
                    if(emojicon.getIdentityCode().equals(emojiconIdentityCode)){
                        return emojicon;
                    }
                }
                return null;
            }

            @Override
            public Map<String, Object> getTextEmojiconMapping() {
                return null;
            }
        });

        //debug mode
        EMClient.getInstance().setDebugMode(false);
    }



    /**
     * Non-static inner class whose connection comes straight from URL.openConnection, with no
     * extra setup.
     */
    public class HurlStackExtends extends HurlStack {
        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            return (HttpURLConnection) url.openConnection();
        }
    }

    public static Context getContextObject() {
        return context;
    }

    public static RequestQueue getHttpQueues() {
        return queues;
    }

    public void addActivity(WeakReference<Activity> task) {
        activitys.push(task);
    }

    /**
     * Stack.remove(Object) relies on equals, which WeakReference does not override, so only the
     * very reference object that was pushed is removed.
     */
    public void removeTask(WeakReference<Activity> task) {
        activitys.remove(task);
    }

    /**
     * Indexes at or past the size are ignored; a negative index is not checked and makes
     * Vector.remove throw.
     */
    public void removeTask(int taskIndex) {
        if (activitys.size() > taskIndex) {
            activitys.remove(taskIndex);
        }
    }

    /**
     * Finishes activities from the top down to index 1, leaving the bottom one running; for
     * example, with 4 entries it finishes indices 3, 2 and 1. Entries stay on the stack after
     * finishing.
     */
    public void removeToTop() {
        for (int i = activitys.size() - 1; i >= 1; i--) {
            Activity activity = activitys.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void removeAll() {
        // Loop over the stack elements
        for (WeakReference<Activity> task : activitys) {
            if (task.get() != null && !task.get().isFinishing())
                task.get().finish();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Plain holder of a chat user ID and a message count, stored in the static map above.
     */
    public static class ChatMessageObject {
        private int messageCount;
        private int chatUserId;

        public ChatMessageObject(int id, int count) {
            chatUserId = id;
            messageCount = count;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }

        public int getChatUserId() {
            return chatUserId;
        }

        public void setChatUserId(int chatUserId) {
            this.chatUserId = chatUserId;
        }
    }
}
