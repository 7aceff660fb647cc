/*
 * Checks the account and payment screens against a ClubServer that setUp starts before each test
 * and tearDown stops after it, so orders, packages, sessions and balances start fresh each time.
 * Each test drives the screens and then reads MoneyModule directly to check what orders exist,
 * whether they were paid, and what the balance is. PaidPayTask replaces the Alipay task only in
 * the test that names it, so that test is the one where an order gets paid. personalCenter opens
 * the entry screen and makes later starts follow the manifest; waitFor, choose, payButton and
 * count read and drive the screens and the server's orders.
 */
package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvavel.activity.my.MyAccountActivity;
import com.syvavel.adapter.AccountAdapter;
import com.syvavel.landclub.member.MyCrowFuidingActivity;
import com.syvavel.landclub.personal.BlanceActivity;
import com.syvavel.landclub.personal.RechargeActivity;
import com.syvavel.landclub.wxapi.WXPayEntryActivity;
import com.syvavel.recharge.BasePayActivity;
import com.syvavel.view.utils.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import clubserver.ClubServer;
import clubserver.MoneyModule;

/** Job: my account (cards, cost details), packages, an order, paying (unpaid), recharge, balance, crowdfunding. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    /**
     * Recreated by setUp for every test.
     */
    private ClubServer server;
    /**
     * Taken from the server in setUp so tests can read orders, packages and balances without going
     * through the app.
     */
    private MoneyModule money;

    /** Test-only: Alipay answering paid (the stand-in in stubs/ always answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Only in the test with this shadow does payV2 answer with a status the test treats as
         * paid, which lets the app report the order and credit the account.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            Map<String, String> result = new HashMap<>();
            // The result is returned at once, so the app's pay flow continues as soon as payV2
            // returns.
            result.put("resultStatus", "9000");
            result.put("result", "{}");
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = App.startServer();
        money = server.club.module(MoneyModule.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountPackagesOrderUnpaid() throws Exception {
        Activity main = personalCenter("13900000001");
        main.findViewById(R.id.personal_center_account).performClick();
        MyAccountActivity account = (MyAccountActivity) App.follow(main);
        // Opening the account screen shows the stored-value card, its balance of 1100 and the
        // earlier WeChat recharge row "+1100.00 元".
        List<String> shown = waitFor(account, "+1100.00 元");
        assertTrue(shown.toString(), shown.containsAll(List.of("储值卡", "余额：1100.0 元", "微信 , 充值 , 充值1000元送100元")));

        account.findViewById(R.id.btnPay).performClick();
        BasePayActivity pay = (BasePayActivity) App.follow(account);
        waitFor(pay, "充值2000元送300元");
        payButton(pay).performClick();
        // Paying with no package chosen stops in the app, and the server still holds only its one
        // earlier order.
        assertEquals("订单信息为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, money.orders.size());

        // Alipay: the billing stand-in answers unpaid; the order stays unpaid, the balance as it was.
        choose(pay, 1);
        assertEquals("1000元", ((TextView) pay.findViewById(R.id.tvPayAmount)).getText().toString());
        pay.findViewById(R.id.tvAli).performClick();
        payButton(pay).performClick();
        assertTrue(App.idleUntil(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, money.orders.size());
        // The Alipay order exists on the server but was never paid, and the balance stays at 1100.
        assertEquals(1, count(o -> o.paid == null && o.payMethod == MoneyModule.ALIPAY && o.amount == 1000));
        assertEquals(1100, money.balance(server.club.byPhone("13900000001").id));

        // WeChat answers in WXPayEntryActivity: unpaid, back to the pay screen, no callback.
        ShadowToast.reset();
        pay.findViewById(R.id.tvWeixin).performClick();
        payButton(pay).performClick();
        // The wait covers both the third order on the server and the start of WXPayEntryActivity.
        App.idleUntil(() -> money.orders.size() == 3 && shadowOf(pay.getApplication()).peekNextStartedActivity() != null, 10000);
        WXPayEntryActivity answer = (WXPayEntryActivity) App.follow(pay);
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing() && answer.isFinishing());
        // The answer screen finishes and starts BasePayActivity again instead of reporting back to
        // the first pay screen.
        assertEquals(BasePayActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
        // The condition is never true, so this runs the looper for 500 ms and a late callback
        // would show up before the counts.
        App.idleUntil(() -> false, 500);
        assertEquals(1, count(o -> o.paid == null && o.payMethod == MoneyModule.WECHAT));
        // Of the three orders only the two made here are unpaid, so the earlier 1100 recharge
        // stays the only paid one.
        assertEquals(2, count(o -> o.paid == null));
        assertEquals(1100, money.balance(server.club.byPhone("13900000001").id));
    }

    /** Only here, among the tests, does a payment answer paid: the order is reported and the account shows the new balance. */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidOrderIsReportedAndCredited() throws Exception {
        Activity main = personalCenter("13900000001");
        // layoutPay on the personal center opens the pay screen without going through the account
        // screen.
        main.findViewById(R.id.layoutPay).performClick();
        BasePayActivity pay = (BasePayActivity) App.follow(main);
        waitFor(pay, "充值500元");
        choose(pay, 0);
        pay.findViewById(R.id.tvAli).performClick();
        payButton(pay).performClick();
        // Paid orders go from the one earlier recharge to two.
        assertTrue(App.idleUntil(() -> count(o -> o.paid != null) == 2, 10000));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        MyAccountActivity account = (MyAccountActivity) App.follow(pay);
        List<String> shown = waitFor(account, "+500.00 元");
        // The balance is 1100 plus the 500 just paid, giving 1600.
        assertTrue(shown.toString(), shown.containsAll(List.of("余额：1600.0 元", "支付宝 , 充值 , 充值500元")));

        // A count card: listed after the stored-value card with its times and validity.
        account.findViewById(R.id.btnPay).performClick();
        BasePayActivity again = (BasePayActivity) App.follow(account);
        waitFor(again, "充值500元");
        // Row 3 is the count card; radioAli is the second Alipay control, and it is used here.
        choose(again, 3);
        again.findViewById(R.id.radioAli).performClick();
        payButton(again).performClick();
        assertTrue(App.idleUntil(() -> count(o -> o.paid != null) == 3, 10000));
        shown = waitFor(App.follow(again), "+10 次");
        // The balance stays at 1600 because the card is counted in times; the validity is today
        // plus 180 days, where 180 * 86400000L is 15,552,000,000 ms, a number that needs long
        // arithmetic because it passes int's limit.
        assertTrue(shown.toString(), shown.containsAll(List.of("余额：1600.0 元", "私教10次卡", "10",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 180 * 86400000L)), "次数 , 购买套餐 , 私教10次卡")));
    }

    /** A package withdrawn before paying: the server refuses the order; its message shows and the wait closes. */
    @Test
    public void refusedOrderShowsServerMessage() throws Exception {
        Activity main = personalCenter("13900000001");
        main.findViewById(R.id.layoutPay).performClick();
        BasePayActivity pay = (BasePayActivity) App.follow(main);
        waitFor(pay, "充值500元");
        choose(pay, 0);
        // The package leaves the server after it was chosen on screen, so the app still offers it
        // and orders it.
        money.packages.remove(0);
        ShadowToast.reset();
        payButton(pay).performClick();
        App.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("该套餐已下架", ShadowToast.getTextOfLatestToast());
        // The server's refusal closes the waiting dialog, and no screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(pay.getApplication()).peekNextStartedActivity());

        // A session the server no longer knows: ordering sends the user to log in.
        server.club.sessions.clear();
        // The row is chosen again before paying a second time.
        choose(pay, 0);
        payButton(pay).performClick();
        assertTrue(App.idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(LoginActivity.class.getName(), shadowOf(pay.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Cost details: coins paid show with their sign and unit; a full page of ten lets the list load the older rows. */
    @Test
    public void costDetailsChargesAndNextPage() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Ten charges of 10 coins fill exactly one page, the newest being "课程10".
            money.charge(server.club.byPhone("13900000001").id, 10, MoneyModule.OPEN_COURSE, "课程" + i);
        }
        Activity main = personalCenter("13900000001");
        main.findViewById(R.id.personal_center_account).performClick();
        Activity account = App.follow(main);
        assertTrue(waitFor(account, "岚庭币 , 参与课程 , 课程10").contains("-10.00币"));
        XListView list = (XListView) account.findViewById(R.id.myCountDetail_listView);
        // The XListView wraps its adapter for the header and footer, so the row count is read from
        // the wrapped AccountAdapter.
        AccountAdapter details = (AccountAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(10, details.getCount());

        // A tap on the list's load-more footer (its last row).
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        // Moves the main looper's clock on by 1100 ms so that work the footer posted with a delay
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(App.idleUntil(() -> details.getCount() == 11, 10000));
        // The eleventh row is the older recharge of 1100.
        assertTrue(App.texts(details.getView(10, null, list)).contains("+1100.00 元"));
    }

    /** Screens nothing in the app opens, started as Android would from the manifest. */
    @Test
    public void rechargeBalanceCrowdfundingScreens() {
        // Each screen is started with an empty intent, as an external launch from the manifest
        // would do.
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        assertTrue(App.texts(recharge.getWindow().getDecorView()).containsAll(List.of("黄铜会员套餐", "2000元起")));
        Activity balance = Robolectric.buildActivity(BlanceActivity.class, new Intent()).setup().get();
        // The balance screen shows exactly two texts and a zero amount.
        assertEquals(List.of("余额", "0.00"), App.texts(balance.getWindow().getDecorView()));
        Activity crowd = Robolectric.buildActivity(MyCrowFuidingActivity.class, new Intent()).setup().get();
        ListView list = (ListView) crowd.findViewById(R.id.my_crowfunding_listview);
        assertTrue(App.texts(list).contains("瑜伽.修身养性"));
        list.getChildAt(0).findViewById(R.id.course_appoint_openImage).performClick();
        App.idleUntil(() -> true, 0);
        // Opening the first crowdfunding item shows its introduction while the second item stays
        // collapsed.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.course_appoint_introduce).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.course_appoint_introduce).getVisibility());
    }

    /** Logs in, passes the splash and opens the personal center tab of the main screen (later screens must be in the manifest). */
    private Activity personalCenter(String phone) throws Exception {
        Activity main = App.start(server, phone);
        main.findViewById(R.id.mainbar33).performClick();
        // The personal center's user block has to be shown before callers tap items on it.
        App.idleUntil(() -> main.findViewById(R.id.layoutUserInfo) != null
                && main.findViewById(R.id.layoutUserInfo).getVisibility() == View.VISIBLE, 10000);
        // Clearing earlier starts makes the next App.follow return only what the test itself
        // opens.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        shadowOf(main.getApplication()).checkActivities(true); // as Android: only screens the manifest names start
        return main;
    }

    private long count(Predicate<MoneyModule.Order> p) {
        return money.orders.values().stream().filter(p).count();
    }

    /**
     * After the wait the texts are read again and asserted, so a timeout fails with the shown
     * texts in its message.
     */
    private static List<String> waitFor(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        App.idleUntil(() -> App.texts(root).contains(text), 10000);
        List<String> shown = App.texts(root);
        assertTrue(shown.toString(), shown.contains(text));
        return shown;
    }

    private static void choose(BasePayActivity pay, int row) {
        ListView list = (ListView) pay.findViewById(R.id.listView);
        // A row is built from the adapter and passed with its position and id, so the list's item
        // listener runs just as it would on a tap.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
    }

    /** The pay screen's "支付" button (it has no id; its onClick is Pay). */
    private static View payButton(BasePayActivity pay) {
        // The pay screen's root layout has the button as its last child; a change in that layout's
        // order changes which view this returns.
        ViewGroup root = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(root.getChildCount() - 1);
    }
}
