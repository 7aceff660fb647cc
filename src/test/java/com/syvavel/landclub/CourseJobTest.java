package com.syvavel.landclub;

import static com.syvavel.landclub.AppointmentJobTest.open;
import static com.syvavel.landclub.App.start;
import static com.syvavel.landclub.AppointmentJobTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.fragment.CourseTabFragment;
import com.syvavel.fragment.FreeCourseFragment;
import com.syvavel.landclub.coach.AddCourseActivity;
import com.syvavel.landclub.coach.MyCourseActivity;
import com.syvavel.landclub.coach.OpenCourseActivity;
import com.syvavel.landclub.coach.OpenCourseForCoachActivity;
import com.syvavel.landclub.coach.OpenCourseForJoinActivity;
import com.syvavel.landclub.coach.PlayVideoActivity;
import com.syvavel.landclub.courseBean.Course;
import com.syvavel.landclub.courseBean.CourseJoin;
import com.syvavel.landclub.courseBean.CourseStart;
import com.syvavel.landclub.member.MySetUpActivity;
import com.syvavel.landclub.member.UserCourseJoinActivity;
import com.syvavel.view.utils.RichTextEditor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import clubserver.Club;
import clubserver.ClubServer;
import clubserver.MoneyModule;

/** Job: open courses — members join at their discount and cancel; coaches write, submit and start them. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {
    private ClubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Member: the courses tab's pages, a class joined at the course's discount, my joins, cancelling there. */
    @Test
    public void memberJoinsAtDiscountAndCancels() throws Exception {
        server = App.startServer();
        Activity main = start(server, "13900000001");
        main.findViewById(R.id.mainbar22).performClick();
        assertTrue(App.idleUntil(() -> texts(main).contains("会员福利：本月私教体验课免费预约"), 10000));
        Activity detail = openClass(main, "燃脂搏击操", "0人");
        TextView button = detail.findViewById(R.id.btnSubmit);
        assertTrue(texts(detail).containsAll(List.of("燃脂搏击操", "众筹中", "3人", "10人", "80", "立即参与")));
        button.performClick();
        assertEquals(List.of("课程价格：80 元", "折扣：8.0 折", "实付：64.0 元", "取消", "确定"), App.texts(confirm().getWindow().getDecorView()));
        ok();
        assertTrue(toast("报名成功"));
        assertTrue(texts(detail).containsAll(List.of("1人", "取消参与")));
        String member = server.club.byPhone("13900000001").id;
        assertEquals(1100 - 64, server.club.module(MoneyModule.class).balance(member));
        // The free courses' page shows the timetable picture the server names.
        main.findViewById(R.id.tv_tab_1).performClick();
        WebView web = main.findViewById(R.id.webView);
        assertTrue(App.idleUntil(() -> shadowOf(web).getLastLoadData() != null
                && shadowOf(web).getLastLoadData().data.contains("/course/free-courses.png@"), 10000));
        // A pull on it when the club has no timetable picture: the spinner stops at the reply.
        server.on("OpenCourseSelectFree", b -> Club.ok("FreeCoursePath", ""));
        SwipeRefreshLayout pull = (SwipeRefreshLayout) web.getParent();
        pull.setRefreshing(true);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(CourseTabFragment.TAG)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof FreeCourseFragment) {
                ((FreeCourseFragment) f).onRefresh();
            }
        }
        assertTrue(App.idleUntil(() -> !pull.isRefreshing(), 10000));

        Activity joins = personal(main, R.id.personal_center_joinCrowdfunding, UserCourseJoinActivity.class);
        ListView all = page(joins, 0);
        // The failed tab lists the earlier class that ended below its lower limit.
        joins.findViewById(R.id.tabFailth).performClick();
        assertTrue(App.idleUntil(() -> page(joins, 2) != null && App.texts(page(joins, 2)).contains("众筹失败")
                && row(page(joins, 2), "燃脂搏击操") < 0, 10000));
        Activity mine = tap(all, "燃脂搏击操", OpenCourseForJoinActivity.class);
        App.idleUntil(() -> texts(mine).contains("取消参与"), 10000);
        mine.findViewById(R.id.btnSubmit).performClick();
        yes();
        assertTrue(toast("取消成功！"));
        assertTrue(texts(mine).containsAll(List.of("0人", "立即参与")));
        assertEquals(1100, server.club.module(MoneyModule.class).balance(member));
    }

    /** Coach: a course with a cover from the album and a video, saved, its video played, modified, submitted, a class started; my classes. */
    @Test
    public void coachWritesSubmitsAndStartsACourse() throws Exception {
        server = App.startServer();
        Activity main = start(server, "13800000003");
        Activity my = personal(main, R.id.personal_center_myCourse, MyCourseActivity.class);
        ListView courses = my.findViewById(R.id.my_course_listview);
        Activity add = addCourse(my, "杠铃入门", "2", "6", "50", "70");
        ((RichTextEditor) add.findViewById(R.id.richText)).getLastFocusEdit().setText("从空杆练起。");
        add.findViewById(R.id.img_addPicture).performClick();
        answer(add, new Intent().setData(Uri.fromFile(png(new File(add.getCacheDir(), "bar.png")))));
        add.findViewById(R.id.myCourse_addCoverButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content2).performClick();
        answer(add, new Intent().setData(Uri.fromFile(png(new File(add.getCacheDir(), "album.png")))));
        Intent crop = shadowOf(add).peekNextStartedActivityForResult().intent;
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        answer(add, null);
        add.findViewById(R.id.myCourse_addVideoButton).performClick();
        // A video of a few megabytes: its upload ends after its cover frame's, whose key its file record takes.
        byte[] clip = new byte[4 << 20];
        System.arraycopy(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}, 0, clip, 0, 12);
        File video = new File(add.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), clip);
        frame(video.getAbsolutePath());
        answer(add, new Intent().setData(Uri.fromFile(video)));
        add.findViewById(R.id.add_course_save).performClick();
        assertTrue(toast("保存成功！"));

        add.findViewById(R.id.add_course_back).performClick();
        answer(my, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        App.idleUntil(() -> row(courses, "杠铃入门") > 0, 10000);
        assertTrue(App.texts(courses).containsAll(List.of("杠铃入门", "待提交", "2~6人", "50分钟/次", "70元/人")));
        Activity edit = tap(courses, "杠铃入门", AddCourseActivity.class);
        assertTrue(ticking(() -> ((ImageView) edit.findViewById(R.id.myCourse_Cover)).getDrawable() != null));
        // The saved video plays from storage, fetched into the cache (on a mobile network, after asking).
        edit.findViewById(R.id.myCourse_videoImage).performClick();
        File cache = new File(open(PlayVideoActivity.class).getIntent().getStringExtra("cache"));
        ok(); // play without Wi-Fi
        assertTrue(App.idleUntil(() -> cache.length() == clip.length, 10000));
        assertArrayEquals(clip, Files.readAllBytes(cache.toPath()));
        ((EditText) edit.findViewById(R.id.add_course_fines)).setText("75");
        edit.findViewById(R.id.add_course_save).performClick();
        assertTrue(toast("保存成功"));
        edit.findViewById(R.id.add_course_submit).performClick();
        yes();
        assertTrue(App.idleUntil(() -> edit.findViewById(R.id.tvOpenCourse).getVisibility() == View.VISIBLE, 10000));
        View pop = startPopup(edit);
        pick(pop, R.id.layoutOpenCourseTime, 4, 9);
        pick(pop, R.id.layoutOpenCourseFailureTime, 0, -1);
        room(pop, 0);
        pop.findViewById(R.id.btnSubmitOpenCourse).performClick();
        assertTrue(toast("课程提交成功"));

        Activity setUp = personal(main, R.id.personal_center_mySetUp, MySetUpActivity.class);
        ListView classes = page(setUp, 0);
        assertTrue(App.idleUntil(() -> row(classes, "杠铃入门") > 0, 10000));
        View item = classes.getChildAt(row(classes, "杠铃入门") - classes.getFirstVisiblePosition());
        assertTrue(App.texts(item).containsAll(List.of("杠铃入门", "众筹中", "75", "0人")));
        Activity page = tap(classes, "杠铃入门", OpenCourseForCoachActivity.class);
        App.idleUntil(() -> page.findViewById(R.id.ScrollView).getVisibility() == View.VISIBLE, 10000);
        assertTrue(texts(page).containsAll(List.of("杠铃入门", "众筹中", "2人", "6人", "50分钟", "75", "　　从空杆练起。")));
        // A member opens the class: the picture in its description opens the viewer, fetched from storage.
        Activity course = openClass(start(server, "13900000001"), "杠铃入门", "0人");
        course.findViewById(R.id.edit_imageView).performClick();
        Activity viewer = open(ImageDynamicActivity.class);
        assertTrue(ticking(() -> viewer.findViewById(R.id.loading).getVisibility() == View.GONE));
    }

    /** The course form's checks in the code's order, then the start's checks, ending in the server's refusal of a taken room. */
    @Test
    public void courseFormAndStartChecks() throws Exception {
        server = App.startServer();
        Activity main = start(server, "13800000003");
        Activity my = personal(main, R.id.personal_center_myCourse, MyCourseActivity.class);
        ListView courses = my.findViewById(R.id.my_course_listview);
        String[] values = {"杠铃入门", "2", "6", "50", "70"};
        String[] messages = {"请输入课程名称", "请输入最少人数", "请输入最多人数", "请选择上课时间", "请输入课程价格", "请添加课程图片"};
        Activity add = addCourse(my, "", "", "", "", "");
        for (int i = 0; i < messages.length; i++) {
            add.findViewById(R.id.add_course_save).performClick();
            assertTrue(messages[i], toast(messages[i]));
            fill(add, java.util.Arrays.copyOf(values, i + 1));
        }
        add.finish();
        // A saved course with its cover: fewer places than the minimum, then no description.
        Activity saved = tap(courses, "核心力量训练", AddCourseActivity.class);
        ticking(() -> ((ImageView) saved.findViewById(R.id.myCourse_Cover)).getDrawable() != null);
        ((EditText) saved.findViewById(R.id.add_course_numMax)).setText("1");
        saved.findViewById(R.id.add_course_save).performClick();
        assertTrue(toast("最多人数不能少于最少人数"));
        ((EditText) saved.findViewById(R.id.add_course_numMax)).setText("8");
        ((RichTextEditor) saved.findViewById(R.id.richText)).getLastFocusEdit().setText("");
        saved.findViewById(R.id.add_course_save).performClick();
        assertTrue(toast("请输入课程介绍"));
        saved.finish();

        // An approved course's class: time, failure time and room are checked before the server is asked.
        View pop = startPopup(tap(courses, "燃脂搏击操", AddCourseActivity.class));
        View go = pop.findViewById(R.id.btnSubmitOpenCourse);
        go.performClick();
        assertTrue(toast("请选择开课时间"));
        pick(pop, R.id.layoutOpenCourseTime, 3, 19);
        go.performClick();
        assertTrue(toast("请选择失效时间！"));
        pick(pop, R.id.layoutOpenCourseFailureTime, 4, 19);
        go.performClick();
        assertTrue(toast("失效时间必须在开课时间之前!"));
        pick(pop, R.id.layoutOpenCourseFailureTime, 2, 19);
        go.performClick();
        assertTrue(toast("请选择上课教室"));
        // Room 1 already holds this course's class at that hour.
        room(pop, 0);
        go.performClick();
        assertTrue(toast("该时段教室已被占用"));
    }

    /** The last place fills a class; another class at that time is stopped by the app's slot check; a member without coins is refused. */
    @Test
    public void fullClassOverlapAndRefusedJoin() throws Exception {
        server = App.startServer();
        Activity main = start(server, "13900000001");
        Activity yoga = openClass(main, "晨间流瑜伽", "2人");
        yoga.findViewById(R.id.btnSubmit).performClick();
        ok();
        assertTrue(App.idleUntil(() -> texts(yoga).containsAll(List.of("3人", "人员已满")), 10000));
        yoga.finish();
        Activity boxing = openClass(main, "燃脂搏击操", "0人");
        Dialog before = ShadowDialog.getLatestDialog();
        boxing.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toast("在该时间段您已经参与了众筹项目"));
        assertEquals(before, ShadowDialog.getLatestDialog());

        Activity poor = openClass(start(server, "13900000009"), "燃脂搏击操", "0人");
        poor.findViewById(R.id.btnSubmit).performClick();
        ok();
        assertTrue(toast("余额不足，请先充值"));
        assertTrue(texts(poor).containsAll(List.of("0人", "立即参与")));
    }

    // ---- the user's steps

    /** The open-course page of the courses tab, and the page of the named course's class once it shows the texts. */
    static Activity openClass(Activity main, String name, String... shown) {
        main.findViewById(R.id.mainbar22).performClick();
        App.idleUntil(() -> main.findViewById(R.id.tv_tab_2) != null, 10000);
        main.findViewById(R.id.tv_tab_2).performClick();
        Activity detail = tap(main.findViewById(R.id.course_appoint_listview), name, OpenCourseActivity.class);
        App.idleUntil(() -> detail.findViewById(R.id.ScrollView).getVisibility() == View.VISIBLE
                && texts(detail).containsAll(List.of(shown)), 10000);
        return detail;
    }

    static <T extends Activity> T personal(Activity main, int entry, Class<T> type) {
        main.findViewById(R.id.mainbar33).performClick();
        App.idleUntil(() -> main.findViewById(entry) != null && main.findViewById(entry).hasOnClickListeners(), 10000);
        main.findViewById(entry).performClick();
        return open(type);
    }

    /** The course form from my courses' add button, filled with name, fewest, most, minutes and price. */
    static Activity addCourse(Activity my, String... values) {
        App.idleUntil(() -> row(my.findViewById(R.id.my_course_listview), "燃脂搏击操") > 0, 10000);
        my.findViewById(R.id.my_course_addCourse).performClick();
        return fill(open(AddCourseActivity.class), values);
    }

    static Activity fill(Activity add, String... values) {
        int[] ids = {R.id.add_course_name, R.id.add_course_numMin, R.id.add_course_numMax, R.id.add_course_time, R.id.add_course_fines};
        for (int i = 0; i < ids.length && i < values.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(values[i]);
        }
        return add;
    }

    /** The list of the pager's page made for the given filter type (0 all, 1 success, 2 failed, 3 running). */
    static ListView page(Activity a, int type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.crowdfunding_list);
            }
        }
        return null;
    }

    /** The position of the row whose course has the name, or -1. */
    static int row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            o = o instanceof CourseStart ? ((CourseStart) o).getCourse() : o instanceof CourseJoin ? ((CourseJoin) o).getCourse() : o;
            if (o instanceof Course && name.equals(((Course) o).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the named course's row once the list has it, and opens the screen that asks for. */
    static <T extends Activity> T tap(ListView list, String name, Class<T> type) {
        App.idleUntil(() -> row(list, name) > 0, 10000);
        AppointmentJobTest.click(list, row(list, name));
        return open(type);
    }

    static List<String> texts(Activity a) {
        return App.texts(a.getWindow().getDecorView());
    }

    /** Waits with the clock running (the image loader delivers its pictures after a short delay). */
    static boolean ticking(java.util.function.BooleanSupplier condition) {
        return App.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 10000);
    }

    /** The shown dialog of the app's own layout (mydialog3). */
    static Dialog confirm() {
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog3_ok) != null, 10000);
        return ShadowDialog.getLatestDialog();
    }

    static void ok() {
        confirm().findViewById(R.id.dialog3_ok).performClick();
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The other app's answer (the album, the crop, the gallery) to the request the activity made last. */
    static void answer(Activity a, Intent data) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** The course's start popup, opened with its 开课 button. */
    static View startPopup(Activity add) {
        App.idleUntil(() -> add.findViewById(R.id.tvOpenCourse).getVisibility() == View.VISIBLE, 10000);
        add.findViewById(R.id.tvOpenCourse).performClick();
        App.idleUntil(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.btnSubmitOpenCourse) != null, 10000);
        return latestPopup().getContentView();
    }

    static void room(View pop, int position) {
        pop.findViewById(R.id.layoutOpenCourseClassRoom).performClick();
        AppointmentJobTest.click(latestPopup().getContentView().findViewById(R.id.listClassRoom), position);
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the popup's time field, turns the picker's wheels to that hour in so many days (hour -1: as shown) and confirms. */
    static void pick(View pop, int field, int days, int hour) {
        pop.findViewById(field).performClick();
        ViewGroup root = (ViewGroup) latestPopup().getContentView();
        if (hour >= 0) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, days);
            int[] v = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), hour, 0};
            for (int i = 0; i < v.length; i++) {
                ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i)).setValue(v[i]);
            }
        }
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3c8c5a);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** What the device's media retriever reads from the video file: its size, length and a middle frame. */
    static void frame(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "80");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "40");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888));
    }
}
