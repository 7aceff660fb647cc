/*
 * Drives the personal center in Robolectric, from login through the launcher into MainActivity's
 * personal tab, with a ClubServer started before each test and stopped after it. Each test checks
 * that edits made on the screens come back from the server. `center` keeps the MainActivity
 * controller in `main`, so a test can call pause and resume to make the tab load the profile
 * again. `open`, `back` and `answer` act out the activity handoffs: `open` follows the intent a
 * click queued, `back` passes a finished child's result to its parent, and `answer` writes a
 * bitmap where a camera or crop intent asked for output. `pick` and `saved` drive the popup
 * pickers and wait for the server's confirmation.
 */
package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syvavel.landclub.personal.MyInfoActivity;
import com.syvavel.landclub.personal.PasswordSetActivity;
import com.syvavel.utils.ImageItem;
import com.syvavel.utils.SavedData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import clubserver.AccountModule;
import clubserver.ClubServer;

/** Job: the personal center, my info and its edits, about; run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobTest {
    /**
     * Started in setUp and stopped in tearDown for each test. Tests also reach into its club data
     * directly, for example to read an account's head path or to clear sessions.
     */
    private ClubServer server;
    /**
     * Assigned by center on each call. Tests run main.pause().resume() on it to make the personal
     * center fetch the profile again.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = App.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void memberEditsComeBackToPersonalCenter() throws Exception {
        MainActivity home = center("13900000001");
        assertEquals("小明", text(home, R.id.personal_center_nickname));
        assertEquals("会员", text(home, R.id.personal_role));

        // The QR code the server drew is shown.
        home.findViewById(R.id.personal_center_qrCode).performClick();
        // Waits up to ten seconds for the QR overlay to show, then checks that the server's image
        // was set on it.
        assertTrue(App.idleUntil(() -> home.findViewById(R.id.my_qrcode_parent).getVisibility() == View.VISIBLE, 10000));
        assertNotNull(((ImageView) home.findViewById(R.id.my_qrcode_get)).getDrawable());
        home.findViewById(R.id.my_qrcode_parent).performClick();

        // The entries open their screens.
        int[] entries = {R.id.personal_center_icon, R.id.personal_center_account, R.id.layoutPay, R.id.layoutMyMessage,
                R.id.layoutMyDynamic, R.id.personal_center_record, R.id.personal_center_joinCrowdfunding,
                R.id.layoutPinCoach, R.id.layoutMyPlan, R.id.layoutAbout};
        // Paired by index with entries, so the two arrays must stay the same length and order. The
        // class name is matched by suffix, which keeps the package out of the check, and the
        // screen name is the failure message.
        String[] screens = {"MemberDetailActivity", "MyAccountActivity", "BasePayActivity", "MessageActivity",
                "MyDynamicActivity", "UserHistoryActivity", "UserCourseJoinActivity", "UserJointActivity",
                "FSPlanActivity", "AboutActivity"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click. None of these screens is actually launched.
            assertTrue(screens[i], shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
        }

        MyInfoActivity info = (MyInfoActivity) open(home, R.id.personal_center_personInfo);
        App.idleUntil(() -> "小明".equals(text(info, R.id.my_info_nickname)), 10000);
        Activity nick = open(info, R.id.my_info_nicknameView);
        type(nick, R.id.modifyNick_name, "阿明");
        nick.findViewById(R.id.modifyNick_save).performClick();
        // back waits for the nickname screen to finish and delivers its result to info. The next
        // assertion expects info to show the new nickname after that result.
        back(info, nick);
        assertEquals("阿明", text(info, R.id.my_info_nickname));

        info.findViewById(R.id.my_info_sexView).performClick();
        info.findViewById(R.id.my_info_female).performClick();
        // Called after each popup edit. saved resets the toasts, so the next wait cannot pass on
        // this same message.
        saved();
        info.findViewById(R.id.tvBirthday).performClick();
        // Sets the three visible wheels in the order the popup lays them out. The last assertion
        // of the test reads them back as the birthday text.
        pick(1990, 5, 12);
        saved();
        info.findViewById(R.id.layoutCm).performClick();
        pick(175);
        saved();
        info.findViewById(R.id.layoutWeight).performClick();
        // Two wheels: the whole part and the tenth. 65 and 3 come back as "65.3kg" at the end of
        // the test.
        pick(65, 3);
        saved();
        info.findViewById(R.id.layoutPurposeFitness).performClick();
        ListView aims = (ListView) latestPopup().findViewById(R.id.listClassRoom);
        // Chooses the second aim. No row view is passed, only its position and id. It is read back
        // later as the fifth value shown.
        aims.performItemClick(null, 1, aims.getAdapter().getItemId(1));
        saved();
        Activity sign = open(info, R.id.my_info_signView);
        type(sign, R.id.personal_sign_content, "每天进步一点");
        sign.findViewById(R.id.personal_sign_save).performClick();
        back(info, sign);

        // A new head from the album, cropped, put to the storage and recorded.
        Activity icon = open(info, R.id.my_info_iconView);
        icon.findViewById(R.id.personal_icon_set).performClick();
        icon.findViewById(R.id.personal_icon_Photo).performClick();
        // Answers the album's for-result intent with a file Uri of a photo that PostsJobTest.photo
        // wrote and added to the media list.
        shadowOf(icon).receiveResult(shadowOf(icon).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(PostsJobTest.photo("head.jpg")))));
        // The next for-result intent is the cropper's. A 360x360 PNG is written at its output
        // path.
        answer(icon, 360, 360);
        back(info, icon);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Back in the personal center, the server's profile shows the new nickname and head.
        info.findViewById(R.id.my_info_back).performClick();
        back(home, info);
        ImageView head = (ImageView) home.findViewById(R.id.personal_center_icon);
        Drawable before = head.getDrawable();
        // Pausing and resuming reloads the profile. The head counts as new once its Drawable is a
        // different object from the one saved just before.
        main.pause().resume();
        assertTrue(App.idleUntil(() -> "阿明".equals(text(home, R.id.personal_center_nickname)) && head.getDrawable() != before, 10000));
        // SavedData.SavedPath holds the path the app uploaded. The server's account for this phone
        // must now record that same path.
        assertEquals(SavedData.SavedPath, AccountModule.headPath(server.club.byPhone("13900000001")));

        // Opened again, my info shows what the server kept.
        MyInfoActivity again = (MyInfoActivity) open(home, R.id.personal_center_personInfo);
        App.idleUntil(() -> "阿明".equals(text(again, R.id.my_info_nickname)), 10000);
        String[] shown = {text(again, R.id.my_info_sex), text(again, R.id.tvBirthday), text(again, R.id.tvCm),
                text(again, R.id.tvWeight), text(again, R.id.tvPurposeFitness), text(again, R.id.my_info_sign)};
        // Arrays.toString joins the values with ", " inside brackets, so all six fields are
        // checked in one comparison.
        assertEquals("[女, 1990-05-12, 175cm, 65.3kg, 增肌, 每天进步一点]", java.util.Arrays.toString(shown));
    }

    @Test
    public void coachEditsIconPhotosVideoAndBackground() throws Exception {
        MainActivity home = center("13800000001");
        assertEquals("张教练", text(home, R.id.personal_center_nickname));
        assertEquals("教练", text(home, R.id.personal_role));
        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_isCoachFlag).getVisibility());
        home.findViewById(R.id.layoutCoachDay).performClick();
        // Each coach-only entry is checked by the class of the activity it would start. Neither
        // screen is launched.
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith(".CoachDayActivity"));
        home.findViewById(R.id.layoutPersonalCenterRecord).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith(".CoachHistoryActivity"));

        MyInfoActivity info = (MyInfoActivity) open(home, R.id.personal_center_personInfo);
        App.idleUntil(() -> "张教练".equals(text(info, R.id.my_info_nickname)), 10000);
        Activity points = open(info, R.id.layoutCoachStrongPoint);
        type(points, R.id.strongPoints_content, "拳击、体能");
        points.findViewById(R.id.strongPoints_save).performClick();
        back(info, points);
        assertEquals("拳击、体能", text(info, R.id.my_info_coachStrongPoint));
        Activity name = open(info, R.id.layoutName);
        type(name, R.id.modify_name, "张大伟");
        name.findViewById(R.id.modifyNick_save).performClick();
        back(info, name);
        assertEquals("张大伟", text(info, R.id.tvName));

        // A new head: a photo from the camera, cropped, put to the storage and recorded.
        Activity icon = open(info, R.id.my_info_iconView);
        icon.findViewById(R.id.personal_icon_set).performClick();
        icon.findViewById(R.id.personal_icon_camera).performClick();
        // The camera intent is answered first at 800x600, then the crop intent at 360x360. Each
        // answer takes the next for-result intent, so these two calls must stay in this order.
        answer(icon, 800, 600);
        answer(icon, 360, 360);
        back(info, icon);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SavedData.SavedPath.contains("/HeadPhoto/"));

        // Pictures of the coach: two from the album, uploaded, one deleted.
        info.findViewById(R.id.layoutCoachPicturesIntroduce).performClick();
        // The click only queues an intent. PostsJobTest.open builds that activity and keeps its
        // controller, so the lifecycle can be cycled later.
        ActivityController<?> pics = PostsJobTest.open(info);
        Activity picsScreen = pics.get();
        GridView grid = (GridView) picsScreen.findViewById(R.id.coach_pic_gridview);
        App.idleUntil(() -> picsScreen.findViewById(R.id.coach_picture_pbLoading).getVisibility() == View.GONE, 10000);
        // Both photos are added before the album opens, so its query lists them at positions 0 and
        // 1.
        PostsJobTest.photo("a.jpg");
        PostsJobTest.photo("b.jpg");
        Activity album = open(picsScreen, R.id.coach_pic_select);
        GridView albumGrid = (GridView) album.findViewById(R.id.gridView);
        albumGrid.performItemClick(null, 0, 0);
        albumGrid.performItemClick(null, 1, 1);
        album.findViewById(R.id.btnFinish).performClick();
        // Runs the pictures screen through stop and restart, as returning from the album does on a
        // device. The two chosen pictures are expected in the grid after this.
        pics.pause().stop().restart().start().resume();
        picsScreen.findViewById(R.id.coach_pic_upload).performClick();
        // Passes only when both grid items report that they are uploaded, within eight seconds.
        assertTrue(App.idleUntil(() -> grid.getAdapter().getCount() == 2 && ((ImageItem) grid.getAdapter().getItem(0)).isUploaded()
                && ((ImageItem) grid.getAdapter().getItem(1)).isUploaded(), 8000));
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        picsScreen.findViewById(R.id.coach_pic_delete).performClick();
        // In delete mode, the first picture is selected and the deletion confirmed, which leaves
        // one of the two.
        grid.performItemClick(null, 0, 0);
        picsScreen.findViewById(R.id.coach_pic_confirmDelete).performClick();
        assertTrue(App.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, grid.getAdapter().getCount());

        // A video from the phone, with the cover taken from a frame that the device reads from it, uploaded.
        Activity video = open(info, R.id.layoutCoachVideoIntroduce);
        // A text file named as a video is enough here. Only its bytes are compared after playback.
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4");
        Files.write(clip.toPath(), "a coach's video".getBytes());
        // Called before the clip is chosen, so the cover frame for this path is in place when the
        // screen reads it.
        CourseJobTest.frame(clip.getAbsolutePath());
        video.findViewById(R.id.tvChoiceVideo).performClick();
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        video.findViewById(R.id.tvUpload).performClick();
        assertTrue(App.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 8000));

        // Opened again, the screen shows the stored video, which plays from the storage (not on WiFi: asked first).
        Activity stored = open(info, R.id.layoutCoachVideoIntroduce);
        // The upload button is hidden once the screen has loaded a stored video.
        App.idleUntil(() -> stored.findViewById(R.id.tvUploadVideo).getVisibility() == View.GONE, 10000);
        Activity play = open(stored, R.id.imgVideoImage);
        // Confirms the dialog that asks before playing away from WiFi.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog3_ok).performClick();
        // The player's "cache" extra names the file it downloads into. The test waits until that
        // file is as long as the clip, then compares the bytes.
        File cache = new File(play.getIntent().getStringExtra("cache"));
        App.idleUntil(() -> cache.length() == clip.length(), 10000);
        assertEquals("a coach's video", new String(Files.readAllBytes(cache.toPath())));
        stored.findViewById(R.id.tvDeleteVideo).performClick();
        // Confirms the delete in the popup. The upload button coming back shows the screen no
        // longer has a video.
        latestPopup().findViewById(R.id.btnSubit).performClick();
        assertTrue(App.idleUntil(() -> stored.findViewById(R.id.tvUploadVideo).getVisibility() == View.VISIBLE, 10000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Back in the personal center: a new background picture, then the new head from the server.
        info.findViewById(R.id.my_info_back).performClick();
        back(home, info);
        home.findViewById(R.id.personal_changeBackround).performClick();
        // The album answer only has to carry a Uri, so the clip file is reused. answer then writes
        // a real 960x768 PNG at the output path of the next for-result intent.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        answer(home, 960, 768);
        assertTrue(App.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        ImageView head = (ImageView) home.findViewById(R.id.personal_center_icon);
        Drawable before = head.getDrawable();
        main.pause().resume();
        assertTrue(App.idleUntil(() -> head.getDrawable() != before, 10000));
        // The background image the app uploaded must be found on the server under the recorded
        // path.
        assertNotNull(server.find(SavedData.SavedPath));
        assertEquals("", text(home, R.id.personal_changeBackround));
    }

    @Test
    public void checksAndLostSession() throws Exception {
        MainActivity home = center("13900000001");
        MyInfoActivity info = (MyInfoActivity) open(home, R.id.personal_center_personInfo);
        App.idleUntil(() -> "小明".equals(text(info, R.id.my_info_nickname)), 10000);
        Activity nick = open(info, R.id.my_info_nicknameView);
        // An empty nickname, and one of eleven characters against a limit of ten. Each row pairs
        // an input with the toast the app must show.
        String[][] cases = {{"", "请填写昵称!"}, {"一二三四五六七八九十一", "昵称不能大于10个字!"}};
        for (String[] c : cases) {
            type(nick, R.id.modifyNick_name, c[0]);
            nick.findViewById(R.id.modifyNick_save).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The nickname screen stays open after both refusals.
        assertFalse(nick.isFinishing());
        info.findViewById(R.id.tvBirthday).performClick();
        // A year ahead of today is refused on the birthday picker.
        pick(2099, 1, 1);
        assertEquals("生日不能晚于今天", ShadowToast.getTextOfLatestToast());

        // A session the server no longer knows: the personal center falls back to the logged-out view.
        server.club.sessions.clear();
        main.pause().resume();
        // The first resume meets the rejected session and shows the toast. The second resume is
        // expected to show the logged-out view.
        assertTrue(App.idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        main.pause().resume();
        assertEquals("请登录", text(home, R.id.personal_center_nickname));
        // Drops any queued starts, so the next read returns only what this click started.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.personal_center_personInfo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutAgreementAndPassword() throws Exception {
        MainActivity home = center("13900000001");
        Activity about = open(home, R.id.layoutAbout);
        // Waits until the content area holds two children, then checks the first one's text.
        App.idleUntil(() -> ((ViewGroup) about.findViewById(R.id.viewGrod)).getChildCount() == 2, 10000);
        assertTrue(App.texts(about.findViewById(R.id.viewGrod)).get(0).contains("会所位于市中心"));
        about.findViewById(R.id.about_operate).performClick();
        // The contact popup shows the club's phone number.
        assertEquals("电话咨询(02800000000)", ((TextView) latestPopup().findViewById(R.id.aboutPhone)).getText().toString());
        Activity web = open(about, R.id.userAgreement);
        // The agreement loads a local asset page into the WebView.
        assertEquals("file:///android_asset/protocol.html", shadowOf((WebView) web.findViewById(R.id.webViewLogin)).getLastLoadedUrl());
        // Nothing in the app opens the password screen: started as Android would from the manifest.
        Activity password = Robolectric.buildActivity(PasswordSetActivity.class).setup().get();
        assertTrue(App.texts(password.getWindow().getDecorView()).contains("设置密码"));
    }

    // ---- helpers

    /** Logs in, starts the app from its launcher and opens the personal-center tab. */
    private MainActivity center(String phone) throws Exception {
        // App.login must leave the login screen finishing before the launcher is started.
        assertTrue(App.login(server, phone).isFinishing());
        Activity splash = Robolectric.buildActivity(App.launcher()).setup().get();
        // The splash screen finishes once it has queued the MainActivity intent. That intent is
        // then used to build main.
        App.idleUntil(splash::isFinishing, 10000);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity home = main.get();
        // Opens the personal tab and waits for the user area to exist and show.
        home.findViewById(R.id.mainbar33).performClick();
        App.idleUntil(() -> home.findViewById(R.id.layoutUserInfo) != null
                && home.findViewById(R.id.layoutUserInfo).getVisibility() == View.VISIBLE, 10000);
        // The condition never holds, so this only lets the looper run for half a second while the
        // tab's loads settle.
        App.idleUntil(() -> false, 500);
        return home;
    }

    /** Clicks the view and starts the activity that this asked for. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent queued, so App.follow can still take it.
        assertNotNull("nothing started", shadowOf(from).peekNextStartedActivity());
        return App.follow(from);
    }

    /** Waits until child finishes and hands its result back to from. */
    private static void back(Activity from, Activity child) {
        assertTrue("still open: " + ShadowToast.getTextOfLatestToast(), App.idleUntil(child::isFinishing, 10000));
        // The child's own intent, result code and result data are delivered to the parent, as
        // finishing would do on a device.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Answers the camera or the cropper that the screen started: a picture of that size at its output. */
    private static void answer(Activity screen, int width, int height) throws Exception {
        // Takes the next for-result intent off the queue. The caller's order of answers must match
        // the order of the screen's requests.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The screen chooses the output path through EXTRA_OUTPUT. mkdirs covers a directory that
        // does not yet exist.
        File file = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc6633);
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The result has no data. The screen is expected to read the picture from the output file.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Sets the wheels of the picker shown to the values and confirms. */
    private static void pick(int... values) {
        // The values go to the visible wheels in depth-first layout order. Extra wheels keep their
        // values, and more values than wheels throws.
        View root = latestPopup();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(root, wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        ArrayList<View> ok = new ArrayList<>();
        // Confirms through the first view whose text matches "确定".
        root.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
    }

    private static void collectWheels(View v, List<NumberPicker> out) {
        // Only visible pickers are collected, so value i always lands on the i-th wheel shown. A
        // hidden NumberPicker is still a ViewGroup, so its children are searched, but they are not
        // pickers.
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits for the screen's word that the server took a change. */
    private static void saved() {
        // Waits up to ten seconds for "修改成功", then resets the toasts so a later wait needs a fresh
        // toast.
        assertTrue(App.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ShadowToast.reset();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Reads the view with that id as a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
