package com.syvavel.landclub;

import static com.syvavel.landclub.App.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Arrays;

import com.syvavel.activity.jointcoach.PasswordActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.controls.WeekViewControl;
import com.syvavel.fitnessrecord.activity.ApptSelectApptMyDetailActivity;
import com.syvavel.landclub.member.CoachDayActivity;
import com.syvavel.landclub.member.CoachHistoryActivity;
import com.syvavel.landclub.member.UserHistoryActivity;
import com.syvavel.landclub.myappoint.AppointDetailActivity;
import com.syvavel.view.utils.RoundImageView;

import clubserver.AppointmentModule;
import clubserver.ClubServer;

/** Job: coach appointments — the member books, cancels; the coach keeps the day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AppointmentJobTest {

    /**
     * AdapterView children cover only the laid-out positions, so the child index is the position
     * less the first visible one: position 8 with first visible 0 is child 8. The position's view
     * must already be laid out.
     */
    static void click(View grid, int position) {
        AdapterView<?> g = (AdapterView<?>) grid;
        g.performItemClick(g.getChildAt(position - g.getFirstVisiblePosition()), position, g.getItemIdAtPosition(position));
    }

    /** Starts, as Android would, the latest activity of the given class that the app asked for. */
    static <T extends Activity> T open(Class<T> type) {
        // Waits until something has been started, then drains the application's whole queue of
        // started intents and keeps the last one for this class. Every other intent is consumed
        // too, so a later open sees only newer starts.
        Intent next = null;
        App.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                next = i;
            }
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the toast; the next wait sees only later ones. */
    static boolean toast(String text) {
        // Returns false after 10 s without the text; the reset runs either way.
        boolean shown = App.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        ShadowToast.reset();
        return shown;
    }

    /**
     * Returns the latest dialog even when the wait times out, so a caller may get one that is not
     * showing.
     */
    static Dialog dialog() {
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    /** The coach's detail screen, from the coach tab: the n-th coach of the list the server sent. */
    static Activity coachDetail(Activity main, int n) throws Exception {
        // mainbar00 opens the coach tab; its grid may appear only after the looper runs, hence the
        // wait.
        main.findViewById(R.id.mainbar00).performClick();
        App.idleUntil(() -> main.findViewById(R.id.coach_Info_gridView) != null, 10000);
        RecyclerView coaches = main.findViewById(R.id.coach_Info_gridView);
        // Needs n + 1 laid-out rows: n = 1 waits for two.
        App.idleUntil(() -> coaches.getChildCount() > n, 10000);
        coaches.getChildAt(n).performClick();
        Activity detail = open(AppointDetailActivity.class);
        TextView price = detail.findViewById(R.id.tvAddPrice);
        // A non-empty price is taken as the sign that the detail's data has arrived.
        App.idleUntil(() -> price.getText().length() > 0, 10000);
        return detail;
    }

    /** Tomorrow (the second day) at 14:00 (the ninth slot, from 06:00). */
    static void pickTomorrow14(Activity detail) {
        // Position 1 of the date grid is the second day. The 300 ms lets the time grid refresh for
        // that date before position 8 is clicked, which, counting hourly from 06:00, is 14:00.
        click(detail.findViewById(R.id.coachDetail_gridView_date), 1);
        App.idleUntil(() -> false, 300);
        click(detail.findViewById(R.id.coachDetail_gridView_time), 8);
    }

    /** Books tomorrow 14:00 with the first coach, from the member's coach tab. */
    static void bookTomorrow14(Activity main) throws Exception {
        Activity detail = coachDetail(main, 0);
        pickTomorrow14(detail);
        App.idleUntil(() -> false, 500);
        detail.findViewById(R.id.appointDetail_appoint).performClick();
        dialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(toast("预约成功"));
    }

    /** The coach's week cell of tomorrow at the given hour ("14:00"), moving to next week when tomorrow is there. */
    static View weekCell(Activity day, String hour) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        RecyclerView rows = day.findViewById(R.id.rvMain);
        WeekViewControl week = day.findViewById(R.id.wvcMain);
        // When today is the week's last day, tomorrow lies in the next week, so the rows are flung
        // there first.
        if (tomorrow.getTime().after(week.getCurrentWeekLastDay())) {
            swipe(rows, -1);
        }
        // Slot keys join the hour and the day of month with no separator: "14:00" on the 5th gives
        // "14:005".
        String key = hour + tomorrow.get(Calendar.DAY_OF_MONTH);
        WeekViewControl.DayTimeSlotAdapter adapter = (WeekViewControl.DayTimeSlotAdapter) rows.getAdapter();
        App.idleUntil(() -> adapter.findViewBySlot(key) != null, 10000);
        return adapter.findViewBySlot(key);
    }

    /** A fling over the week's rows: to the next week (-1) or the one before (1). */
    static void swipe(View rows, int direction) {
        // Three events 20 ms apart along y = 100. For -1, x runs 300, 200, 50, right to left,
        // toward the next week; for 1, it runs 50, 150, 300, left to right, toward the week
        // before.
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 175 - 125 * direction, 100, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 175 - 25 * direction, 100, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 175 + 125 * direction, 100, 0));
    }

    /** Taps a week cell as a finger would: the row learns which cell was pressed, then clicks. */
    static void tap(View cell) {
        ViewGroup row = (ViewGroup) cell.getParent();
        // The centre of the cell in the row's coordinates, since the cell's left and top are
        // relative to its parent.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // No up event is sent; the row's own click runs instead, after the down has marked the
        // cell.
        row.performClick();
    }

    @Test
    public void coachKeepsTheDay() throws Exception {
        ClubServer server = App.startServer();
        try {
            // The member's phone books first; then the coach's phone logs in to see the booking.
            bookTomorrow14(start(server, "13900000001"));
            Activity main = start(server, "13800000001");
            // mainbar33 is the personal center tab, where the coach's day entry is.
            main.findViewById(R.id.mainbar33).performClick();
            App.idleUntil(() -> main.findViewById(R.id.layoutCoachDay) != null, 10000);
            main.findViewById(R.id.layoutCoachDay).performClick();
            Activity day = open(CoachDayActivity.class);
            App.idleUntil(() -> day.findViewById(R.id.rvMain) != null, 10000);
            // The member's booking shows in the coach's week; a free hour becomes a rest, then is freed.
            View booked = weekCell(day, "14:00");
            // A booked slot is drawn as a RoundImageView and a rested one as a Button; a freed
            // slot is no longer a Button.
            assertTrue(booked instanceof RoundImageView);
            tap(weekCell(day, "16:00"));
            // Tapping a free cell shows a popup whose rest item marks that hour.
            popup().findViewById(R.id.coach_pop_rest).performClick();
            assertTrue(App.idleUntil(() -> weekCell(day, "16:00") instanceof Button, 10000));
            assertEquals("休息", ((Button) weekCell(day, "16:00")).getText().toString());
            AppointmentModule appts = server.club.module(AppointmentModule.class);
            assertEquals(1, appts.rests.size());
            // Clicking a rested cell asks for confirmation in a dialog, and its ok frees the hour
            // on the server as well.
            weekCell(day, "16:00").performClick();
            dialog().findViewById(R.id.dialog2_ok).performClick();
            assertTrue(App.idleUntil(() -> !(weekCell(day, "16:00") instanceof Button), 10000));
            assertTrue(appts.rests.isEmpty());

            // The booked hour opens its detail: the member, and the lesson completed.
            tap(booked);
            // The detail is ready once the member's name shows, and the booked status text must be
            // there too.
            Activity detail = open(ApptSelectApptMyDetailActivity.class);
            App.idleUntil(() -> App.texts(detail.getWindow().getDecorView()).contains("小明"), 10000);
            assertTrue(App.texts(detail.getWindow().getDecorView()).contains("已预约"));
            detail.findViewById(R.id.btnComplete).performClick();
            assertTrue(toast("完成成功"));

            // The coach's records: the completed lesson.
            main.findViewById(R.id.layoutPersonalCenterRecord).performClick();
            Activity history = open(CoachHistoryActivity.class);
            history.findViewById(R.id.layoutIsOk).performClick();
            ViewPager pager = history.findViewById(R.id.vPager);
            assertTrue(App.idleUntil(() -> App.texts(pager).contains("小明"), 10000));
            // The pager's visible views must show the completed status exactly twice.
            assertEquals(2, App.texts(pager).stream().filter("已完成"::equals).count());

            // Tomorrow's head rests its whole day: every free hour, not the booked one; a past day can't.
            int column = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 6) % 7;
            int[] heads = {R.id.tvFirst, R.id.tvSecond, R.id.tvThird, R.id.tvFourth, R.id.tvFifth, R.id.tvSexth, R.id.tvSeventh};
            day.findViewById(heads[column]).performClick();
            popup().findViewById(R.id.coach_pop_rest).performClick();
            assertTrue(App.idleUntil(() -> weekCell(day, "10:00") instanceof Button && weekCell(day, "21:00") instanceof Button, 10000));
            assertTrue(weekCell(day, "14:00") instanceof RoundImageView);
            // One rest for each hour from OPEN up to CLOSE except the booked one; the earlier rest
            // was freed, so none is left over.
            assertEquals(AppointmentModule.CLOSE - AppointmentModule.OPEN - 1, appts.rests.size());
            // Flinging back one week shows a week whose Monday is already past, whether the rows
            // were on this week or the next, so the tap on its head is refused.
            swipe(day.findViewById(R.id.rvMain), 1);
            day.findViewById(R.id.tvFirst).performClick();
            assertTrue(toast("该时段已过，不能操作"));
        } finally {
            // Stops in finally so a failed assertion still frees the server; App's stop also
            // cancels the app's pending requests.
            server.stop();
        }
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void bookingChecks() throws Exception {
        ClubServer server = App.startServer();
        try {
            Activity main = start(server, "13900000001");
            // No hour chosen: the screen's own message.
            Activity other = coachDetail(main, 1);
            other.findViewById(R.id.appointDetail_appoint).performClick();
            assertTrue(toast("请选择预约时间"));
            // An hour the member already uses with another coach is refused.
            bookTomorrow14(main);
            // other is the second coach's detail, opened before the booking with the first coach;
            // the same slot is now picked there.
            pickTomorrow14(other);
            App.idleUntil(() -> false, 300);
            other.findViewById(R.id.appointDetail_appoint).performClick();
            assertTrue(toast("在该时间段您已经有预约项目"));
            // The refused request leaves the server with only the first booking.
            assertEquals(1, server.club.module(AppointmentModule.class).appts.size());
        } finally {
            server.stop();
        }
    }

    /** My appointments (the first tab's list), from the personal center. */
    static ListView history(Activity main) {
        // Uses the same personal center tab as the coach test; the list is taken from the pager's
        // first child view.
        main.findViewById(R.id.mainbar33).performClick();
        App.idleUntil(() -> main.findViewById(R.id.personal_center_record) != null, 10000);
        main.findViewById(R.id.personal_center_record).performClick();
        Activity history = open(UserHistoryActivity.class);
        return ((ViewPager) history.findViewById(R.id.vPager)).getChildAt(0).findViewById(R.id.xListView);
    }

    @Test
    public void memberBooksAndCancelsWithBreachPrice() throws Exception {
        ClubServer server = App.startServer();
        AppointmentModule appts = server.club.module(AppointmentModule.class);
        // Normal and peak price are both 150, so the 14:00 slot shows 150.00 whichever of them
        // applies.
        appts.price = appts.peakPrice = 150;
        try {
            Activity main = start(server, "13900000001");
            Activity detail = coachDetail(main, 0);
            // The coach's own posts under the detail; a chat with the coach.
            View posts = detail.findViewById(R.id.xListView);
            assertTrue(App.idleUntil(() -> App.texts(posts).contains("今晚七点器械区有力量训练公开指导，欢迎来练！"), 10000));
            // The chat opens over the detail, and the detail stays usable for picking the slot
            // afterwards.
            detail.findViewById(R.id.btnSendMessage).performClick();
            Activity chat = open(ChatActivity.class);
            ((EditText) chat.findViewById(R.id.chat_input)).setText("明天下午有空吗");
            chat.findViewById(R.id.chat_send).performClick();
            assertTrue(App.idleUntil(() -> App.texts(chat.findViewById(R.id.message_list)).contains("明天下午有空吗"), 10000));
            pickTomorrow14(detail);
            TextView price = detail.findViewById(R.id.tvAddPrice);
            assertTrue(App.idleUntil(() -> "150.00元".equals(price.getText().toString()), 10000));
            detail.findViewById(R.id.appointDetail_appoint).performClick();
            Dialog confirm = dialog();
            assertTrue(App.texts(confirm.getWindow().getDecorView()).contains("14:00至15:00"));
            confirm.findViewById(R.id.dialog_ok).performClick();
            assertTrue(toast("预约成功"));
            App.idleUntil(() -> false, 500);
            // The booked hour is no longer free.
            click(detail.findViewById(R.id.coachDetail_gridView_time), 8);
            assertTrue(toast("亲，来晚了，已经被预约了！"));

            // My appointments: the booking, its price; cancelled within the breach window.
            appts.cancelHours = 72;
            ListView list = history(main);
            App.idleUntil(() -> App.texts(list).contains("实付：150 元"), 10000);
            assertTrue(App.texts(list).containsAll(Arrays.asList("张伟", "已预约", "实付：150 元")));
            list.findViewById(R.id.btnCancel).performClick();
            Dialog ask = dialog();
            assertTrue(App.texts(ask.getWindow().getDecorView()).contains("违约金：75 元"));
            ask.findViewById(R.id.dialog3_ok).performClick();
            assertTrue(App.idleUntil(() -> App.texts(list).contains("已取消"), 10000));
            // The hour is free again: booked anew.
            pickTomorrow14(detail);
            App.idleUntil(() -> false, 500);
            detail.findViewById(R.id.appointDetail_appoint).performClick();
            dialog().findViewById(R.id.dialog_ok).performClick();
            assertTrue(toast("预约成功"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void jointCancelRequestAgreedByTheOther() throws Exception {
        ClubServer server = App.startServer();
        try {
            // JointJobTest.launch provides the joint; the second phone joins it with code 1234 on
            // the password screen.
            JointJobTest.launch(server, -1);
            Activity other = start(server, "13900000002");
            JointJobTest.jointList(other).findViewById(R.id.joint_coach_join).performClick();
            JointJobTest.enterCode(open(PasswordActivity.class), "1234");
            assertTrue(toast("参与成功"));
            // The joiner asks to cancel, with a reason, from their appointments.
            ListView theirs = history(other);
            App.idleUntil(() -> theirs.findViewById(R.id.btnCancel) != null, 10000);
            theirs.findViewById(R.id.btnCancel).performClick();
            Dialog ask = dialog();
            ((EditText) ask.findViewById(R.id.etReason)).setText("临时出差");
            ask.findViewById(R.id.tvYaoqingCancel).performClick();
            assertTrue(toast("邀请成功"));
            // The launcher sees the request with its reason and refuses it: the joint stands, and asks in turn.
            ListView mine = history(start(server, "13900000001"));
            assertTrue(App.idleUntil(() -> App.texts(mine).contains("同意取消"), 10000));
            mine.findViewById(R.id.btnCancel).performClick();
            Dialog refuse = dialog();
            assertTrue(App.texts(refuse.getWindow().getDecorView()).contains("【对方的取消原因】临时出差"));
            refuse.findViewById(R.id.tvIsNotAgree).performClick();
            // Refusing only closes the dialog: the joint stays, and the launcher then asks in
            // turn.
            assertTrue(App.idleUntil(() -> !refuse.isShowing(), 10000));
            mine.findViewById(R.id.btnCancel).performClick();
            Dialog again = dialog();
            ((EditText) again.findViewById(R.id.etReason)).setText("场地维修");
            again.findViewById(R.id.tvYaoqingCancel).performClick();
            assertTrue(toast("邀请成功"));
            // The joiner agrees: the joint is cancelled.
            ListView joined = history(start(server, "13900000002"));
            assertTrue(App.idleUntil(() -> App.texts(joined).contains("同意取消"), 10000));
            joined.findViewById(R.id.btnCancel).performClick();
            Dialog agree = dialog();
            assertTrue(App.texts(agree.getWindow().getDecorView()).contains("【对方的取消原因】场地维修"));
            agree.findViewById(R.id.tvIsAgree).performClick();
            assertTrue(toast("取消成功"));
            assertTrue(App.idleUntil(() -> App.texts(joined).contains("已取消"), 10000));
        } finally {
            server.stop();
        }
    }
}
