package com.syvavel.landclub;

import static com.syvavel.landclub.AppointmentJobTest.click;
import static com.syvavel.landclub.AppointmentJobTest.dialog;
import static com.syvavel.landclub.AppointmentJobTest.open;
import static com.syvavel.landclub.AppointmentJobTest.popup;
import static com.syvavel.landclub.App.start;
import static com.syvavel.landclub.AppointmentJobTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.syvavel.activity.jointcoach.AppointCoachActivity;
import com.syvavel.activity.jointcoach.CoachDayJointActivity;
import com.syvavel.activity.jointcoach.CoachDetailActivity;
import com.syvavel.activity.jointcoach.JointPasswordActivity;
import com.syvavel.activity.jointcoach.LaunchJointActivity;
import com.syvavel.activity.jointcoach.PasswordActivity;
import com.syvavel.activity.jointcoach.SearchCoachActivity;
import com.syvavel.activity.jointcoach.UserJointActivity;
import com.syvavel.fragment.jointcoach.JointCoachFragment;
import com.syvavel.landclub.myappoint.AppointDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import clubserver.AppointmentModule;
import clubserver.ClubServer;

/** Job: joint (group) appointments — launch, find, join with a password, list, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class JointJobTest {

    /** Types a code into the password screen and submits it. */
    static void enterCode(Activity screen, String code) {
        GridPasswordView grid = screen.findViewById(R.id.pswView);
        ((EditText) grid.getChildAt(0)).setText(code);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    /** The joint tab's list, once the server's open joints are shown. */
    static ListView jointList(Activity main) {
        main.findViewById(R.id.mainbar11).performClick();
        App.idleUntil(() -> main.findViewById(R.id.jointCoach_listview) != null, 10000);
        ListView list = main.findViewById(R.id.jointCoach_listview);
        App.idleUntil(() -> list.getChildCount() > 1, 10000);
        return list;
    }

    /** From the joint tab's launch button, the joint coaches free tomorrow 14:00 (the coach pick's time grid). */
    static Activity coachesAt14(Activity main) {
        main.findViewById(R.id.mainbar11).performClick();
        App.idleUntil(() -> main.findViewById(R.id.joint_coach_launch) != null, 10000);
        main.findViewById(R.id.joint_coach_launch).performClick();
        Activity pick = open(AppointCoachActivity.class);
        RecyclerView coaches = pick.findViewById(R.id.coach_Info_gridView);
        App.idleUntil(() -> coaches.getChildCount() > 0, 10000);
        pick.findViewById(R.id.coach_info_searchButton).performClick();
        click(pick.findViewById(R.id.coach_gridView_date), 1);
        click(pick.findViewById(R.id.time_gridView), 0);
        assertTrue(toast("暂未开放"));
        click(pick.findViewById(R.id.time_gridView), 8);
        pick.findViewById(R.id.coach_info_search).performClick();
        return pick;
    }

    /**
     * Member 小明 launches a joint with the first coach tomorrow at 14:00, from the joint tab: private with
     * the code 1234 when sexOption is -1, else public with that sex option of the launch screen, the aim 增肌,
     * and a failure time at 12:00, a year back when expired.
     */
    static void launch(ClubServer server, int sexOption) throws Exception {
        launch(server, sexOption, false);
    }

    /** Logs the coach in and opens the coach's view of the joint (started from the manifest, as the coach's push would). */
    static Activity coachDay(ClubServer server) {
        App.login(server, "13800000001");
        Intent forCoach = new Intent(RuntimeEnvironment.getApplication(), CoachDayJointActivity.class)
                .putExtra("coachApptId", server.club.module(AppointmentModule.class).joints.keySet().iterator().next());
        return Robolectric.buildActivity(CoachDayJointActivity.class, forCoach).setup().get();
    }

    static void launch(ClubServer server, int sexOption, boolean expired) throws Exception {
        // Tomorrow may fall on a weekend: one price for every hour keeps the joint's price the same.
        AppointmentModule appts = server.club.module(AppointmentModule.class);
        appts.peakPrice = appts.price;
        Activity pick = coachesAt14(start(server, "13900000001"));
        RecyclerView coaches = pick.findViewById(R.id.coach_Info_gridView);
        App.idleUntil(() -> coaches.getChildCount() > 0, 10000);
        coaches.getChildAt(0).performClick();
        Activity detail = open(AppointDetailActivity.class);
        App.idleUntil(() -> ((TextView) detail.findViewById(R.id.tvAddPrice)).getText().length() > 0, 10000);
        AppointmentJobTest.pickTomorrow14(detail);
        App.idleUntil(() -> false, 500);
        detail.findViewById(R.id.layoutPinCoach).performClick();
        Activity launch = open(LaunchJointActivity.class);
        TextView jointPrice = launch.findViewById(R.id.tvAddPrice);
        // The server's price of a joint hour.
        assertTrue(App.idleUntil(() -> "120.00元".equals(jointPrice.getText().toString()), 10000));
        if (sexOption >= 0) {
            launch.findViewById(R.id.layoutSex).performClick();
            click(popup().findViewById(R.id.listClassRoom), sexOption);
            // The launcher treats: the price of two; a place; a failure time after the start is refused.
            // (the treat price comes in a second request, after the plain one)
            assertTrue(App.idleUntil(() -> {
                launch.findViewById(R.id.layoutCoachApptType).performClick();
                click(popup().findViewById(R.id.listClassRoom), 1);
                return "240.00元".equals(jointPrice.getText().toString());
            }, 10000));
            launch.findViewById(R.id.layoutPlace).performClick();
            click(popup().findViewById(R.id.listClassRoom), 0);
            launch.findViewById(R.id.layoutPurposeFitness).performClick();
            click(popup().findViewById(R.id.listClassRoom), 1);
            assertEquals("增肌", ((TextView) launch.findViewById(R.id.tvPurposeFitness)).getText().toString());
            launch.findViewById(R.id.layoutInvalidTime).performClick();
            ViewGroup time = (ViewGroup) popup();
            ((NumberPicker) ((ViewGroup) time.getChildAt(1)).getChildAt(3)).setValue(15);
            ((ViewGroup) time.getChildAt(0)).getChildAt(2).performClick();
            assertTrue(toast("失效时间不能晚于开始时间"));
            launch.findViewById(R.id.layoutInvalidTime).performClick();
            ((NumberPicker) ((ViewGroup) time.getChildAt(1)).getChildAt(3)).setValue(12);
            NumberPicker year = (NumberPicker) ((ViewGroup) time.getChildAt(1)).getChildAt(0);
            year.setValue(year.getValue() - (expired ? 1 : 0));
            ((ViewGroup) time.getChildAt(0)).getChildAt(2).performClick();
            assertTrue(((TextView) launch.findViewById(R.id.tvInvalidTime)).getText().toString().endsWith("12:00"));
        } else {
            launch.findViewById(R.id.layoutPassword).performClick();
            click(popup().findViewById(R.id.listClassRoom), 1);
            Activity code = open(JointPasswordActivity.class);
            enterCode(code, "12");
            assertTrue(toast("邀请码应为4位数字"));
            enterCode(code, "1234");
            shadowOf(launch).receiveResult(new Intent(launch, JointPasswordActivity.class), shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
            assertEquals("保密", ((TextView) launch.findViewById(R.id.tvIsPublic)).getText().toString());
        }
        launch.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toast("拼教练发起成功"));
    }

    @Test
    public void joinChecksOfTheTab() throws Exception {
        ClubServer server = App.startServer();
        try {
            launch(server, 1);
            // The launcher can't join their own; a man can't join a joint for women.
            Activity main = start(server, "13900000001");
            ListView list = jointList(main);
            assertTrue(App.texts(list).contains("限女性"));
            list.findViewById(R.id.joint_coach_join).performClick();
            assertTrue(toast("不能参加自己发起的拼教练"));
            Activity main2 = start(server, "13900000002");
            jointList(main2).findViewById(R.id.joint_coach_join).performClick();
            assertTrue(toast("该拼教练仅限女士参加"));
            assertEquals(1, server.club.module(AppointmentModule.class).appts.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void launchAndJoinWithPassword() throws Exception {
        ClubServer server = App.startServer();
        try {
            launch(server, -1);

            // Another member finds it in the joint tab and joins with the code: a wrong one is refused.
            Activity main2 = start(server, "13900000002");
            ListView list = jointList(main2);
            assertTrue(App.texts(list).contains("小明"));
            list.findViewById(R.id.joint_coach_join).performClick();
            Activity pwd = open(PasswordActivity.class);
            enterCode(pwd, "9999");
            // The tab shows its own message for a refusal (ServerResultValidate's type 3).
            assertTrue(toast("未找到你的信息"));
            AppointmentModule appts = server.club.module(AppointmentModule.class);
            assertEquals(1, appts.appts.size());
            list.findViewById(R.id.joint_coach_join).performClick();
            enterCode(open(PasswordActivity.class), "1234");
            assertTrue(toast("参与成功"));

            // The coach's view of the joint: both members.
            Activity coachView = coachDay(server);
            TextView joinor = coachView.findViewById(R.id.tvJoinorNickName);
            assertTrue(App.idleUntil(() -> "会员0002".equals(joinor.getText().toString()), 10000));
            assertEquals("小明", ((TextView) coachView.findViewById(R.id.tvOriginatorNickName)).getText().toString());

            // The joiner's own joints; cancelling removes it from the tab.
            App.login(server, "13900000002");
            ListView rows = myJoints(main2, "我要\n取消");
            assertTrue(App.texts(rows).containsAll(Arrays.asList("小明", "会员0002", "120.00元")));
            rows.findViewById(R.id.btnJointCoachJoin).performClick();
            Dialog ask = dialog();
            ask.findViewById(R.id.tvYaoqingCancel).performClick();
            assertTrue(toast("请填写取消原因"));
            ask.findViewById(R.id.tvZhijieCancel).performClick();
            assertTrue(toast("取消成功"));
            main2.findViewById(R.id.mainbar11).performClick();
            // A pull on the list reloads it.
            ((JointCoachFragment) ((FragmentActivity) main2).getSupportFragmentManager()
                    .findFragmentByTag(JointCoachFragment.TAG)).onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View none = main2.findViewById(R.id.jointCoach_noData);
            assertTrue(App.idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000));

            // My joints once the server has dropped the session: the loading closes as the login screen opens.
            server.club.sessions.clear();
            Robolectric.buildActivity(UserJointActivity.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(App.idleUntil(() -> !loading.isShowing(), 10000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void jointPastItsFailureTimeIsNotListed() throws Exception {
        ClubServer server = App.startServer();
        try {
            launch(server, 0, true);
            Activity main2 = start(server, "13900000002");
            main2.findViewById(R.id.mainbar11).performClick();
            App.idleUntil(() -> main2.findViewById(R.id.jointCoach_noData) != null, 10000);
            View none = main2.findViewById(R.id.jointCoach_noData);
            assertTrue(App.idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000));
        } finally {
            server.stop();
        }
    }

    /** The user's own joints (UserJointActivity from the personal center), once a row's button reads the text. */
    static ListView myJoints(Activity main, String button) {
        main.findViewById(R.id.mainbar33).performClick();
        App.idleUntil(() -> main.findViewById(R.id.layoutPinCoach) != null, 10000);
        main.findViewById(R.id.layoutPinCoach).performClick();
        ListView rows = open(UserJointActivity.class).findViewById(R.id.xListView);
        assertTrue(App.idleUntil(() -> App.texts(rows).contains(button), 10000));
        return rows;
    }

    /** Opens the tab's search, taps each filter (row, option) of picks once its options are shown, types the name. */
    static Activity search(Activity main, String name, int... picks) {
        main.findViewById(R.id.jointCoach_searchButton).performClick();
        Activity search = open(SearchCoachActivity.class);
        GridView options = search.findViewById(R.id.search_coach_gridView);
        for (int i = 0; i < picks.length; i += 2) {
            click(search.findViewById(R.id.search_coach_listview), picks[i]);
            int option = picks[i + 1];
            App.idleUntil(() -> options.getAdapter().getCount() > option, 10000);
            click(options, option);
        }
        ((EditText) search.findViewById(R.id.search_coach_edt)).setText(name);
        return search;
    }

    @Test
    public void searchJoinPublicAndCoachPage() throws Exception {
        ClubServer server = App.startServer();
        try {
            launch(server, 2);
            // The joiner has booked another coach at that hour: the join confirmation names it.
            Activity main2 = start(server, "13900000002");
            Activity other = AppointmentJobTest.coachDetail(main2, 1);
            AppointmentJobTest.pickTomorrow14(other);
            App.idleUntil(() -> false, 500);
            other.findViewById(R.id.appointDetail_appoint).performClick();
            dialog().findViewById(R.id.dialog_ok).performClick();
            assertTrue(toast("预约成功"));
            ListView list = jointList(main2);
            View none = main2.findViewById(R.id.jointCoach_noData);

            // Search, its picks kept for the next one: private ones only finds none; that pick taken off,
            // the coach's name finds it; another coach and aim (and its place) none; its own, and a chosen day, find it.
            Activity search = search(main2, "", 6, 1);
            assertEquals("保密", ((TextView) search.findViewById(R.id.search_coach_condition)).getText().toString());
            search.findViewById(R.id.search_coach_pick).performClick();
            assertTrue(App.idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000));
            search = search(main2, "张伟", 6, 1);
            assertEquals(View.GONE, search.findViewById(R.id.layout_condition_select).getVisibility());
            search.findViewById(R.id.search_coach_pick).performClick();
            assertTrue(App.idleUntil(() -> none.getVisibility() == View.GONE && App.texts(list).contains("张伟"), 10000));
            SearchCoachActivity.CoachList = null; // the screen keeps the coaches of an earlier server (other ids)
            search(main2, "", 2, 1, 1, 0, 0, 0).findViewById(R.id.search_coach_pick).performClick();
            assertTrue(App.idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000));
            search = search(main2, "", 2, 1, 2, 0, 0, 0, 0, 1, 3, 1);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            DatePickerDialog day = (DatePickerDialog) dialog();
            day.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TextView picked = search.findViewById(R.id.search_coach_condition);
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
            // (the text names this opening's picks; the place kept from the last one still goes in the query)
            assertTrue(App.idleUntil(() -> ("增肌、张伟、" + date).equals(picked.getText().toString()), 10000));
            search.findViewById(R.id.search_coach_pick).performClick();
            assertTrue(App.idleUntil(() -> none.getVisibility() == View.GONE && App.texts(list).containsAll(Arrays.asList("张伟", "请客")), 10000));
            // "all" clears the kept picks
            search(main2, "").findViewById(R.id.search_coach_all).performClick();
            assertEquals(null, SearchCoachActivity.selectedConditions);

            list.findViewById(R.id.joint_coach_join).performClick();
            Dialog ask = dialog();
            assertTrue(App.texts(ask.getWindow().getDecorView()).contains("该时段你已有预约项目，确定要参与拼教练吗？"));
            ask.findViewById(R.id.dialog3_ok).performClick();
            assertTrue(toast("参与成功"));
            // Now full: a third member is refused, with the tab's own message.
            Activity main3 = start(server, "13900000003");
            jointList(main3).findViewById(R.id.joint_coach_join).performClick();
            dialog().findViewById(R.id.dialog3_ok).performClick();
            assertTrue(toast("未找到你的信息"));
            // Neither joint coach is free tomorrow at 14:00 any more.
            View noCoach = coachesAt14(main3).findViewById(R.id.appointCoach_noData);
            assertTrue(App.idleUntil(() -> noCoach.getVisibility() == View.VISIBLE, 10000));
            AppointmentModule appts = server.club.module(AppointmentModule.class);
            // the launcher's and the joiner's places, and the joiner's booking of another coach
            assertEquals(3, appts.appts.size());

            // The coach's page (started from the manifest): name, the coach's own posts, follow.
            String coachId = server.club.byPhone("13800000001").id;
            Intent page = new Intent(RuntimeEnvironment.getApplication(), CoachDetailActivity.class).putExtra("coachId", coachId);
            Activity coach = Robolectric.buildActivity(CoachDetailActivity.class, page).setup().get();
            View root = coach.getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(root).containsAll(List.of("今晚七点器械区有力量训练公开指导，欢迎来练！", "张伟")), 10000));
            coach.findViewById(R.id.coachInfo_attentionBtn).performClick();
            assertTrue(toast("关注成功"));

            // The joiner asks to cancel, with a reason; the launcher sees it and agrees: it leaves the tab.
            App.login(server, "13900000002");
            myJoints(main2, "我要\n取消").findViewById(R.id.btnJointCoachJoin).performClick();
            ask = dialog();
            ((EditText) ask.findViewById(R.id.etReason)).setText("临时加班");
            ask.findViewById(R.id.tvYaoqingCancel).performClick();
            assertTrue(toast("邀请成功"));
            Activity main1 = start(server, "13900000001");
            myJoints(main1, "同意\n取消").findViewById(R.id.btnJointCoachJoin).performClick();
            ask = dialog();
            assertEquals("【对方的取消原因】临时加班", ((TextView) ask.findViewById(R.id.tvCancelReason)).getText().toString());
            ask.findViewById(R.id.tvIsAgree).performClick();
            assertTrue(toast("取消成功"));
            main1.findViewById(R.id.mainbar11).performClick();
            App.idleUntil(() -> main1.findViewById(R.id.jointCoach_noData) != null, 10000);
            View none1 = main1.findViewById(R.id.jointCoach_noData);
            assertTrue(App.idleUntil(() -> none1.getVisibility() == View.VISIBLE, 10000));
        } finally {
            server.stop();
        }
    }
}
