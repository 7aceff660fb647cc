package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.syvavel.fragment.AllFragment;
import com.syvavel.view.utils.RichTextEditor;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import clubserver.ClubServer;
import clubserver.SocialModule;

/** Job: posts — the feed, likes, comments, follows, shares; writing posts; my posts and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PostsJobTest {

    /** The main screen after logging in, from the app's start. */
    static Activity start(ClubServer server, String phone) throws Exception {
        App.login(server, phone);
        Activity splash = Robolectric.buildActivity(App.launcher()).setup().get();
        App.idleUntil(splash::isFinishing, 5000);
        return App.follow(splash);
    }

    static Fragment pagerFragment(Activity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    /** Pulls the feed down to refresh it (the app waits a second before it asks). */
    static void pull(Activity main) {
        ((AllFragment) pagerFragment(main, 0)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list of the posts tab's page i. */
    static ListView page(Activity main, int i) {
        return (ListView) pagerFragment(main, i).getView().findViewById(R.id.xListViewMyUpCourse);
    }

    /** The shown row of the list that holds the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    /** The popup window shown last, as the app shows its pop-ups. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void feedLikeFollowShareComment() throws Exception {
        ClubServer server = App.startServer();
        try {
            Activity main = start(server, "13900000001");
            ListView all = page(main, 0);
            String post = "今晚七点器械区有力量训练公开指导，欢迎来练！", article = "练前练后怎么吃";
            assertTrue(App.idleUntil(() -> row(all, article) != null && row(all, "会员福利：本月私教体验课免费预约") != null, 5000));
            // a like, then a second tap takes it back
            row(all, post).findViewById(R.id.layoutZhan).performClick();
            assertTrue(App.idleUntil(() -> "1".equals(text(row(all, post), R.id.tvZhanCount)), 5000));
            row(all, post).findViewById(R.id.layoutZhan).performClick();
            assertTrue(App.idleUntil(() -> "0".equals(text(row(all, post), R.id.tvZhanCount)), 5000));
            // follow the coach: the friends' tab then lists the coach's post, and not the others
            row(all, post).findViewById(R.id.imgIsAttention).performClick();
            assertTrue(App.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
            main.findViewById(R.id.tabFriendsDynamic).performClick();
            ListView friends = page(main, 3);
            assertTrue(App.idleUntil(() -> row(friends, post) != null, 5000));
            assertEquals(null, row(friends, article));
            main.findViewById(R.id.tabALL).performClick();
            App.idleUntil(() -> false, 300);
            // share to WeChat: the share is counted, and this phone has no WeChat
            row(all, post).findViewById(R.id.layoutShare).performClick();
            popup().findViewById(R.id.layoutShareWeiXin).performClick();
            assertTrue(App.idleUntil(() -> "1".equals(text(row(all, post), R.id.tvShareCount)), 5000));
            assertTrue(App.idleUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // a comment shows under its post
            row(all, post).findViewById(R.id.layoutComnn).performClick();
            Activity comments = App.follow(main);
            App.idleUntil(() -> false, 500);
            comments.findViewById(R.id.tvComment).performClick();
            ((EditText) popup().findViewById(R.id.eTvComment)).setText("几点结束？");
            popup().findViewById(R.id.btnSendComment).performClick();
            assertTrue(App.idleUntil(() -> App.texts(comments.getWindow().getDecorView()).contains("几点结束？"), 5000));
            // an article opens with its body
            int at = all.getFirstVisiblePosition() + all.indexOfChild(row(all, article));
            all.performItemClick(row(all, article), at, all.getItemIdAtPosition(at));
            Activity read = App.follow(main);
            assertTrue(App.idleUntil(() -> App.texts(read.getWindow().getDecorView())
                    .contains("训练前一到两小时吃些碳水，训练后补充蛋白质，全天注意补水。"), 5000));
        } finally {
            server.stop();
        }
    }

    /** The phone's media store: one album holding the given pictures. */
    public static class Photos extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "bucket_display_name"});
            for (int i = 0; i < files.size(); i++) {
                c.addRow(new Object[]{String.valueOf(i + 1), files.get(i), "Camera"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** A photo taken with the phone, in its media store. */
    static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Photos.files.add(f.getAbsolutePath());
        Robolectric.setupContentProvider(Photos.class, "media");
        return f.getAbsolutePath();
    }

    /** Starts the activity the given one asked for, keeping its controller. */
    static ActivityController<?> open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** My posts, from the personal center, and its short post screen. */
    static ActivityController<?> writeShort(Activity main) throws Exception {
        main.findViewById(R.id.mainbar33).performClick();
        App.idleUntil(() -> false, 300);
        main.findViewById(R.id.layoutMyDynamic).performClick();
        Activity mine = App.follow(main);
        App.idleUntil(() -> false, 500);
        mine.findViewById(R.id.myDynamic_launch).performClick();
        popup().findViewById(R.id.select_launchShortDynamic).performClick();
        ActivityController<?> writing = open(mine);
        App.idleUntil(() -> false, 300);
        return writing;
    }

    @Test
    public void emptyCommentBlankCommentEmptyPost() throws Exception {
        ClubServer server = App.startServer();
        try {
            Activity main = start(server, "13900000001");
            ListView all = page(main, 0);
            String post = "今晚七点器械区有力量训练公开指导，欢迎来练！";
            App.idleUntil(() -> row(all, post) != null, 5000);
            row(all, post).findViewById(R.id.layoutComnn).performClick();
            Activity comments = App.follow(main);
            App.idleUntil(() -> false, 500);
            // an empty comment is stopped by the app; a blank one is refused by the server
            comments.findViewById(R.id.tvComment).performClick();
            View pop = popup();
            pop.findViewById(R.id.btnSendComment).performClick();
            assertEquals(comments.getString(R.string.please_comment_is_null), ShadowToast.getTextOfLatestToast());
            ((EditText) pop.findViewById(R.id.eTvComment)).setText("   ");
            pop.findViewById(R.id.btnSendComment).performClick();
            assertTrue(App.idleUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // the comment box opens again after it was closed
            comments.findViewById(R.id.tvComment).performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            assertTrue(popup() != pop && popup().findViewById(R.id.eTvComment) != null);
            // a short post with neither text nor photos
            Activity w = writeShort(main).get();
            w.findViewById(R.id.shortdynamic_finish).performClick();
            assertEquals(w.getString(R.string.please_longwen), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void shortPostWithPhotoThenDelete() throws Exception {
        ClubServer server = App.startServer();
        try {
            photo("gym.jpg");
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            Location here = new Location(LocationManager.NETWORK_PROVIDER);
            here.setLatitude(30.27);
            here.setLongitude(120.15);
            here.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(lm).simulateLocation(here);
            Activity main = start(server, "13900000001");
            ActivityController<?> writing = writeShort(main);
            Activity w = writing.get();
            w.findViewById(R.id.shortdynamic_pics).performClick();
            writing.pause().stop();
            Activity album = App.follow(w);
            GridView grid = (GridView) album.findViewById(R.id.gridView);
            App.idleUntil(() -> false, 300);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            album.findViewById(R.id.btnFinish).performClick();
            writing.restart().start().resume();
            ((RichTextEditor) w.findViewById(R.id.shortdynamic_inputContent)).getLastFocusEdit().setText("今天练腿，累但开心");
            w.findViewById(R.id.shortdynamic_finish).performClick();
            App.idleUntil(w::isFinishing, 10000);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            Activity done = App.follow(w);
            done.findViewById(R.id.launchSuccess_mydynamic).performClick();
            Activity mine2 = App.follow(done);
            ListView list = (ListView) mine2.findViewById(R.id.myDynamic_XListview);
            String said = "今天练腿，累但开心";
            assertTrue(App.idleUntil(() -> row(list, said) != null, 5000));
            assertEquals(View.VISIBLE, row(list, said).findViewById(R.id.imgArticle).getVisibility());
            // the photo went to the storage, and the post shows in everyone's feed
            main.findViewById(R.id.mainbar44).performClick();
            ListView all = page(main, 0);
            pull(main);
            assertTrue(App.idleUntil(() -> row(all, said) != null, 5000));
            // delete it: it leaves my posts and the feed
            row(list, said).findViewById(R.id.tvDelete).performClick();
            popup().findViewById(R.id.tvCancelAtt).performClick();
            assertTrue(App.idleUntil(() -> row(list, said) == null, 5000));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            pull(main);
            assertTrue(App.idleUntil(() -> row(all, "练前练后怎么吃") != null && row(all, said) == null, 5000));
        } finally {
            server.stop();
        }
    }
}
