/*
 * Drives the member page (MemberDetailActivity and the member view opened from a coach's joint
 * screen) through Robolectric against a ClubServer that each test starts and stops in its own
 * finally block, so follows, fans and lesson records never carry over between tests. The first
 * test reaches a coach from a feed post and follows him. It then opens a chat and comes back to
 * the coach through the follow list to unfollow, checking the fan and follow counts on both pages.
 * The second test records a weight for the booked member and completes the lesson, then checks
 * that both results persist on reopening. Waits go through App.idleUntil, which runs the looper
 * until its condition holds or the timeout passes, and tab reads the views of the page's pager
 * fragments.
 */
package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.message.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import clubserver.ClubServer;

/** Job: member pages — a member's data, posts, fans and follows; follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MemberPagesJobTest {

    /** The view of the member page's tab i. */
    static View tab(Activity member, int i) {
        // Both pages share this pager id; callers use tab 0 for data, 1 for posts, 2 for follows
        // and 3 for fans.
        ViewPager pager = (ViewPager) member.findViewById(R.id.my_appoint_viewPager);
        // instantiateItem hands back the fragment the adapter holds for position i, and its view
        // is read at once, so callers that need loaded content wrap this call in idleUntil.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    /**
     * Covers one round trip: follow gives the coach one fan and me one follow, and unfollowing
     * brings both back to none.
     */
    @Test
    public void coachPageFollowFansUnfollow() throws Exception {
        // The server starts before the try so that the finally block always has a server to stop.
        ClubServer server = App.startServer();
        try {
            Activity main = App.start(server, "13900000001");
            ListView all = PostsJobTest.page(main, 0);
            String post = "今晚七点器械区有力量训练公开指导，欢迎来练！";
            // The feed loads from the server asynchronously, so the post's row is awaited before
            // it is tapped.
            App.idleUntil(() -> PostsJobTest.row(all, post) != null, 10000);
            PostsJobTest.row(all, post).findViewById(R.id.tvNickName).performClick();
            // The member page is built from the intent the nickname tap started, and the
            // controller is kept so the page can be paused and resumed later, as a return from
            // another screen would do.
            ActivityController<MemberDetailActivity> page = Robolectric.buildActivity(MemberDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            Activity coach = page.get();
            View root = coach.getWindow().getDecorView();
            // the coach's data and posts
            assertTrue(App.idleUntil(() -> App.texts(tab(coach, 0)).contains("专注增肌，欢迎预约"), 10000));
            // Tab 1 must list the same post text that led here, which ties the page to the post's
            // author.
            assertTrue(App.idleUntil(() -> App.texts(tab(coach, 1)).contains(post), 10000));
            // Read before the follow, this 0 is the baseline that the later "粉丝(1)" and "粉丝(0)"
            // checks compare against.
            assertTrue(App.texts(root).contains("粉丝(0)"));
            // follow: I am among the coach's fans
            coach.findViewById(R.id.memberInfo_attentionBtn).performClick();
            assertTrue(App.idleUntil(() -> App.texts(root).contains("粉丝(1)"), 10000));
            assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
            coach.findViewById(R.id.my_appoint_fans).performClick();
            // The fans button switches the pager to tab 3, where my own nickname must now appear.
            assertTrue(App.idleUntil(() -> App.texts(tab(coach, 3)).contains("小明"), 10000));
            // my page, opened from the fans and closed again, leaves the coach's page acting for the coach
            tab(coach, 3).findViewById(R.id.attention_item_img).performClick();
            App.follow(coach).finish();
            page.pause().resume();
            // chat with the coach
            coach.findViewById(R.id.member_chat_button).performClick();
            Activity chat = App.follow(coach);
            assertTrue(chat instanceof ChatActivity && !chat.isFinishing());
            // The chat's userId extra must equal the coach page's memberId, which proves the page
            // still acts for the coach after the return.
            assertEquals(coach.getIntent().getStringExtra("memberId"), chat.getIntent().getStringExtra("userId"));
            coach.finish();
            // my own page lists the coach among my follows; the coach's page opens from there
            main.findViewById(R.id.mainbar33).performClick();
            // The condition is never true, so this only runs the looper for 300 ms to let the tab
            // switch settle.
            App.idleUntil(() -> false, 300);
            main.findViewById(R.id.personal_center_icon).performClick();
            Activity me = App.follow(main);
            me.findViewById(R.id.my_appoint_attention).performClick();
            // On my own page the follow list is tab 2, and it fills from the server, hence the
            // wait.
            assertTrue(App.idleUntil(() -> App.texts(tab(me, 2)).contains("张教练"), 10000));
            assertTrue(App.texts(me.getWindow().getDecorView()).contains("关注(1)"));
            // Opening the coach from my follow list gives a fresh page, so its fan count of 1 must
            // come from the server.
            tab(me, 2).findViewById(R.id.attention_item_img).performClick();
            Activity again = App.follow(me);
            View root2 = again.getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(root2).contains("粉丝(1)"), 10000));
            // unfollow, after the app's confirmation: the fans go back to none
            again.findViewById(R.id.memberInfo_attentionBtn).performClick();
            // Unfollowing asks first; tvCancelAtt in the popup confirms, and only then does the
            // count drop.
            PostsJobTest.popup().findViewById(R.id.tvCancelAtt).performClick();
            assertTrue(App.idleUntil(() -> App.texts(root2).contains("粉丝(0)"), 10000));
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
            again.findViewById(R.id.my_appoint_fans).performClick();
            // An empty fans tab shows its placeholder text rather than an empty list.
            assertTrue(App.idleUntil(() -> App.texts(tab(again, 3)).contains("暂无粉丝"), 10000));
            // and the coach is no longer among my follows
            main.findViewById(R.id.personal_center_icon).performClick();
            View mine = App.follow(main).getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(mine).contains("关注(0)"), 10000));
        } finally {
            server.stop();
        }
    }

    /** The coach's view of a booked member (MemberActivity, from the coach's joint screen): weight, completing the lesson. */
    @Test
    public void coachCompletesTheLesson() throws Exception {
        ClubServer server = App.startServer();
        try {
            // JointJobTest.launch and coachDay set up the booked lesson and open the coach's day
            // screen for it.
            JointJobTest.launch(server, 2);
            Activity day = JointJobTest.coachDay(server);
            TextView originator = day.findViewById(R.id.tvOriginatorNickName);
            // The originator row fills asynchronously, so its nickname is awaited before any tap.
            App.idleUntil(() -> "小明".equals(originator.getText().toString()), 10000);
            // No one has joined: the joiner's page has no appointment and closes with the app's message.
            day.findViewById(R.id.layoutJoinor).performClick();
            // With nobody joined, the joiner's page finishes itself as soon as it starts, and the
            // app shows its network message.
            assertTrue(App.follow(day).isFinishing());
            assertTrue(ShadowToast.showedToast("网络异常，请稍后重试"));

            day.findViewById(R.id.layoutOriginator).performClick();
            Activity member = App.follow(day);
            View complete = member.findViewById(R.id.btnComplete);
            // The complete button appears only once the lesson has loaded, so its visibility
            // doubles as the load signal.
            assertTrue(App.idleUntil(() -> complete.getVisibility() == View.VISIBLE, 10000));
            assertEquals("小明", ((TextView) member.findViewById(R.id.member_name)).getText().toString());
            assertEquals("没有最新记录", ((TextView) member.findViewById(R.id.member_weight)).getText().toString());
            // Before recording, the weight reads "没有最新记录"; the weight view opens a popup whose
            // confirm records the weight shown in the next check.
            member.findViewById(R.id.member_weightView).performClick();
            AppointmentJobTest.popup().findViewById(R.id.member_pop_confirm).performClick();
            TextView weight = member.findViewById(R.id.member_weight);
            assertTrue(App.idleUntil(() -> "本次记录60.5Kg".equals(weight.getText().toString()), 10000));
            complete.performClick();
            // Completing hides the button, which shows that the page accepted the completion.
            assertTrue(App.idleUntil(() -> complete.getVisibility() == View.GONE, 10000));
            // Opened again, the completed lesson keeps its weight and offers no completion.
            day.findViewById(R.id.layoutOriginator).performClick();
            Activity again = App.follow(day);
            TextView weight2 = again.findViewById(R.id.member_weight);
            assertTrue(App.idleUntil(() -> "本次记录60.5Kg".equals(weight2.getText().toString()), 10000));
            // The condition is never true, so this runs the looper for 500 ms; a page that would
            // show the button after loading has had time to do so, and the GONE check below does
            // not pass only because loading has not finished.
            App.idleUntil(() -> false, 500);
            assertEquals(View.GONE, again.findViewById(R.id.btnComplete).getVisibility());
        } finally {
            server.stop();
        }
    }
}
