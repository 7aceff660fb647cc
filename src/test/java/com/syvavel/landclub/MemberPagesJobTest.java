package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import clubserver.ClubServer;

/** Job: member pages — a member's data, posts, fans and follows; follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MemberPagesJobTest {

    /** The view of the member page's tab i. */
    static View tab(Activity member, int i) {
        ViewPager pager = (ViewPager) member.findViewById(R.id.my_appoint_viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    @Test
    public void coachPageFollowFansUnfollow() throws Exception {
        ClubServer server = App.startServer();
        try {
            Activity main = PostsJobTest.start(server, "13900000001");
            ListView all = PostsJobTest.page(main, 0);
            String post = "今晚七点器械区有力量训练公开指导，欢迎来练！";
            App.idleUntil(() -> PostsJobTest.row(all, post) != null, 5000);
            PostsJobTest.row(all, post).findViewById(R.id.tvNickName).performClick();
            Activity coach = App.follow(main);
            View root = coach.getWindow().getDecorView();
            // the coach's data and posts
            assertTrue(App.idleUntil(() -> App.texts(tab(coach, 0)).contains("专注增肌，欢迎预约"), 5000));
            assertTrue(App.idleUntil(() -> App.texts(tab(coach, 1)).contains(post), 5000));
            assertTrue(App.texts(root).contains("粉丝(0)"));
            // follow: I am among the coach's fans
            coach.findViewById(R.id.memberInfo_attentionBtn).performClick();
            assertTrue(App.idleUntil(() -> App.texts(root).contains("粉丝(1)"), 5000));
            assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
            coach.findViewById(R.id.my_appoint_fans).performClick();
            assertTrue(App.idleUntil(() -> App.texts(tab(coach, 3)).contains("小明"), 5000));
            coach.finish();
            // my own page lists the coach among my follows; the coach's page opens from there
            main.findViewById(R.id.mainbar33).performClick();
            App.idleUntil(() -> false, 300);
            main.findViewById(R.id.personal_center_icon).performClick();
            Activity me = App.follow(main);
            me.findViewById(R.id.my_appoint_attention).performClick();
            assertTrue(App.idleUntil(() -> App.texts(tab(me, 2)).contains("张教练"), 5000));
            assertTrue(App.texts(me.getWindow().getDecorView()).contains("关注(1)"));
            tab(me, 2).findViewById(R.id.attention_item_img).performClick();
            Activity again = App.follow(me);
            View root2 = again.getWindow().getDecorView();
            assertTrue(App.idleUntil(() -> App.texts(root2).contains("粉丝(1)"), 5000));
            // unfollow, after the app's confirmation: the fans go back to none
            again.findViewById(R.id.memberInfo_attentionBtn).performClick();
            PostsJobTest.popup().findViewById(R.id.tvCancelAtt).performClick();
            assertTrue(App.idleUntil(() -> App.texts(root2).contains("粉丝(0)"), 5000));
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
            again.findViewById(R.id.my_appoint_fans).performClick();
            assertTrue(App.idleUntil(() -> App.texts(tab(again, 3)).contains("暂无粉丝"), 5000));
        } finally {
            server.stop();
        }
    }
}
