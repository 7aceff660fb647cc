/*
 * Drives the app's fitness-record screens under Robolectric against a local club server, which
 * each test starts and stops in a finally block. The tests cover a member recording a plan time, a
 * coach recording a lesson from the member's page, the checks on a free practice record, and a
 * coach recording a booked lesson. Screens are chained through the static helpers: start clears
 * the intents queued during login, next pops the next started intent and builds a live controller
 * for it, and back hands a finished screen's result to its starter. albumPhoto resets shared
 * static picks and fills the album, so each test calls it before any screen opens the album.
 */
package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvavel.utils.Bimp;
import com.syvavel.fitnessrecord.activity.LaunchDynamicSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import clubserver.AppointmentModule;
import clubserver.ClubServer;

/** Job: fitness records, plans and motions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FitnessRecordJobTest {

    /**
     * Logs in through App.start, then leaves the main screen's queue of started intents empty, so
     * that the first later call to next(main) gets a screen started by the test rather than one
     * left over from login.
     */
    static Activity start(ClubServer server, String phone) throws Exception {
        Activity main = App.start(server, phone);
        // The login screen also asked for the main screen: none of the screens asked for so far is still to come.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        // getNextStartedActivity consumes each intent it returns, so the loop above ends only once
        // the queue is empty.
        return main;
    }

    /**
     * Content of the popup the application shadow saw shown last; it expects some popup to have
     * been shown already.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The records tab of the posts page. */
    static ListView recordsTab(Activity main) {
        // The fourth bottom-bar entry opens the posts page; the records tab inside it appears only
        // once that page is built, hence the wait.
        main.findViewById(R.id.mainbar44).performClick();
        App.idleUntil(() -> main.findViewById(R.id.tabFitnessRecord) != null, 10000);
        main.findViewById(R.id.tabFitnessRecord).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
        // Asks the pager's adapter for the page at position 4, which is the records page, so that
        // its list can be reached through the fragment's view.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
        ListView list = (ListView) f.getView().findViewById(R.id.xListView);
        // Waits until the list's texts include the records heading, i.e. the first load has
        // reached the adapter.
        App.idleUntil(() -> App.texts(list).toString().contains("健身记录"), 10000);
        return list;
    }

    /** Taps the list's "add today's record" head until its picker lists the plan names (they load apart from the list). */
    static ListView planPicker(ListView list) {
        // The head is found by a view inside it and then climbed up to the list's direct child, so
        // the click lands on the header view that owns the listener.
        View head = list.findViewById(R.id.tvSignDesc);
        while (head.getParent() != list) {
            head = (View) head.getParent();
        }
        // At most 50 tries with a 200 ms pause after each failed one, about ten seconds in all,
        // before giving up.
        for (int i = 0; i < 50; i++) {
            head.performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView plans = pop.getContentView().findViewById(R.id.popListView);
            // An empty adapter means the plan names have not arrived yet; the popup is then
            // dismissed so the next click opens a fresh one.
            if (plans.getAdapter().getCount() > 0) {
                return plans;
            }
            pop.dismiss();
            // The condition is never true, so this only lets 200 ms of looper time pass.
            App.idleUntil(() -> false, 200);
        }
        throw new AssertionError("no plan names");
    }

    /** The records tab's "click to refresh" (other tabs have their own), whose load waits a second. */
    static void refresh(ListView list) {
        ((View) list.getParent()).findViewById(R.id.tvMessage).performClick();
        // 1100 ms covers the one-second delay with a little margin, so the reload has been posted
        // and run when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The row, in any list under root, that shows the text. */
    static View rowWith(View v, String text) {
        // Depth-first search with exact text equality, so a text that includes a trailing newline,
        // as in the lesson history, must be passed with that newline.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Climbs to the ancestor whose parent is the AdapterView, which is the row itself.
            while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            // A match that is not inside any adapter view yields null here, and the search goes on
            // with the siblings in the caller's loop.
            return v.getParent() instanceof AdapterView ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = rowWith(((ViewGroup) v).getChildAt(i), text);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    static void clickRow(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // getPositionForView gives the adapter position, header rows included, so the item
        // listener gets the same position and id that a real tap would give.
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
    }

    /** Picks the album's photo through the screen's button; the screen comes back to the front. */
    static void addPhoto(ActivityController<Activity> record, int button) throws Exception {
        record.get().findViewById(button).performClick();
        // The button starts the album screen, which is built here as a live activity.
        ActivityController<Activity> album = next(record.get());
        GridView photos = album.get().findViewById(R.id.gridView);
        // Only the photos laid out as grid children are ticked; with ten album photos on this tall
        // screen all ten are ticked.
        for (int i = 0; i < photos.getChildCount(); i++) {
            photos.performItemClick(photos.getChildAt(i), i, i);
        }
        album.get().findViewById(R.id.btnFinish).performClick();
        // The album is torn down and the record is then driven through stop, restart and resume,
        // as when it comes back to the front after the album closes.
        album.pause().stop().destroy();
        record.pause().stop().restart().start().resume();
    }

    /** The record's summary: aim, each evaluation's first option, a photo from the album; saved. */
    static void saveSummary(ActivityController<Activity> record, String aim) throws Exception {
        Activity rec = record.get();
        ((EditText) rec.findViewById(R.id.summary_et)).setText(aim);
        // Rows are reached as laid-out children, so only the evaluations visible on screen get an
        // answer.
        ListView evals = rec.findViewById(R.id.summary_listview);
        for (int i = 0; i < evals.getChildCount(); i++) {
            ((ViewGroup) evals.getChildAt(i).findViewById(R.id.fs_linearLayout)).getChildAt(1).performClick();
        }
        addPhoto(record, R.id.summary_addPic);
        rec.findViewById(R.id.summary_save).performClick();
        // The summary's own save toast is matched exactly, without the full-width exclamation mark
        // that the sets' save toast carries.
        assertTrue(App.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Opens the record screen's operations and picks one. */
    static void operate(Activity rec, int id) {
        // The operate button opens a popup whose entries (finish, delete) are picked by id.
        rec.findViewById(R.id.fitnessRecord_opreate).performClick();
        popup().findViewById(id).performClick();
    }

    /** Starts the activity that the given one asks for (waiting for it), keeping its controller. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> next(Activity from) throws Exception {
        // Waits up to ten seconds for the screen to be asked for, then consumes that intent so
        // that a later call sees the one after it.
        App.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Needs an explicit intent: the class is loaded by the component's name.
        Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        // setup runs the new activity through create, start, resume and becomes visible, with the
        // intent's extras in place.
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Puts n photos in the phone's album. */
    static void albumPhoto(int n) throws IOException {
        // The shared static picks and album paths are cleared first, because the static state
        // outlives a single test.
        Bimp.tempSelectBitmap.clear(); // a fresh process: nothing picked yet
        PostsJobTest.Photos.files.clear();
        for (int i = 0; i < n; i++) {
            // Files named gym0.jpg, gym1.jpg and so on are written in the app's cache directory.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gym" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The blue channel grows by 4 per photo, so the photos differ; the tenth photo (i = 9)
            // is rgb(200, 80, 36).
            b.eraseColor(Color.rgb(200, 80, 4 * i));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            PostsJobTest.Photos.files.add(photo.getAbsolutePath());
        }
        // Registers the album provider class under the media store's authority, so the app's media
        // queries read these paths.
        Robolectric.setupContentProvider(PostsJobTest.Photos.class, MediaStore.AUTHORITY);
    }

    @Test
    public void memberRecordsAPlanTime() throws Exception {
        ClubServer server = App.startServer();
        try {
            // A single album photo is enough for the summary's picture.
            albumPhoto(1);
            Activity main = start(server, "13900000001");
            ListView list = recordsTab(main);
            // add today's record for the next time of the plan
            planPicker(list).performItemClick(null, 0, 0);
            ActivityController<Activity> record = next(main);
            Activity rec = record.get();
            // The screen fills in after the server answers, so its views are awaited before
            // anything is checked.
            assertTrue(App.idleUntil(() -> rec.findViewById(R.id.summary_et) != null, 10000));
            View recRoot = rec.getWindow().getDecorView();
            assertTrue(App.texts(recRoot).containsAll(Arrays.asList("完成度", "杠铃卧推", "哑铃飞鸟", "杠铃弯举")));
            saveSummary(record, "练胸和手臂，控制节奏");
            // the sets: a decimal weight and each item's completeness
            rec.findViewById(R.id.fitnessRecord_tab2).performClick();
            ListView items = rec.findViewById(R.id.fitnessDetail_listview);
            ((EditText) items.getChildAt(0).findViewById(R.id.motionGroupE1)).setText("12.5");
            for (int i = 0; i < items.getChildCount(); i++) {
                items.getChildAt(i).findViewById(R.id.finishLevel_standard).performClick();
            }
            rec.findViewById(R.id.fd_save).performClick();
            assertTrue(App.idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // finish: the record opens for reading with what was saved
            operate(rec, R.id.select_operateFinish);
            // Finishing asks for confirmation in the app's own dialog before the read-only record
            // opens.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog3_ok).performClick();
            Activity read = next(rec).get();
            View readRoot = read.getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(readRoot).contains("12.5kg × 10次"), 10000));
            assertTrue(App.texts(readRoot).containsAll(Arrays.asList("四周增肌计划", "训练目的和建议：练胸和手臂，控制节奏", "40kg × 10次")));
            // the records tab lists it and no longer offers an add; it becomes a post
            boolean listed = false;
            // Up to three refreshes of five seconds each, because one refresh may bring the list
            // before today's head, or the head before the list.
            for (int i = 0; i < 3 && !listed; i++) {
                refresh(list);
                // the list and its head (today's sign) come in separate replies
                listed = App.idleUntil(() -> App.texts(list).containsAll(Arrays.asList("胸部 手臂(四周增肌计划)", "今天已添加健身记录")), 5000);
            }
            assertTrue(App.texts(list).toString(), listed);
            // The row is found by the saved aim, and its post button opens the post form from the
            // main screen.
            rowWith(list, "练胸和手臂，控制节奏").findViewById(R.id.btnCareateDynamic).performClick();
            Activity form = next(main).get();
            ((EditText) form.findViewById(R.id.formDynamic_edittext)).setText("今天练胸，卧推 12.5kg");
            form.findViewById(R.id.formDynamick_save).performClick();
            assertTrue(App.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
            Intent last = null;
            // Drains every screen the form asked for, keeping the last one, which has to be the
            // success screen.
            for (Intent i = shadowOf(form).getNextStartedActivity(); i != null; i = shadowOf(form).getNextStartedActivity()) {
                last = i;
            }
            assertEquals(LaunchDynamicSuccessActivity.class.getName(), last.getComponent().getClassName());
            // the plan counts the time done
            main.findViewById(R.id.mainbar33).performClick();
            App.idleUntil(() -> main.findViewById(R.id.layoutMyPlan) != null, 10000);
            main.findViewById(R.id.layoutMyPlan).performClick();
            Activity plans = next(main).get();
            View plan = plans.getWindow().getDecorView();
            // One time done out of the plan's four: 1 / 4 gives the 25% that is checked next.
            assertTrue(App.idleUntil(() -> App.texts(plan).contains("已完成1次"), 10000));
            assertTrue(App.texts(plan).containsAll(Arrays.asList("四周增肌计划", "25%", "4次")));
            // its times: the one done shows its motions
            clickRow(rowWith(plan, "四周增肌计划"));
            View times = next(plans).get().getWindow().getDecorView();
            // The time rows list a number and the body parts, and the done time's see button opens
            // its motions.
            assertTrue(App.idleUntil(() -> rowWith(times, "1、胸部、手臂") != null, 10000));
            rowWith(times, "1、胸部、手臂").findViewById(R.id.btnSee).performClick();
            View time = next(plans).get().getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(time).containsAll(Arrays.asList("锻炼项目：胸部", "40kg × 10次")), 10000));
        } finally {
            server.stop();
        }
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void back(ActivityController<Activity> done, Activity to) {
        // Uses the finished screen's own intent as the request; Robolectric matches it to the
        // request that `to` made with that intent in order to find the request code.
        Activity a = done.get();
        shadowOf(to).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // The finished screen's controller is then torn down.
        done.pause().stop().destroy();
    }

    /** The coach's older record of a lesson, from the member's page: place, actions, a set, a remark, the log, a picture; the history shows them. */
    @Test
    public void coachRecordsALesson() throws Exception {
        ClubServer server = App.startServer();
        try {
            // Ten album photos, which is more than the history detail's grid shows at once.
            albumPhoto(10);
            JointJobTest.launch(server, 2);
            Activity day = JointJobTest.coachDay(server);
            // The coach's day lists the member by name once the server has answered.
            App.idleUntil(() -> App.texts(day.getWindow().getDecorView()).contains("小明"), 10000);
            day.findViewById(R.id.layoutOriginator).performClick();
            Activity member = App.follow(day);
            // The complete button becomes visible only after the member's page has loaded.
            App.idleUntil(() -> member.findViewById(R.id.btnComplete).getVisibility() == View.VISIBLE, 10000);
            // this record: empty, add the chest with the bench press
            member.findViewById(R.id.member_thisRecord).performClick();
            Activity rec = next(member).get();
            // A record with no places shows the add view.
            assertTrue(App.idleUntil(() -> rec.findViewById(R.id.today_addView).getVisibility() == View.VISIBLE, 10000));
            rec.findViewById(R.id.today_textAddBtn).performClick();
            ActivityController<Activity> pos = next(rec);
            ListView places = pos.get().findViewById(R.id.exercise_position_listview);
            App.idleUntil(() -> rowWith(places, "胸部") != null, 10000);
            clickRow(rowWith(places, "胸部"));
            ActivityController<Activity> sel = next(pos.get());
            ListView actions = sel.get().findViewById(R.id.select_action_listview);
            App.idleUntil(() -> App.texts(actions).contains("杠铃卧推"), 10000);
            sel.get().findViewById(R.id.select_action_comfirm).performClick();
            // No action ticked: the confirm button is refused at once, with no server call.
            assertEquals("请至少选择一个动作", ShadowToast.getTextOfLatestToast());
            actions.performItemClick(actions.getChildAt(0), 0, 0);
            sel.get().findViewById(R.id.select_action_comfirm).performClick();
            assertTrue(App.idleUntil(sel.get()::isFinishing, 10000));
            // The action screen's result goes to the place screen; the place screen is then
            // finished, and its result goes to the record.
            back(sel, pos.get());
            pos.get().finish();
            back(pos, rec);
            View recRoot = rec.getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(recRoot).containsAll(Arrays.asList("胸部", "杠铃卧推")), 10000));
            // a set at the action's defaults, and a remark
            rec.findViewById(R.id.epdt_detailOpenOrClose).performClick();
            assertTrue(App.idleUntil(() -> App.texts(recRoot).contains("备注：无"), 10000));
            // Two adds at the defaults: the first is removed after the app's confirmation dialog,
            // so one set of 40 KG by 10 remains.
            for (int i = 0; i < 2; i++) {
                rec.findViewById(R.id.expt_addGroupButton).performClick();
                popup().findViewById(R.id.member_pop_confirm).performClick();
                assertTrue(App.idleUntil(() -> App.texts(recRoot).contains("40KG*10次"), 10000));
                if (i == 0) {
                    // taken back, after the app's confirmation
                    rec.findViewById(R.id.addGroupClose).performClick();
                    ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_ok).performClick();
                    assertTrue(App.idleUntil(() -> !App.texts(recRoot).contains("40KG*10次"), 10000));
                }
            }
            rec.findViewById(R.id.epdt_remarkView).performClick();
            ActivityController<Activity> remark = next(rec);
            ((EditText) remark.get().findViewById(R.id.remark_remark)).setText("注意肩胛收紧");
            remark.get().findViewById(R.id.remark_save).performClick();
            // The remark screen finishes on save, and back then brings the text to the record.
            assertTrue(App.idleUntil(remark.get()::isFinishing, 10000));
            back(remark, rec);
            assertTrue(App.idleUntil(() -> App.texts(recRoot).contains("注意肩胛收紧"), 10000));
            // the course log
            member.findViewById(R.id.member_courseLog).performClick();
            Activity log = next(member).get();
            ((EditText) log.findViewById(R.id.courseLog)).setText("状态不错，下次加重");
            log.findViewById(R.id.corse_log_save).performClick();
            // The course log screen closes once the server has taken the log.
            assertTrue(App.idleUntil(log::isFinishing, 10000));
            // a picture from the album: seen only once uploaded
            member.findViewById(R.id.member_uploadPic).performClick();
            ActivityController<Activity> pics = next(member);
            addPhoto(pics, R.id.upLoadPic_select);
            GridView grid = pics.get().findViewById(R.id.upLoadPic_gridview);
            // All ten album photos appear in the grid as local picks before any upload.
            assertTrue(App.idleUntil(() -> grid.getChildCount() == 10, 10000));
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // A pick that has not been uploaded cannot open the large view; the app says so with a
            // toast.
            assertTrue(toast("需要上传才能看大图"));
            View upload = pics.get().findViewById(R.id.upLoadPic_upload);
            upload.performClick();
            // done when the list comes back from the server, no picks left to upload
            assertTrue(App.idleUntil(() -> !upload.hasOnClickListeners(), 10000));
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // After upload the first picture opens the viewer at one of ten.
            assertEquals("1/10", ((TextView) next(pics.get()).get().findViewById(R.id.indicator)).getText().toString());
            // the member's history lists the lesson; its detail shows what was recorded
            member.findViewById(R.id.member_historyView).performClick();
            Activity history = next(member).get();
            ListView lessons = history.findViewById(R.id.history_fragment_listview);
            // The history row's text ends in a newline, which rowWith's exact match needs.
            assertTrue(App.idleUntil(() -> rowWith(lessons, "【胸部】:杠铃卧推\n") != null, 10000));
            clickRow(rowWith(lessons, "【胸部】:杠铃卧推\n"));
            Activity record = next(history).get();
            View detail = record.getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(detail).containsAll(
                    Arrays.asList("状态不错，下次加重", "胸部", "杠铃卧推", "注意肩胛收紧", "40KG\t*\t10次")), 10000));
            // nine of the ten pictures, then all of them
            GridView photos = detail.findViewById(R.id.record_detail_gridview);
            // The detail grid holds nine of the ten pictures, and a more button leads to all of
            // them.
            assertTrue(App.idleUntil(() -> photos.getChildCount() == 9, 10000));
            photos.performItemClick(photos.getChildAt(0), 0, 0);
            assertEquals("1/10", ((TextView) next(record).get().findViewById(R.id.indicator)).getText().toString());
            assertEquals(View.VISIBLE, record.findViewById(R.id.tvMorePhoto).getVisibility());
            record.findViewById(R.id.tvMorePhoto).performClick();
            Activity all = next(record).get();
            GridView allPhotos = all.findViewById(R.id.gvPhotoView);
            assertTrue(App.idleUntil(() -> allPhotos.getChildCount() == 10, 10000));
            // The last of the ten (index 9) opens the viewer at its own place, ten of ten.
            allPhotos.performItemClick(allPhotos.getChildAt(9), 9, 9);
            assertEquals("10/10", ((TextView) next(all).get().findViewById(R.id.indicator)).getText().toString());
            // the picture deleted
            pics.get().findViewById(R.id.upLoadPic_delete).performClick();
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            pics.get().findViewById(R.id.upLoadPic_confirmDelete).performClick();
            assertTrue(toast("删除成功"));
            // the place taken off (its one action unticked): the record, read again from the server, has none
            rec.findViewById(R.id.hollow_circle).performClick();
            ActivityController<Activity> edit = next(rec);
            ListView ticked = edit.get().findViewById(R.id.select_action_listview);
            App.idleUntil(() -> App.texts(ticked).contains("杠铃卧推"), 10000);
            ticked.performItemClick(ticked.getChildAt(0), 0, 0);
            edit.get().findViewById(R.id.select_action_comfirm).performClick();
            assertTrue(App.idleUntil(edit.get()::isFinishing, 10000));
            back(edit, rec);
            // With no actions left the place goes, and the record shows the add view again.
            assertTrue(App.idleUntil(() -> rec.findViewById(R.id.today_addView).getVisibility() == View.VISIBLE
                    && !App.texts(recRoot).contains("胸部"), 10000));
        } finally {
            server.stop();
        }
    }

    static boolean toast(String text) {
        // Matches the latest toast's text exactly, waiting up to ten seconds.
        return App.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** A free practice record: the screen's checks before finishing, in their order, then the server's refusal; deleting it gives today's add back. */
    @Test
    public void freePracticeChecksAndDelete() throws Exception {
        ClubServer server = App.startServer();
        try {
            albumPhoto(1);
            Activity main = start(server, "13900000001");
            ListView list = recordsTab(main);
            // Today's head offers an add, because this member has no record today.
            assertTrue(App.idleUntil(() -> App.texts(list).contains("今天还没有健身记录，点击添加"), 10000));
            // Position 1 of the picker, unlike the plan at position 0 in the member's plan test,
            // opens a free practice record.
            planPicker(list).performItemClick(null, 1, 1);
            ActivityController<Activity> record = next(main);
            Activity rec = record.get();
            assertTrue(App.idleUntil(() -> rec.findViewById(R.id.summary_et) != null, 10000));
            operate(rec, R.id.select_operateFinish);
            // The checks come in this order: empty summary, then an unsaved summary, then missing
            // evaluations, then the server.
            assertTrue(toast("目标、建议和感受不能为空"));
            ((EditText) rec.findViewById(R.id.summary_et)).setText("有氧为主");
            operate(rec, R.id.select_operateFinish);
            assertTrue(toast("请先保存目标、建议和感受"));
            rec.findViewById(R.id.summary_save).performClick();
            assertTrue(toast("保存成功"));
            // A saved summary is already enough for the record to be listed.
            refresh(list);
            assertTrue(App.idleUntil(() -> rowWith(list, "有氧为主") != null, 10000));
            operate(rec, R.id.select_operateFinish);
            assertTrue(toast("请完成整体评价并保存"));
            // all that the screen checks given, the server refuses a record of no motions: its message shows
            saveSummary(record, "有氧为主");
            operate(rec, R.id.select_operateFinish);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog3_ok).performClick();
            assertTrue(toast("请先添加训练项目"));
            // After the refusal the record stays open.
            assertFalse(rec.isFinishing());
            // delete: the record leaves the list and today's add is offered again
            operate(rec, R.id.select_operateDelete);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog3_ok).performClick();
            assertTrue(toast("删除成功"));
            // Delete closes the record; after a refresh, today's add shows again and the record is
            // gone from the list.
            assertTrue(rec.isFinishing());
            refresh(list);
            assertTrue(App.idleUntil(() -> App.texts(list).contains("今天还没有健身记录，点击添加")
                    && rowWith(list, "有氧为主") == null, 10000));
        } finally {
            server.stop();
        }
    }

    /** The coach's newer record of a booked lesson: free practice with a motion picked by part; then the member's records, searched, and plans. */
    @Test
    public void coachRecordsABookedLesson() throws Exception {
        ClubServer server = App.startServer();
        try {
            albumPhoto(1);
            // One booking for tomorrow, so the appointment module holds just that one when its
            // first key is taken.
            AppointmentJobTest.bookTomorrow14(App.start(server, "13900000001"));
            AppointmentModule appts = server.club.module(AppointmentModule.class);
            // the member signs in at the club's desk
            appts.setAppointmentState(appts.appts.keySet().iterator().next(), AppointmentModule.A_SIGNED);
            Activity main = start(server, "13800000001");
            main.findViewById(R.id.mainbar33).performClick();
            App.idleUntil(() -> main.findViewById(R.id.layoutPersonalCenterRecord) != null, 10000);
            main.findViewById(R.id.layoutPersonalCenterRecord).performClick();
            Activity history = next(main).get();
            // The pager's first laid-out page holds the lessons list.
            View lessons = ((ViewPager) history.findViewById(R.id.vPager)).getChildAt(0);
            assertTrue(App.idleUntil(() -> rowWith(lessons, "小明") != null, 10000));
            clickRow(rowWith(lessons, "小明"));
            ActivityController<Activity> detail = next(history);
            TextView state = detail.get().findViewById(R.id.tvState1);
            // A signed-in lesson whose record has not yet been added shows the to-be-added state.
            assertTrue(App.idleUntil(() -> "待添加".equals(state.getText().toString()), 10000));
            detail.get().findViewById(R.id.btnState1).performClick();
            assertTrue(App.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
            // The popup lists the member's plans along with free practice.
            assertTrue(App.texts(popup()).containsAll(Arrays.asList("四周增肌计划", "自由练习"))); // the member's plans
            clickRow(rowWith(popup(), "自由练习"));
            ActivityController<Activity> record = next(detail.get());
            Activity rec = record.get();
            assertTrue(App.idleUntil(() -> rec.findViewById(R.id.summary_et) != null, 10000));
            saveSummary(record, "练胸，控制节奏");
            // a motion, from those of the chest
            rec.findViewById(R.id.fitnessRecord_tab2).performClick();
            rec.findViewById(R.id.fd_addProjecet).performClick();
            Activity pick = next(rec).get();
            View motions = pick.findViewById(R.id.selectMotionListview);
            View parts = pick.findViewById(R.id.motionPlace_gridView);
            assertTrue(App.idleUntil(() -> rowWith(parts, "胸部") != null, 10000));
            // Tapping the chest label filters the motions to that part; a motion that is not a
            // chest motion drops out.
            rowWith(parts, "胸部").findViewById(R.id.tv_hotLabel).performClick();
            assertTrue(App.idleUntil(() -> App.texts(motions).contains("哑铃飞鸟") && !App.texts(motions).contains("杠铃弯举"), 10000));
            rowWith(motions, "杠铃卧推").findViewById(R.id.motionOfPlace).performClick();
            ListView items = rec.findViewById(R.id.fitnessDetail_listview);
            // Picking a motion adds one item to the sets list.
            assertTrue(App.idleUntil(() -> items.getChildCount() == 1, 10000));
            ((EditText) items.getChildAt(0).findViewById(R.id.motionGroupE1)).setText("45");
            items.getChildAt(0).findViewById(R.id.finishLevel_standard).performClick();
            rec.findViewById(R.id.fd_save).performClick();
            // The set checks come in order: weight and reps first, then the rest time.
            assertTrue(toast("请完成动作组相关数据!"));
            ((EditText) items.getChildAt(0).findViewById(R.id.motionGroupE2)).setText("8");
            rec.findViewById(R.id.fd_save).performClick();
            assertTrue(toast("请填写休息时间！"));
            EditText rest = items.getChildAt(0).findViewById(R.id.fitness_intervalTime);
            rest.requestFocus();
            rest.setText("60");
            rec.findViewById(R.id.fd_save).performClick();
            assertTrue(toast("保存成功！"));
            operate(rec, R.id.select_operateFinish);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog3_ok).performClick();
            View read = next(rec).get().getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(read).contains("45kg × 8次"), 10000));
            // Pause and resume make the detail show the new state, done, after the record is
            // finished.
            detail.pause().resume();
            assertTrue(App.idleUntil(() -> "已完成".equals(state.getText().toString()), 10000));
            // the member's records list it; a search by a part not trained leaves none
            detail.get().findViewById(R.id.btnUserFrDateil1).performClick();
            Activity records = next(detail.get()).get();
            View list = records.findViewById(R.id.xListView);
            assertTrue(App.idleUntil(() -> rowWith(list, "练胸，控制节奏") != null, 10000));
            records.findViewById(R.id.btnSearch).performClick();
            ActivityController<Activity> search = next(records);
            ListView kinds = search.get().findViewById(R.id.listViewSearchSelect);
            GridView values = search.get().findViewById(R.id.gridViewValue);
            // the body parts come with the server's reply: tap their row until they show
            assertTrue(App.idleUntil(() -> kinds.performItemClick(kinds.getChildAt(1), 1, 1)
                    && rowWith(values, "腿部") != null, 10000));
            clickRow(rowWith(values, "腿部"));
            search.get().findViewById(R.id.btnSubmit).performClick();
            // The search screen's result is handed to the records screen, which filters by legs;
            // the chest-only record then drops out of the list.
            back(search, records);
            assertTrue(App.idleUntil(() -> rowWith(list, "练胸，控制节奏") == null, 10000));
            // the member's plans
            detail.get().findViewById(R.id.btnUserFrPlan1).performClick();
            // The member's plans open from the detail and list the member's plan.
            View plans = next(detail.get()).get().getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(plans).contains("四周增肌计划"), 10000));
        } finally {
            server.stop();
        }
    }
}
