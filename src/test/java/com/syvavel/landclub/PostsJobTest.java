/*
 * Tests the posts feature in Robolectric against a ClubServer that each test starts and stops in
 * its own try/finally. Static helpers here are shared with other test classes: `pagerFragment` and
 * `page` reach a tab's list through its ViewPager adapter, `row` and `tap` find shown rows by
 * their text, and `open` and `write` follow the intents that clicks queue. `photo` writes a JPEG
 * and registers `Photos` as the "media" provider, so the app's album lists it. The tall screen
 * qualifier lets more rows be laid out, which matters because `row` only searches laid-out rows.
 */
package com.syvavel.landclub;

import static com.syvavel.landclub.App.start;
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

import com.syvavel.activity.dynamic.DynamicLongActivity;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.fragment.AllFragment;
import com.syvavel.fragment.CourseTabFragment;
import com.syvavel.view.utils.RichTextEditor;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import clubserver.ClubServer;
import clubserver.SocialModule;

/** Job: posts — the feed, likes, comments, follows, shares; writing posts; my posts and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PostsJobTest {

    /**
     * instantiateItem is called on the pager's own adapter to get the fragment for page i. Callers
     * then read that fragment's view.
     */
    static Fragment pagerFragment(Activity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    /** Pulls the feed down to refresh it (the app waits a second before it asks). */
    static void pull(Activity main) {
        ((AllFragment) pagerFragment(main, 0)).onRefresh();
        // Moves the main looper's clock ahead one second, so the delayed request runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list of the posts tab's page i. */
    static ListView page(Activity main, int i) {
        // Every posts page keeps its list under the same id.
        return (ListView) pagerFragment(main, i).getView().findViewById(R.id.xListViewMyUpCourse);
    }

    /** The shown row of the list that holds the text. */
    static View row(ListView list, String text) {
        // Searches only the rows currently laid out and returns the first whose texts include the
        // given one. It returns null when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the shown row of the list that holds the text, and returns the screen it opens. */
    static Activity tap(Activity from, ListView list, String text) throws Exception {
        // The adapter position is the first visible position plus the row's child index. row is
        // called twice, so the row must still be shown for the click.
        int at = list.getFirstVisiblePosition() + list.indexOfChild(row(list, text));
        list.performItemClick(row(list, text), at, list.getItemIdAtPosition(at));
        return App.follow(from);
    }

    /** Whether the screen shows a text holding the given one. */
    static boolean shows(Activity a, String text) {
        // All texts in the window are joined into one string, so a substring of any single text is
        // a match.
        return App.texts(a.getWindow().getDecorView()).toString().contains(text);
    }

    static String text(View v, int id) {
        // Trimmed, so counts compare without surrounding spaces.
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    /** The popup window shown last, as the app shows its pop-ups. */
    static View popup() {
        // The content of the latest popup window the application has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void feedLikeFollowShareComment() throws Exception {
        ClubServer server = App.startServer();
        try {
            Activity main = start(server, "13900000001");
            ListView all = page(main, 0);
            String post = "今晚七点器械区有力量训练公开指导，欢迎来练！", article = "练前练后怎么吃";
            // Waits for both the article and the club's welfare post to load before any tap.
            assertTrue(App.idleUntil(() -> row(all, article) != null && row(all, "会员福利：本月私教体验课免费预约") != null, 10000));
            // a like, then a second tap takes it back
            row(all, post).findViewById(R.id.layoutZhan).performClick();
            // A first tap makes the count "1" and a second tap brings it back to "0".
            assertTrue(App.idleUntil(() -> "1".equals(text(row(all, post), R.id.tvZhanCount)), 10000));
            row(all, post).findViewById(R.id.layoutZhan).performClick();
            assertTrue(App.idleUntil(() -> "0".equals(text(row(all, post), R.id.tvZhanCount)), 10000));
            // follow the coach: the friends' tab then lists the coach's post, and not the others
            row(all, post).findViewById(R.id.imgIsAttention).performClick();
            assertTrue(App.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
            main.findViewById(R.id.tabFriendsDynamic).performClick();
            // Page 3 of the pager is the friends' tab.
            ListView friends = page(main, 3);
            assertTrue(App.idleUntil(() -> row(friends, post) != null, 10000));
            assertEquals(null, row(friends, article));
            // unfollowing asks first; the coach's post then leaves the friends' tab
            row(friends, post).findViewById(R.id.imgIsAttention).performClick();
            // Confirms the unfollow in the popup that asks first.
            popup().findViewById(R.id.tvCancelAtt).performClick();
            assertTrue(App.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
            ((AllFragment) pagerFragment(main, 3)).onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(App.idleUntil(() -> row(friends, post) == null, 10000));
            main.findViewById(R.id.tabALL).performClick();
            // Lets the tab switch settle for 300 ms before reading rows of the all page.
            App.idleUntil(() -> false, 300);
            // share to WeChat: the share is counted, and this phone has no WeChat
            row(all, post).findViewById(R.id.layoutShare).performClick();
            popup().findViewById(R.id.layoutShareWeiXin).performClick();
            // The share count rises on the server even though the target app is missing on this
            // device, which the next toast reports.
            assertTrue(App.idleUntil(() -> "1".equals(text(row(all, post), R.id.tvShareCount)), 10000));
            assertTrue(App.idleUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // a comment shows under its post
            row(all, post).findViewById(R.id.layoutComnn).performClick();
            // Builds the comments screen the tap queued.
            Activity comments = App.follow(main);
            App.idleUntil(() -> false, 500);
            comments.findViewById(R.id.tvComment).performClick();
            ((EditText) popup().findViewById(R.id.eTvComment)).setText("几点结束？");
            popup().findViewById(R.id.btnSendComment).performClick();
            ListView said = (ListView) comments.findViewById(R.id.commentListView);
            assertTrue(App.idleUntil(() -> row(said, "几点结束？") != null, 10000));
            // and leaves when its writer deletes it
            row(said, "几点结束？").findViewById(R.id.tvDeleteComment).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
            assertTrue(App.idleUntil(() -> row(said, "几点结束？") == null, 10000));
            // an article opens with its body
            Activity read = tap(main, all, article);
            assertTrue(App.idleUntil(() -> shows(read, "训练前一到两小时吃些碳水，训练后补充蛋白质，全天注意补水。"), 10000));
            // a like and a share from inside the article
            View page = read.getWindow().getDecorView();
            read.findViewById(R.id.imgZhanInTextView).performClick();
            assertTrue(App.idleUntil(() -> "1".equals(text(page, R.id.tvZhanCount)), 10000));
            read.findViewById(R.id.imgShare).performClick();
            popup().findViewById(R.id.layoutShareWeiXin).performClick();
            assertTrue(App.idleUntil(() -> "1".equals(text(page, R.id.tvShareCount)), 10000));
            // the club's welfare posts, on the courses tab, open with their text
            main.findViewById(R.id.mainbar22).performClick();
            App.idleUntil(() -> false, 300);
            // The courses tab fragment is found by its TAG. It holds its own ViewPager, whose page
            // 0 lists the welfare posts.
            ViewPager tabs = (ViewPager) ((FragmentActivity) main).getSupportFragmentManager()
                    .findFragmentByTag(CourseTabFragment.TAG).getView().findViewById(R.id.vPager);
            ListView welfare = (ListView) ((Fragment) tabs.getAdapter().instantiateItem(tabs, 0)).getView()
                    .findViewById(R.id.xListViewMyUpCourse);
            assertTrue(App.idleUntil(() -> row(welfare, "会员福利：本月私教体验课免费预约") != null, 10000));
            Activity gift = tap(main, welfare, "会员福利：本月私教体验课免费预约");
            assertTrue(App.idleUntil(() -> shows(gift, "本月新注册会员可免费预约一节私教体验课，名额有限，先到先得。"), 10000));
        } finally {
            server.stop();
        }
    }

    /** The phone's media store: one album holding the given pictures. */
    public static class Photos extends ContentProvider {
        /**
         * photo appends each path here, so a file's position plus one is its _id.
         */
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Only these three columns are offered to the app's album query.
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
            // Writes are not supported. insert returns null, and delete and update change nothing.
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
        // A small 40x30 JPEG is enough for the album and for uploads.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Photos.files.add(f.getAbsolutePath());
        // Registers Photos under the "media" authority again on each call.
        Robolectric.setupContentProvider(Photos.class, "media");
        return f.getAbsolutePath();
    }

    /** Starts the activity the given one asked for, keeping its controller. */
    static ActivityController<?> open(Activity from) throws Exception {
        // Takes the queued intent and loads the activity class named in its component. It builds
        // the activity with that intent, so the screen sees the same extras it was started with.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    static ActivityController<?> writeShort(Activity main) throws Exception {
        // Writes a short post, the kind chosen by the select_launchShortDynamic button.
        return write(main, R.id.select_launchShortDynamic);
    }

    /** My posts, from the personal center, and its screen for writing the given kind of post. */
    static ActivityController<?> write(Activity main, int kind) throws Exception {
        // Goes to the personal tab, opens my posts, then picks the kind of post from the launch
        // popup. The short idles let each screen settle before the next click.
        main.findViewById(R.id.mainbar33).performClick();
        App.idleUntil(() -> false, 300);
        main.findViewById(R.id.layoutMyDynamic).performClick();
        Activity mine = App.follow(main);
        App.idleUntil(() -> false, 500);
        mine.findViewById(R.id.myDynamic_launch).performClick();
        popup().findViewById(kind).performClick();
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
            App.idleUntil(() -> row(all, post) != null, 10000);
            row(all, post).findViewById(R.id.layoutComnn).performClick();
            Activity comments = App.follow(main);
            App.idleUntil(() -> false, 500);
            // an empty comment is stopped by the app; a blank one is refused by the server
            comments.findViewById(R.id.tvComment).performClick();
            View pop = popup();
            pop.findViewById(R.id.btnSendComment).performClick();
            // An empty comment is stopped by the app's own check. Three spaces pass that check and
            // are refused by the server with its own message.
            assertEquals(comments.getString(R.string.please_comment_is_null), ShadowToast.getTextOfLatestToast());
            ((EditText) pop.findViewById(R.id.eTvComment)).setText("   ");
            pop.findViewById(R.id.btnSendComment).performClick();
            assertTrue(App.idleUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // the comment box opens again after it was closed
            comments.findViewById(R.id.tvComment).performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            // Reopening shows a new popup instance that still holds the input box.
            assertTrue(popup() != pop && popup().findViewById(R.id.eTvComment) != null);
            // a short post with neither text nor photos
            Activity w = writeShort(main).get();
            w.findViewById(R.id.shortdynamic_finish).performClick();
            // Finishing with neither text nor photos is refused before any upload.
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
            // A network location is enabled and simulated before the app starts.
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
            // a photo that the camera did not write adds nothing
            w.findViewById(R.id.shortdynamic_photo).performClick();
            // RESULT_OK with null data stands for a camera that wrote no file, and nothing is
            // added.
            shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            w.findViewById(R.id.shortdynamic_pics).performClick();
            // The writing screen is paused and stopped while the album is in front, and brought
            // back after the album finishes.
            writing.pause().stop();
            Activity album = App.follow(w);
            GridView grid = (GridView) album.findViewById(R.id.gridView);
            App.idleUntil(() -> false, 300);
            // Selects the first album photo, the one photo("gym.jpg") added.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            album.findViewById(R.id.btnFinish).performClick();
            writing.restart().start().resume();
            ((RichTextEditor) w.findViewById(R.id.shortdynamic_inputContent)).getLastFocusEdit().setText("今天练腿，累但开心");
            w.findViewById(R.id.shortdynamic_finish).performClick();
            // Waits for the writing screen to finish. The success screen it queued is then
            // followed to my posts.
            App.idleUntil(w::isFinishing, 10000);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            Activity done = App.follow(w);
            done.findViewById(R.id.launchSuccess_mydynamic).performClick();
            Activity mine2 = App.follow(done);
            ListView list = (ListView) mine2.findViewById(R.id.myDynamic_XListview);
            String said = "今天练腿，累但开心";
            assertTrue(App.idleUntil(() -> row(list, said) != null, 10000));
            // The row's picture view is visible, which shows the photo was attached.
            assertEquals(View.VISIBLE, row(list, said).findViewById(R.id.imgArticle).getVisibility());
            // the photo went to the storage, and the post shows in everyone's feed
            main.findViewById(R.id.mainbar44).performClick();
            ListView all = page(main, 0);
            pull(main);
            assertTrue(App.idleUntil(() -> row(all, said) != null, 10000));
            // delete it: it leaves my posts and the feed
            row(list, said).findViewById(R.id.tvDelete).performClick();
            // Confirms the delete in the popup.
            popup().findViewById(R.id.tvCancelAtt).performClick();
            assertTrue(App.idleUntil(() -> row(list, said) == null, 10000));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            pull(main);
            // After a refresh, the article is still in the feed and the deleted post is not.
            assertTrue(App.idleUntil(() -> row(all, "练前练后怎么吃") != null && row(all, said) == null, 10000));
        } finally {
            server.stop();
        }
    }

    /** Answers the picture picker that the screen asked for with the given photo, as the phone's gallery would. */
    static void pick(Activity a, String path) {
        // Takes the queued intent and delivers the picked file as its result, matched by that same
        // intent.
        Intent asked = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
    }

    @Test
    public void longPostAndImageTextPost() throws Exception {
        ClubServer server = App.startServer();
        try {
            String pic = photo("cover.jpg");
            Activity main = start(server, "13900000001");
            // a long post: a cover, a title and some content, each asked for in turn
            Activity w = write(main, R.id.select_launchLongDynamic).get();
            w.findViewById(R.id.tvAddLongWen).performClick();
            // The checks run in order. With no cover the app asks for a cover, and once the cover
            // is set it asks for a title.
            assertEquals(w.getString(R.string.please_cover), ShadowToast.getTextOfLatestToast());
            w.findViewById(R.id.layoutCoverUpload).performClick();
            pick(w, pic);
            w.findViewById(R.id.tvAddLongWen).performClick();
            assertEquals(w.getString(R.string.please_title), ShadowToast.getTextOfLatestToast());
            ((EditText) w.findViewById(R.id.et_name)).setText("深蹲要领");
            RichTextEditor rich = (RichTextEditor) w.findViewById(R.id.richText);
            rich.getLastFocusEdit().setText("膝盖对准脚尖，背部挺直。");
            w.findViewById(R.id.img_addPicture).performClick();
            pick(w, pic);
            w.findViewById(R.id.tvAddLongWen).performClick();
            assertTrue(App.idleUntil(w::isFinishing, 10000));
            assertEquals(w.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
            // the article reader, which nothing in the app opens, started as Android would from the manifest
            Intent made = new Intent().putExtra("ArticleId", shadowOf(w).getNextStartedActivity().getStringExtra("DynamicID"));
            Activity reader = Robolectric.buildActivity(DynamicLongActivity.class, made).setup().get();
            assertTrue(App.idleUntil(() -> shows(reader, "深蹲要领") && shows(reader, "膝盖对准脚尖，背部挺直。"), 10000));
            // an image-text post: a title and a picture for each block
            Activity it = write(main, R.id.select_launchImageText).get();
            it.findViewById(R.id.imageText_finish).performClick();
            assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
            ((EditText) it.findViewById(R.id.image_text_inputTitle)).setText("器械区新装修");
            it.findViewById(R.id.imageText_finish).performClick();
            // With a title set, the remaining refusal is for the block that has no picture.
            assertEquals("亲，每条图文处请添加相应图片喔！", ShadowToast.getTextOfLatestToast());
            ListView blocks = (ListView) it.findViewById(R.id.image_text_listview);
            // The first block's picture button. Its picker is answered by pick right after.
            blocks.getChildAt(0).findViewById(R.id.imageTextTtem_icon).performClick();
            pick(it, pic);
            // Gives the list time to rebind the block after the picture result, before its text is
            // set.
            App.idleUntil(() -> false, 300);
            ((EditText) blocks.getChildAt(0).findViewById(R.id.imageTextItem_content)).setText("新到的龙门架");
            it.findViewById(R.id.imageText_finish).performClick();
            assertTrue(App.idleUntil(it::isFinishing, 10000));
            // both show in the feed and open with what was written
            main.findViewById(R.id.mainbar44).performClick();
            ListView all = page(main, 0);
            pull(main);
            assertTrue(App.idleUntil(() -> row(all, "深蹲要领") != null && row(all, "器械区新装修") != null, 10000));
            Activity images = tap(main, all, "器械区新装修");
            assertTrue(App.idleUntil(() -> shows(images, "新到的龙门架"), 10000));
            // a comment on it, sent from the comment box, which opens again afterwards
            images.findViewById(R.id.tvComment).performClick();
            View box = popup();
            ((EditText) box.findViewById(R.id.eTvComment)).setText("很漂亮");
            box.findViewById(R.id.btnSendComment).performClick();
            // Waits for the app's comment_ok string as the toast.
            assertTrue(App.idleUntil(() -> images.getString(R.string.comment_ok).equals(ShadowToast.getTextOfLatestToast()), 10000));
            images.findViewById(R.id.tvComment).performClick();
            // The second open gives a new popup instance that is showing.
            assertTrue(popup() != box && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            Activity read = tap(main, all, "深蹲要领");
            assertTrue(App.idleUntil(() -> shows(read, "膝盖对准脚尖，背部挺直。"), 10000));
        } finally {
            server.stop();
        }
    }

    /** What the feed has loaded: each post's text and title. */
    static String loaded(ListView list) {
        // Appends content, title and '|' for each ResponseDynamic in the adapter and skips all
        // other items. This covers every loaded item, not just the laid-out rows.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ResponseDynamic) {
                ResponseDynamic d = (ResponseDynamic) list.getAdapter().getItem(i);
                out.append(d.getContent()).append(d.getTitle()).append('|');
            }
        }
        return out.toString();
    }

    @Test
    public void feedLoadsTheNextPage() throws Exception {
        ClubServer server = App.startServer();
        try {
            // Ten check-in posts by the coach, newer than the seeded posts, fill the first page
            // and push the article onto the next page.
            for (int i = 1; i <= 10; i++) {
                server.club.module(SocialModule.class).addSayNews(server.club.byPhone("13800000001").id, "打卡第" + i + "天", null);
            }
            Activity main = start(server, "13900000001");
            ListView all = page(main, 0);
            // The trailing bar means "打卡第10天" never counts as a match for the first day.
            assertTrue(App.idleUntil(() -> loaded(all).contains("打卡第1天|"), 10000));
            assertTrue(!loaded(all).contains("练前练后怎么吃"));
            // pulling up past the first page of ten adds the older posts once
            ((AllFragment) pagerFragment(main, 0)).onLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(App.idleUntil(() -> loaded(all).contains("练前练后怎么吃"), 10000));
            // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
            // is the number of matches. One match gives 2 pieces and a result of 1, which shows
            // the first page was not appended twice.
            assertEquals(1, loaded(all).split("打卡第1天\\|", -1).length - 1);
        } finally {
            server.stop();
        }
    }
}
