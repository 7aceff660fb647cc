/*
 * Runs the login flow against a local ClubServer that each of the three tests starts and stops in
 * a finally block. One test goes from the main screen to login, the agreement page, a code request
 * and login, then checks the stored session, chat and push state, sets the fitness aim and logs
 * out. Another test checks the toasts for bad input and for a code the server refuses. The last
 * clears the server's sessions so a stored session is no longer valid. The PreferencesUtil
 * session, the EMClient login and the latest toast carry over between steps, so the order of
 * clicks matters.
 */
package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.syvavel.landclub.personal.MyInfoActivity;
import com.syvavel.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import clubserver.AccountModule;
import clubserver.Club;
import clubserver.ClubServer;

/** Job: log in by phone code, the new member's aim, the agreement, log out, the checks and refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Used to resolve string resources and to read activities and popups started through the
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles for up to 10 s until the launcher finishes, then follows the activity it started; the
     * cast fails if that is not MainActivity.
     */
    private static MainActivity startMain() throws Exception {
        Activity splash = Robolectric.buildActivity(App.launcher()).setup().get();
        assertTrue(App.idleUntil(splash::isFinishing, 10000));
        return (MainActivity) App.follow(splash);
    }

    /**
     * Looks for the text among what App.texts gathers from the activity's whole decor view.
     */
    private static boolean shows(Activity a, String text) {
        return App.texts(a.getWindow().getDecorView()).contains(text);
    }

    /**
     * Sets the field directly without key events, so each click after it reads the new value.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newMemberLogsInSetsAimAndLogsOut() throws Exception {
        ClubServer server = App.startServer();
        try {
            AccountModule accounts = server.club.module(AccountModule.class);
            // Chat is logged out first, so the later getCurrentUser check can only pass through
            // this login.
            EMClient.getInstance().logout(true);
            MainActivity main = startMain();
            main.findViewById(R.id.mainbar33).performClick();
            assertTrue(App.idleUntil(() -> shows(main, "请登录"), 3000));
            // Without a session the personal info entry sends the user to log in.
            main.findViewById(R.id.personal_center_personInfo).performClick();
            // getNextStartedActivity takes the intent from the queue, and LoginActivity is built
            // from that same intent so its extras are kept.
            Intent asked = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
            ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, asked).setup();
            LoginActivity login = screen.get();

            login.findViewById(R.id.userAgreement).performClick();
            Activity agreement = App.follow(login);
            assertTrue(agreement instanceof WebviewActivity);
            assertEquals("file:///android_asset/protocol.html", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webViewLogin)).getLastLoadedUrl());

            String phone = "13912345678";
            type(login, R.id.login_phoneNumber, phone);
            login.findViewById(R.id.login_gainCode).performClick();
            // The code is read from the server's record instead of an SMS; polling waits for the
            // request to arrive.
            assertTrue(App.idleUntil(() -> accounts.lastCode(phone) != null, 10000));
            // A condition that never holds makes this idle for the full 200 ms, so the success
            // toast is posted before it is read.
            App.idleUntil(() -> false, 200);
            assertEquals(app.getString(R.string.send_code_ok), ShadowToast.getTextOfLatestToast());
            type(login, R.id.login_code, accounts.lastCode(phone));
            login.findViewById(R.id.login_loginButton).performClick();
            // The login screen finishes only on success, so this also shows the server accepted
            // the code.
            assertTrue(App.idleUntil(login::isFinishing, 10000));
            App.idleUntil(() -> false, 300);
            screen.pause().stop().destroy();

            // The session, user, role and chat password are kept; chat and the push alias are set up.
            Club.Account me = server.club.byPhone(phone);
            // The stored SessionID must be a key in the server's session table that maps to this
            // account.
            assertEquals(me.id, server.club.sessions.get(PreferencesUtil.getUserSession().getString("SessionID")));
            assertEquals(me.id, PreferencesUtil.getUserId());
            assertTrue(PreferencesUtil.isValidUser());
            assertEquals(me.chatPassword, PreferencesUtil.getPreference("userhuanxinpasswordtype", "userhuanxinpasswordkey"));
            assertEquals(AccountModule.chatId(me), EMClient.getInstance().getCurrentUser());
            // The push registration and alias (the chat user) reach the server.
            assertTrue(App.idleUntil(() -> me.user.has("Alias") && AccountModule.chatId(me).equals(me.user.get("Alias").getAsString()), 3000));
            assertEquals(JPushInterface.getRegistrationID(app), me.user.get("RegisterID").getAsString());

            // Back on the main screen the personal center shows the new member.
            MainActivity back = (MainActivity) App.follow(login);
            back.findViewById(R.id.mainbar33).performClick();
            // The new member's name ends with the phone's last four digits: 13912345678 gives
            // 会员5678.
            assertTrue(App.idleUntil(() -> shows(back, "会员5678"), 10000));

            // First details: the fitness aim, chosen from the club's list.
            back.findViewById(R.id.personal_center_personInfo).performClick();
            MyInfoActivity info = (MyInfoActivity) App.follow(back);
            // Idles 500 ms so the info screen has loaded before the aim row is tapped.
            App.idleUntil(() -> false, 500);
            info.findViewById(R.id.layoutPurposeFitness).performClick();
            // The aims are shown in a popup window's list; populateItems makes the list create its
            // rows so getChildAt can return them.
            ListView aims = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listClassRoom);
            shadowOf(aims).populateItems();
            assertEquals("增肌", ((TextView) aims.getChildAt(1).findViewById(R.id.tvOpenClassRoomName)).getText().toString());
            shadowOf(aims).performItemClick(1);
            assertTrue(App.idleUntil(() -> "增肌".equals(((TextView) info.findViewById(R.id.tvPurposeFitness)).getText().toString()), 10000));
            // The choice must also be saved in the server's profile, not only shown.
            assertEquals("增肌", me.profile.getAsJsonObject("Aim").get("Name").getAsString());

            // Log out from the personal center.
            back.findViewById(R.id.personal_center_loginOut).performClick();
            // Logout needs the confirm button of the dialog it opens.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog3_ok).performClick();
            assertTrue(App.idleUntil(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertNull(PreferencesUtil.getUserSession());
            assertFalse(EMClient.getInstance().isLoggedInBefore());
            assertTrue(shows(back, "请登录"));
            assertEquals(View.GONE, back.findViewById(R.id.personal_center_loginOut).getVisibility());
            // Logging out sets the push alias on the server to an empty string.
            assertEquals("", me.user.get("Alias").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void codeChecksAndWrongCode() throws Exception {
        ClubServer server = App.startServer();
        try {
            // Built without an intent, so the screen starts with no extras.
            ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
            LoginActivity login = screen.get();
            // Each row holds a phone, a code and the expected toast; the toast is read right after
            // the click, so these checks happen during the click.
            String[][] cases = {
                    {"", "123456", app.getString(R.string.number_error_message)},
                    {"13900000001", "", app.getString(R.string.code_null_error_message)},
                    {"13900000001", "12345", app.getString(R.string.code_count_error_messafe)}};
            for (String[] c : cases) {
                type(login, R.id.login_phoneNumber, c[0]);
                type(login, R.id.login_code, c[1]);
                login.findViewById(R.id.login_loginButton).performClick();
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            }
            // Getting a code: an empty number, a short one, one that is no mobile number.
            String[][] numbers = {{"", app.getString(R.string.number_null_error_message)},
                    {"1390000", app.getString(R.string.number_count_error_message)},
                    {"23900000001", app.getString(R.string.number_error_message)}};
            // "1390000" is too short, and "23900000001" has 11 digits but does not start with 1.
            for (String[] n : numbers) {
                type(login, R.id.login_phoneNumber, n[0]);
                login.findViewById(R.id.login_gainCode).performClick();
                assertEquals(n[1], ShadowToast.getTextOfLatestToast());
            }
            // A code that isn't the one sent is refused by the server.
            AccountModule accounts = server.club.module(AccountModule.class);
            type(login, R.id.login_phoneNumber, "13900000001");
            login.findViewById(R.id.login_gainCode).performClick();
            assertTrue(App.idleUntil(() -> accounts.lastCode("13900000001") != null, 10000));
            String sent = accounts.lastCode("13900000001");
            // Picks a code that cannot equal the one sent.
            type(login, R.id.login_code, sent.equals("000000") ? "111111" : "000000");
            login.findViewById(R.id.login_loginButton).performClick();
            // A refused code shows the code_null_error_message toast.
            assertTrue(App.idleUntil(() -> app.getString(R.string.code_null_error_message).equals(ShadowToast.getTextOfLatestToast()), 10000));
            // On refusal the screen stays open and no session is stored.
            assertFalse(login.isFinishing());
            assertNull(PreferencesUtil.getUserSession());
            screen.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    @Test
    public void lostSessionSendsToLogin() throws Exception {
        ClubServer server = App.startServer();
        try {
            // Stores a session for this phone, and clearing the table makes the server no longer
            // know it.
            App.login(server, "13900000001");
            server.club.sessions.clear();
            MainActivity main = startMain();
            assertTrue(App.idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertNull(PreferencesUtil.getUserSession());
            // The login screen is started through the application, so its intent is taken from the
            // application's queue.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
