// Stand-in for the Easemob UI kit's EaseUI: starts the chat client, keeps the emoji info provider
// and gives the notifier that vibrates and plays the notification tone for a new message.
package com.hyphenate.easeui.controller;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.Map;

public class EaseUI {
    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        Map<String, Object> getTextEmojiconMapping();
    }

    /** Vibrates and plays the notification tone for a new message, at most once a second. */
    public class EaseNotifier {
        private long lastNotifyTime;

        public synchronized void vibrateAndPlayTone(EMMessage message) {
            if (appContext == null || message == null
                    || (message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser()))
                    || System.currentTimeMillis() - lastNotifyTime < 1000) {
                return;
            }
            lastNotifyTime = System.currentTimeMillis();
            try {
                Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
                Ringtone tone = RingtoneManager.getRingtone(appContext,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (tone != null) {
                    tone.play();
                }
            } catch (Exception e) {
                // No vibrator permission or no tone: the message still shows.
            }
        }
    }

    private static final EaseUI INSTANCE = new EaseUI();
    private Context appContext;
    private EaseEmojiconInfoProvider emojiconInfoProvider;
    private final EaseNotifier notifier = new EaseNotifier();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            EMClient.getInstance().init(appContext, options);
        }
        return true;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider provider) {
        this.emojiconInfoProvider = provider;
    }

    public EaseEmojiconInfoProvider getEmojiconInfoProvider() {
        return emojiconInfoProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
