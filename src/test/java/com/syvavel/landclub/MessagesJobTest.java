/*
 * Runs the app's messaging through Robolectric against a ClubServer that each test starts and
 * stops in its own finally block. One test follows a member who likes a coach's post and sends him
 * text, an emoji and a picture. It then switches to the coach to check his unread mark, the shared
 * chat and the system message that leads back to the liked post. Another test joins a group chat,
 * sends to it, and is turned away once the server bans the user from speaking. The third feeds
 * JPush broadcasts and a chat message to the app and opens the screens their notifications hold,
 * checking along the way that the message service schedules its own restarts. The helpers below
 * find visible views by exact text, climb to their list rows, click list items as a list would,
 * and read clock times at fixed positions of App.texts.
 */
package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.activity.message.GroupChatActivity;
import com.syvavel.activity.message.MessageActivity;
import com.syvavel.activity.message.SystemMessageActivity;
import com.syvavel.fragment.chat.row.EaseChatRowImage;
import com.syvavel.service.MessageService;
import com.syvavel.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import clubserver.AccountModule;
import clubserver.Club;
import clubserver.ClubServer;
import clubserver.SocialModule;

/** Job: messages — system messages, chats, group chats, pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    /**
     * Both sides of one conversation are checked: what the member sends and sees, then what the
     * coach receives.
     */
    @Test
    public void chatWithAPostsAuthorThenTheAuthorsMessagesAndSystemMessages() throws Exception {
        ClubServer server = App.startServer();
        try {
            // Accounts are read from the server's own club so that nicknames come from the same
            // data the app loads.
            Club.Account coach = server.club.byPhone("13800000001"), member = server.club.byPhone("13900000001");
            String coachName = AccountModule.nickName(coach), memberName = AccountModule.nickName(member);
            // Both accounts log in before the app starts; the member, who logs in last, is the one
            // the first screens act for.
            App.login(server, "13800000001");
            App.login(server, "13900000001");
            // The member likes the coach's post in the feed, opens its author and chats with him.
            Activity main = App.passSplash();
            View feed = main.getWindow().getDecorView();
            App.idleUntil(() -> find(feed, coachName) != null, 10000);
            View row = rowOf(find(feed, coachName));
            // The row's texts are kept from before the like, so the wait below only needs any
            // change, such as a like count, without knowing its new value.
            List<String> unliked = App.texts(row);
            row.findViewById(R.id.layoutZhan).performClick();
            assertTrue(App.idleUntil(() -> !App.texts(row).equals(unliked), 10000));
            // find runs again because the row may have been rebuilt after the like.
            find(feed, coachName).performClick();
            Activity detail = App.follow(main);
            detail.findViewById(R.id.member_chat_button).performClick();
            ChatActivity chat = (ChatActivity) App.follow(detail);
            EditText input = chat.findViewById(R.id.chat_input);
            input.setText("你好");
            // The caret is placed after the two characters, so the emoji chosen next goes in at
            // the end, giving "你好[:D]".
            input.setSelection(2);
            chat.findViewById(R.id.chat_emoji).performClick();
            // The emoji menu's first child is the grid; position 1 is the emoji that the check
            // below reads as "[:D]".
            GridView emoji = (GridView) ((ViewGroup) chat.findViewById(R.id.chat_emoji_menu)).getChildAt(0);
            emoji.performItemClick(null, 1, 1);
            chat.findViewById(R.id.chat_send).performClick();
            assertTrue(App.idleUntil(() -> App.texts(chat.getWindow().getDecorView()).contains("你好[:D]"), 10000));
            // A picture from the album goes to the club's storage and into the chat.
            File photo = photo();
            chat.findViewById(R.id.chat_picture).performClick();
            // The picture button asks for ACTION_PICK for a result; receiveResult then returns the
            // file's Uri as if it had been picked in the album.
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            ListView rows = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
            // Two rows means the text and the picture, so the picture sits at index 1.
            App.idleUntil(() -> rows.getAdapter().getCount() == 2, 10000);
            // A fresh row is built from the adapter and tapped; this opens the big-image screen.
            EaseChatRowImage picture = (EaseChatRowImage) rows.getAdapter().getView(1, null, rows);
            picture.performClick();
            EaseShowBigImageActivity big = (EaseShowBigImageActivity) App.follow(chat);
            // The big-image screen's content view has an ImageView as its first child, and that
            // view must hold a drawable.
            assertNotNull(((ImageView) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
            chat.finish();
            // The member's messages list: the coach (name from the server), the last message and the system messages.
            MessageActivity messages = openMessages(main);
            View list = messages.getWindow().getDecorView();
            App.idleUntil(() -> App.texts(list).containsAll(List.of(coachName, SocialModule.CLUB_NAME)), 10000);
            // The whole screen is compared in order: back, title, the coach's row (name, time,
            // last message "[图片]") and the club's row (name, time, welcome text, unread 1); time
            // asserts hh:mm at its index and returns it, so the comparison never depends on the
            // clock.
            assertEquals(List.of("返回", "消息", coachName, time(list, 3), "[图片]", SocialModule.CLUB_NAME, time(list, 6),
                    "欢迎加入会所！在这里可以预约教练、参加课程、记录训练和分享动态。", "1"), App.texts(list));
            // With the member's file gone, the coach can only get the picture from the club's
            // storage.
            photo.delete();

            // The coach: the main screen's unread mark, his messages and the member's chat.
            App.login(server, "13800000001");
            Activity coachMain = App.passSplash();
            TextView mark = coachMain.findViewById(R.id.tvMessageCount);
            assertTrue(App.idleUntil(() -> "4".equals(mark.getText().toString()), 10000));
            assertEquals(View.VISIBLE, mark.getVisibility());
            MessageActivity coachMessages = openMessages(coachMain);
            View coachList = coachMessages.getWindow().getDecorView();
            App.idleUntil(() -> App.texts(coachList).contains(memberName), 10000);
            List<String> shown = App.texts(coachList);
            int at = shown.indexOf(memberName);
            // The member's row in the coach's list is compared as the four texts that start at the
            // member's name, so rows above it do not matter.
            assertEquals(List.of(memberName, time(coachList, at + 1), "[图片]", "2"), shown.subList(at, at + 4));
            click(coachMessages, memberName);
            ChatActivity coachChat = (ChatActivity) App.follow(coachMessages);
            ListView coachRows = ((EaseChatMessageList) coachChat.findViewById(R.id.message_list)).getListView();
            assertTrue(App.texts(coachChat.getWindow().getDecorView()).containsAll(List.of(memberName, "你好[:D]")));
            // The list's own row downloads the picture first; a row built while that download still
            // writes the file would find it half written.
            App.idleUntil(() -> coachRows.getChildCount() > 1
                    && ((ImageView) coachRows.getChildAt(1).findViewById(R.id.image)).getVisibility() == View.VISIBLE, 10000);
            // Once the list's own row shows its image, a fresh row can safely be built at index 1.
            EaseChatRowImage got = (EaseChatRowImage) coachRows.getAdapter().getView(1, null, coachRows);
            // The member's file is gone: the picture comes from the club's storage.
            ImageView gotImage = got.findViewById(R.id.image);
            App.idleUntil(() -> gotImage.getDrawable() != null && gotImage.getVisibility() == View.VISIBLE, 10000);
            // The width of 40 is that of the bitmap photo() wrote (40 by 30), so the coach sees
            // the same picture.
            assertEquals(40, ((android.graphics.drawable.BitmapDrawable) gotImage.getDrawable()).getBitmap().getWidth());
            assertTrue(App.idleUntil(() -> App.texts(coachList).contains(SocialModule.CLUB_NAME), 10000));
            click(coachMessages, SocialModule.CLUB_NAME);
            SystemMessageActivity system = (SystemMessageActivity) App.follow(coachMessages);
            View sys = system.getWindow().getDecorView();
            App.idleUntil(() -> App.texts(sys).contains(memberName + "赞了你的动态"), 10000);
            // The like's system message row opens the liked post in CommentActivity, which must
            // show the coach's post text.
            rowOf(find(sys, memberName + "赞了你的动态")).performClick();
            CommentActivity post = (CommentActivity) App.follow(system);
            assertTrue(App.idleUntil(() -> App.texts(post.getWindow().getDecorView()).contains("今晚七点器械区有力量训练公开指导，欢迎来练！"), 10000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void joinAGroupAndChatThereUnlessBanned() throws Exception {
        ClubServer server = App.startServer();
        try {
            App.login(server, "13900000001");
            Activity main = App.passSplash();
            View root = main.getWindow().getDecorView();
            // The "群聊" tab swaps the main screen's list to groups, which load asynchronously.
            find(root, "群聊").performClick();
            App.idleUntil(() -> find(root, "瑜伽爱好者") != null, 10000);
            View group = rowOf(find(root, "瑜伽爱好者"));
            assertEquals("未加入", ((TextView) group.findViewById(R.id.isJoin)).getText().toString());
            // The group starts with one member of 200 and shows as not joined.
            assertEquals("1/200", ((TextView) group.findViewById(R.id.numOfPeopleInTheGroup)).getText().toString());
            group.findViewById(R.id.groupLayout).performClick();
            // Starting the group chat waits on the server, so the test waits for the start before
            // following it.
            App.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
            GroupChatActivity chat = (GroupChatActivity) App.follow(main);
            View screen = chat.getWindow().getDecorView();
            // Opening the chat joins the group on the server, which is checked straight in
            // SocialModule's member map.
            assertTrue(App.idleUntil(() -> server.club.module(SocialModule.class).groups.get(SocialModule.GROUP_2).members
                    .containsKey(server.club.byPhone("13900000001").id), 10000));
            EditText input = chat.findViewById(R.id.chat_input);
            // A blank message is sent first; the exact screen texts below hold only "大家好", so the
            // blank one never reached the chat.
            input.setText("   ");
            chat.findViewById(R.id.chat_send).performClick();
            input.setText("大家好");
            chat.findViewById(R.id.chat_send).performClick();
            App.idleUntil(() -> App.texts(screen).contains("大家好"), 10000);
            assertEquals(List.of("返回", "瑜伽爱好者", time(screen, 2), "大家好", "发送"), App.texts(screen));
            // A user the club has banned from speaking is told so and the chat closes.
            server.club.byPhone("13900000001").profile.addProperty("IsBanSpeech", true);
            App.login(server, "13900000001");
            // A new chat screen with the same intent checks the flag while it starts, shows the
            // ban message and finishes itself.
            GroupChatActivity banned = Robolectric.buildActivity(GroupChatActivity.class, chat.getIntent()).setup().get();
            assertEquals(main.getString(R.string.isBanSpeechForChat), ShadowToast.getTextOfLatestToast());
            assertTrue(banned.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushesAndChatNotificationsOpenTheirScreens() throws Exception {
        ClubServer server = App.startServer();
        try {
            Club.Account coach = server.club.byPhone("13800000001"), member = server.club.byPhone("13900000001");
            App.login(server, "13800000001");
            App.login(server, "13900000001");
            Activity main = App.passSplash();
            Application app = RuntimeEnvironment.getApplication();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The club's server pushes a system message (a like of the member's post) through JPush.
            SocialModule social = server.club.module(SocialModule.class);
            // A real post of the member's gives the push a post id that CommentActivity can load.
            String postId = social.addSayNews(member.id, "今天练腿", List.of()).get("ID").getAsString();
            // The push's extra carries a category number and the related post's id.
            String extra = "{\"SystemMsgCategory\":13,\"SystemMsgRelateID\":\"" + postId + "\"}";
            // The broadcast is addressed to the app's package, with notification id 7, a title,
            // the alert text and the extra.
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新的点赞")
                    .putExtra(JPushInterface.EXTRA_ALERT, "张教练赞了你的动态").putExtra(JPushInterface.EXTRA_EXTRA, extra));
            // The received push is posted as a notification under its title, and its intent
            // carries the post id as ArticleId.
            Activity opened = open(posted(nm, "新的点赞"));
            assertEquals(postId, opened.getIntent().getStringExtra("ArticleId"));
            assertTrue(opened instanceof CommentActivity);
            // An opened push with the same extra starts SystemMessageActivity instead of the post.
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_EXTRA, extra));
            App.idleUntil(() -> true, 0); // delivers the broadcast
            assertEquals(SystemMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The chat service, which JPush's broadcasts start, keeps itself alive: GrayInnerService, and a repeating
            // alarm whose WakeReceiver starts both again.
            assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            shadowOf(app).clearStartedServices();
            // Starting the service schedules its alarms; the one repeating every 60000 ms is fired
            // by hand.
            Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            shadowOf(alarms).fireAlarm(shadowOf(alarms).getScheduledAlarms().stream().filter(a -> a.getIntervalMs() == 60000).findFirst().get());
            App.idleUntil(() -> true, 0); // delivers the broadcast
            // The order expected is GrayInnerService from the service's own start, then
            // GrayInnerService and MessageService again from the alarm's WakeReceiver.
            for (Class<?> c : List.of(MessageService.GrayInnerService.class, MessageService.GrayInnerService.class, MessageService.class)) {
                assertEquals(c.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            }
            // A chat message from the coach's phone: the service notifies it with his name from the server, the main
            // screen's unread mark counts it, and the notification opens the chat.
            MyApplication.setChatMessageNotificationFlag(true); // as a chat screen's pause leaves it
            TextView mark = main.findViewById(R.id.tvMessageCount);
            // The mark's text before the message is the base for the +1 check below.
            String before = mark.getText().toString();
            // The message goes to the member's chat id from the coach's, and the app reads its
            // text from the ChatTextMsg attribute.
            EMMessage message = EMMessage.createTxtSendMessage("在吗", AccountModule.chatId(member));
            message.setFrom(AccountModule.chatId(coach));
            message.setAttribute("ChatTextMsg", "在吗");
            EMClient.getInstance().chatManager().sendMessage(message);
            // (The service's foreground notification carries no title.)
            Notification chat = posted(nm, AccountModule.nickName(coach));
            assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(mark.getText().toString()));
            // The notification text is a message count in brackets followed by the text, so a
            // pattern is used because the count is not fixed.
            assertTrue(shadowOf(chat).getContentText().toString().matches("\\[\\d+条\\]在吗"));
            Activity chatScreen = open(chat);
            assertTrue(App.texts(chatScreen.getWindow().getDecorView()).containsAll(List.of(AccountModule.nickName(coach), "在吗")));
        } finally {
            server.stop();
        }
    }

    /** The notification shown with this title (waits for it). */
    private static Notification posted(NotificationManager nm, String title) {
        // The array is a holder that the lambda can write to, since a local captured by a lambda
        // must be effectively final.
        Notification[] n = new Notification[1];
        // String.valueOf turns a missing title into "null", so notifications without a title are
        // skipped without throwing.
        App.idleUntil(() -> (n[0] = shadowOf(nm).getAllNotifications().stream()
                .filter(x -> title.equals(String.valueOf(shadowOf(x).getContentTitle()))).findFirst().orElse(null)) != null, 10000);
        // After a timeout the array is still empty, and the failure names the title that never
        // showed.
        assertNotNull(title, n[0]);
        return n[0];
    }

    /** Taps a notification: starts the screen it holds, then the one that screen starts. */
    private static Activity open(Notification n) throws Exception {
        // The saved intent is what the notification's PendingIntent would start; its component
        // names the screen class to build.
        Intent saved = shadowOf(n.contentIntent).getSavedIntent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(saved.getComponent().getClassName());
        // setup drives the screen through create, start and resume, and App.follow then returns
        // the screen that it starts in turn.
        return App.follow(Robolectric.buildActivity(type, saved).setup().get());
    }

    /** The time shown at index i (a clock time of today). */
    private static String time(View root, int i) {
        // Clock times change between runs, so callers take them from the screen and only their
        // hh:mm form is asserted.
        String t = App.texts(root).get(i);
        assertTrue(t, t.matches("\\d\\d:\\d\\d"));
        return t;
    }

    private static void click(Activity a, String text) {
        View v = rowOf(find(a.getWindow().getDecorView(), text));
        ListView l = (ListView) v.getParent();
        // A row's performClick would not reach the list's OnItemClickListener; performItemClick
        // with the row's position and id does.
        int p = l.getPositionForView(v);
        l.performItemClick(v, p, l.getItemIdAtPosition(p));
    }

    private static MessageActivity openMessages(Activity main) throws Exception {
        main.findViewById(R.id.mainbar33).performClick();
        // The zero timeout runs the looper once, so the personal center tab is shown before
        // layoutMyMessage is tapped.
        App.idleUntil(() -> true, 0);
        main.findViewById(R.id.layoutMyMessage).performClick();
        return (MessageActivity) App.follow(main);
    }

    private static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // A 40 by 30 red bitmap gives the picture a known width for the check on the coach's side;
        // PNG ignores the quality of 100.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The list row holding v. */
    private static View rowOf(View v) {
        // v must lie inside a ListView; otherwise the climb leaves the view tree and ends in an
        // exception.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        // Views that are not VISIBLE are skipped with all their children, so hidden screens or
        // tabs never match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching needs exact equality with the text, and the first match in child order, depth
        // first, wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
