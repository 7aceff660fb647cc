package com.syvavel.landclub;

import static com.syvavel.landclub.AppointmentJobTest.click;
import static com.syvavel.landclub.AppointmentJobTest.dialog;
import static com.syvavel.landclub.AppointmentJobTest.open;
import static com.syvavel.landclub.AppointmentJobTest.popup;
import static com.syvavel.landclub.AppointmentJobTest.start;
import static com.syvavel.landclub.AppointmentJobTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.syvavel.activity.jointcoach.AppointCoachActivity;
import com.syvavel.activity.jointcoach.CoachDayJointActivity;
import com.syvavel.activity.jointcoach.JointPasswordActivity;
import com.syvavel.activity.jointcoach.LaunchJointActivity;
import com.syvavel.activity.jointcoach.PasswordActivity;
import com.syvavel.activity.jointcoach.UserJointActivity;
import com.syvavel.fragment.jointcoach.JointCoachFragment;
import com.syvavel.landclub.myappoint.AppointDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        App.idleUntil(() -> main.findViewById(R.id.jointCoach_listview) != null, 5000);
        ListView list = main.findViewById(R.id.jointCoach_listview);
        App.idleUntil(() -> list.getChildCount() > 1, 5000);
        return list;
    }

    /**
     * Member 小明 launches a joint with the first coach tomorrow at 14:00, from the joint tab: private with
     * the code 1234 when sexOption is -1, else public with that sex option of the launch screen.
     */
    static void launch(ClubServer server, int sexOption) throws Exception {
        Activity main = start(server, "13900000001");
        main.findViewById(R.id.mainbar11).performClick();
        App.idleUntil(() -> main.findViewById(R.id.joint_coach_launch) != null, 5000);
        main.findViewById(R.id.joint_coach_launch).performClick();
        Activity pick = open(AppointCoachActivity.class);
        RecyclerView coaches = pick.findViewById(R.id.coach_Info_gridView);
        App.idleUntil(() -> coaches.getChildCount() > 0, 5000);
        coaches.getChildAt(0).performClick();
        Activity detail = open(AppointDetailActivity.class);
        App.idleUntil(() -> ((TextView) detail.findViewById(R.id.tvAddPrice)).getText().length() > 0, 5000);
        AppointmentJobTest.pickTomorrow14(detail);
        App.idleUntil(() -> false, 500);
        detail.findViewById(R.id.layoutPinCoach).performClick();
        Activity launch = open(LaunchJointActivity.class);
        TextView jointPrice = launch.findViewById(R.id.tvAddPrice);
        // The server's price of a joint hour.
        assertTrue(App.idleUntil(() -> "120.00元".equals(jointPrice.getText().toString()), 5000));
        if (sexOption >= 0) {
            launch.findViewById(R.id.layoutSex).performClick();
            click(popup().findViewById(R.id.listClassRoom), sexOption);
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

            // The coach's view of the joint (started from the manifest, as the coach's push would): both members.
            App.login(server, "13800000001");
            Intent forCoach = new Intent(RuntimeEnvironment.getApplication(), CoachDayJointActivity.class)
                    .putExtra("coachApptId", appts.joints.keySet().iterator().next());
            Activity coachView = Robolectric.buildActivity(CoachDayJointActivity.class, forCoach).setup().get();
            TextView joinor = coachView.findViewById(R.id.tvJoinorNickName);
            assertTrue(App.idleUntil(() -> "会员0002".equals(joinor.getText().toString()), 5000));
            assertEquals("小明", ((TextView) coachView.findViewById(R.id.tvOriginatorNickName)).getText().toString());

            // The joiner's own joints; cancelling removes it from the tab.
            App.login(server, "13900000002");
            main2.findViewById(R.id.mainbar33).performClick();
            App.idleUntil(() -> main2.findViewById(R.id.layoutPinCoach) != null, 5000);
            main2.findViewById(R.id.layoutPinCoach).performClick();
            Activity mine = open(UserJointActivity.class);
            ListView rows = mine.findViewById(R.id.xListView);
            assertTrue(App.idleUntil(() -> App.texts(rows).contains("我要\n取消"), 5000));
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
            assertTrue(App.idleUntil(() -> none.getVisibility() == View.VISIBLE, 5000));
        } finally {
            server.stop();
        }
    }
}
