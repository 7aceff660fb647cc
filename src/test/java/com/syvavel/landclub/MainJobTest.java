package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.landclub.BroadcastReceiver.MyReceiver;
import com.syvavel.landclub.personal.AboutActivity;
import com.syvavel.service.MessageService;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import clubserver.AccountModule;
import clubserver.ClubServer;
import clubserver.SocialModule;

/** Job: the start, the splash's checks, the main screen and its tabs, pushes, the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The splash with a stored session, then MainActivity as it comes up; the splash's requests have answered. */
    private ActivityController<MainActivity> start() throws Exception {
        Activity splash = Robolectric.buildActivity(App.launcher()).setup().get();
        assertTrue(App.idleUntil(splash::isFinishing, 10000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // Services the push receiver started before the main screen.
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity a, String text) {
        return App.texts(a.findViewById(R.id.fragmentView)).contains(text);
    }

    @Test
    public void startSplashMainScreenAndTabs() throws Exception {
        ClubServer server = App.startServer();
        try {
            App.login(server, "13900000001");
            // The app is started again: chat not logged in, no upload token kept.
            EMClient.getInstance().logout(true);
            SavedData.saveInfo(app, SavedData.AliYun, null);
            ActivityController<MainActivity> shown = start();
            MainActivity main = shown.get();
            // The splash: the version check stored, the profile fetched, chat logged in, the token saved.
            assertTrue(PreferencesUtil.getPreference("serviceVerionType", "serviceVerionKey").contains("\"BaseUri\":\"" + server.baseUrl()));
            assertEquals("小明", SavedData.LoginResultRoot.getAssociator().getNickName());
            assertEquals(PreferencesUtil.getUserId().replace("-", ""), EMClient.getInstance().getCurrentUser());
            assertTrue(SavedData.getSavedInfo(app, SavedData.AliYun).contains("AccessKeyId"));
            // MessageService started; the unread count is the server's count of unread system messages.
            assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertTrue(App.idleUntil(() -> main.findViewById(R.id.tvMessageCount).getVisibility() == View.VISIBLE, 10000));
            assertEquals("1", text(main, R.id.tvMessageCount));
            // A chat message from a coach adds to it.
            EMMessage hello = EMMessage.createTxtSendMessage("明天见", EMClient.getInstance().getCurrentUser());
            hello.setFrom(AccountModule.chatId(server.club.byPhone("13800000001")));
            EMClient.getInstance().chatManager().sendMessage(hello);
            assertTrue(App.idleUntil(() -> "2".equals(text(main, R.id.tvMessageCount)), 3000));

            // The five tabs as a user switches them, each showing what the server holds, its icon drawn as chosen.
            Object[][] tabs = {{R.id.mainbar00, R.id.mainbar0, "张教练"}, {R.id.mainbar11, R.id.mainbar1, "暂无拼教练"},
                    {R.id.mainbar22, R.id.mainbar2, "燃脂搏击操|晨间流瑜伽"}, {R.id.mainbar33, R.id.mainbar3, "小明"},
                    {R.id.mainbar44, R.id.mainbar4, "今晚七点器械区有力量训练公开指导，欢迎来练！"}};
            for (Object[] tab : tabs) {
                main.findViewById((Integer) tab[0]).performClick();
                // The courses tab shows the first of its two courses that begin at the same time.
                boolean seen = App.idleUntil(() -> App.texts(main.findViewById(R.id.fragmentView)).stream()
                        .anyMatch(t -> t.matches(tab[2].toString())), 10000);
                assertTrue(tab[2] + " in " + App.texts(main.findViewById(R.id.fragmentView)), seen);
                int[] icon = ((ImageView) main.findViewById((Integer) tab[1])).getDrawable().getState();
                assertTrue(Arrays.stream(icon).anyMatch(s -> s == android.R.attr.state_selected));
            }

            // A new post after the posts were seen marks the posts tab when the screen comes back.
            View postsMark = main.findViewById(R.id.imgDyaimicUpdate);
            assertEquals(View.GONE, postsMark.getVisibility());
            Thread.sleep(1100);
            server.club.module(AccountModule.class).touchModule(MainActivity.Dynamic);
            shown.pause().resume();
            assertTrue(App.idleUntil(() -> postsMark.getVisibility() == View.VISIBLE, 10000));

            // Back twice leaves the app: the first press only warns.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(app.getString(R.string.press_back_quit), ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(main.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void coachSessionAtStart() throws Exception {
        ClubServer server = App.startServer();
        try {
            App.login(server, "13800000001");
            MainActivity main = start().get();
            assertEquals("张教练", SavedData.LoginResultRoot.getCoach().getNickName());
            main.findViewById(R.id.mainbar33).performClick();
            assertTrue(App.idleUntil(() -> shows(main, "张教练") && shows(main, "我的课表"), 10000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushOpensItsScreen() throws Exception {
        ClubServer server = App.startServer();
        try {
            App.login(server, "13900000001");
            String postId = server.club.module(SocialModule.class).posts.values().stream().map(ClubServer::json)
                    .filter(p -> p.toString().contains("练前练后怎么吃")).findFirst().get().getAsJsonObject().get("id").getAsString();
            // A push about a comment on an article: JPush hands it to the app's receiver, which posts a notification.
            Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                    .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "评论")
                    .putExtra(JPushInterface.EXTRA_ALERT, "有人评论了你的文章")
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"SystemMsgCategory\":17,\"SystemMsgRelateID\":\"" + postId + "\"}");
            new MyReceiver().onReceive(app, push);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(nm).getAllNotifications().size());
            // Tapping it opens MainActivity with the extras, which opens the article's comment screen.
            Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
            Activity comments = App.follow(main);
            assertTrue(comments instanceof CommentActivity);
            assertTrue(App.idleUntil(() -> App.texts(comments.getWindow().getDecorView()).contains("练前练后怎么吃"), 10000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void upgradeFromMainAndAbout() throws Exception {
        ClubServer server = App.startServer();
        try {
            AccountModule accounts = server.club.module(AccountModule.class);
            accounts.latestVersion = "1.1";
            accounts.latestVersionCode = 2;
            server.putObject("download/landclub-1.1.apk", "package 1.1".getBytes());
            MainActivity main = start().get();
            // A newer version: MainActivity offers it; "update" downloads the package and asks to install it.
            assertTrue(App.texts(upgradeDialog().getWindow().getDecorView()).contains(app.getString(R.string.service_verion_no_update)));
            upgradeDialog().findViewById(R.id.dialog3_ok).performClick();
            Intent install = awaitStarted(main);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("package 1.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));

            // AboutActivity, from the personal center, tells of it too and downloads it on a tap.
            main.findViewById(R.id.mainbar33).performClick();
            App.idleUntil(() -> false, 300);
            main.findViewById(R.id.layoutAbout).performClick();
            AboutActivity about = (AboutActivity) App.follow(main);
            App.idleUntil(() -> false, 500);
            about.findViewById(R.id.about_operate).performClick();
            TextView version = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.aboutVershion);
            assertEquals("有新版本，点击更新", version.getText().toString());
            version.performClick();
            assertEquals(Intent.ACTION_VIEW, awaitStarted(about).getAction());

            // A forced upgrade that the user refuses closes the app.
            accounts.minVersionCode = 2;
            MainActivity forced = start().get();
            upgradeDialog().findViewById(R.id.dialog3_cancel).performClick();
            assertTrue(forced.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** The upgrade dialog on the screen. */
    private static Dialog upgradeDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog3_ok) != null) {
                found = d;
            }
        }
        assertNotNull(found);
        return found;
    }

    /** The next activity the given one starts, once the download thread has finished. */
    private static Intent awaitStarted(Activity from) {
        Intent[] found = new Intent[1];
        App.idleUntil(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        return found[0];
    }
}
