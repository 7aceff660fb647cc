// Part of the club's server stand-in (see ClubServer): members' money — the recharge packages,
// orders (unpaid until a payment is reported: the billing stand-ins answer unpaid), the balance
// (stored-value card), count cards, and the cost details listing every change.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static clubserver.AccountModule.kv;
import static clubserver.AccountModule.num;
import static clubserver.AccountModule.obj;
import static clubserver.AccountModule.str;

public class MoneyModule implements ClubServer.Module {
    /** Cost detail categories as ResponseAssoCostDetail reads them (OPEN_COURSE for a course paid with coins). */
    public static final int RECHARGE = 1, APPOINTMENT = 4, OPEN_COURSE = 5, OPEN_COURSE_REFUND = 10, PURCHASE_PACKAGE = 15;
    /** Pay methods: 4 Alipay, 5 WeChat (the app's choices), 6 club coins (the balance), 7 times of a count card. */
    public static final int ALIPAY = 4, WECHAT = 5, COINS = 6, TIMES = 7;
    private static final int PAGE = 10;

    /** A package: a recharge (credit coins) or a count card (times, valid for days). */
    public static class Package {
        String id, name, content, created, cardName;
        int price, credit, times, validDays;
    }

    public static class Order {
        public String no, userId, packageId, created, paid;
        public int amount, payMethod;
    }

    /** A count card of a member. */
    public static class Card {
        String name, validity;
        int restTimes;
    }

    /** A member's money: the balance in whole coins (yuan), count cards and cost details. */
    public static class Wallet {
        int balance;
        final List<Card> cards = new CopyOnWriteArrayList<>();
        final List<JsonObject> details = new CopyOnWriteArrayList<>();
    }

    public final List<Package> packages = new ArrayList<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    private final Club club;
    private String lastStamp = "";

    public MoneyModule(Club club) {
        this.club = club;
        String start = Club.format(new Date(System.currentTimeMillis() - 30 * 86400000L), "yyyy-MM-dd HH:mm:ss");
        pack("充值500元", "充值500元到会员账户", 500, 500, 0, 0, SocialModule.shift(start, 0));
        pack("充值1000元送100元", "充值1000元，到账1100元", 1000, 1100, 0, 0, SocialModule.shift(start, 1));
        pack("充值2000元送300元", "充值2000元，到账2300元", 2000, 2300, 0, 0, SocialModule.shift(start, 2));
        pack("私教10次卡", "10次私教课，180天内有效", 2400, 0, 10, 180, SocialModule.shift(start, 3));
        // Every seeded account shows its account; the seeded member starts with a paid recharge.
        for (Club.Account a : club.accounts.values()) {
            wallet(a.id);
        }
        Club.Account m = club.byPhone("13900000001");
        if (m != null) {
            pay(order(m.id, packages.get(1), WECHAT).no);
        }
    }

    @Override
    public void register(ClubServer server) {
        server.on("AssociatorSelectPackage", b -> {
            club.user(b);
            String last = str(obj(b, "param"), "LastTime");
            JsonArray list = new JsonArray();
            for (Package p : packages) {
                if (list.size() < PAGE && (last == null || last.isEmpty() || p.created.compareTo(last) > 0)) {
                    list.add(kv("PackageID", p.id, "Name", p.name, "Amount", String.valueOf(p.price), "Content", p.content,
                            "CreateTime", p.created));
                }
            }
            return Club.ok("AccountPackageSets", list);
        });
        server.on("AssociatorOrderAdd", this::orderAdd);
        server.on("AssociatorOrderAddNew", this::orderAdd);
        server.on("AssociatorClientCallBack", b -> {
            Club.Account a = club.user(b);
            Order o = orders.get(String.valueOf(str(b, "orderNo")));
            if (o == null || !o.userId.equals(a.id)) {
                throw Club.refuse("订单不存在");
            }
            pay(o.no);
            return Club.ok();
        });
        server.on("AssociatorSelectCostDetail", b -> {
            Club.Account a = club.user(b);
            Wallet w = wallet(a.id);
            String last = str(b, "lastTime");
            List<JsonObject> all = new ArrayList<>(w.details);
            all.sort((x, y) -> str(y, "CreateTime").compareTo(str(x, "CreateTime")));
            JsonArray page = new JsonArray();
            for (JsonObject d : all) {
                if (page.size() < PAGE && (last == null || last.isEmpty() || str(d, "CreateTime").compareTo(last) < 0)) {
                    page.add(d);
                }
            }
            JsonObject r = Club.ok("ResponseAssoCostDetailList", page);
            r.add("ResponseMobileAssoCardList", cards(a.id));
            return r;
        });
    }

    // ---- for other modules and tests

    /** The member's balance in coins. */
    public int balance(String userId) {
        return wallet(userId).balance;
    }

    /**
     * Takes amount coins (rounded to whole ones) from the member's balance for a category of
     * ResponseAssoCostDetail (e.g. OPEN_COURSE), listed in the cost details with the description;
     * refused (Code 3, "余额不足") when the balance is short. Returns the new balance.
     */
    public int charge(String userId, double amount, int category, String describe) {
        Wallet w = wallet(userId);
        int n = (int) Math.round(amount);
        synchronized (w) {
            if (w.balance < n) {
                throw Club.refuse("余额不足，请先充值");
            }
            return change(userId, -n, category, COINS, describe);
        }
    }

    /** Gives coins back (e.g. OPEN_COURSE_REFUND when a paid course is cancelled). Returns the new balance. */
    public int credit(String userId, double amount, int category, String describe) {
        return change(userId, (int) Math.round(amount), category, COINS, describe);
    }

    /** Uses one time of the member's valid count card; false when they have none left. */
    public boolean useTimes(String userId, int category, String describe) {
        Wallet w = wallet(userId);
        String today = Club.format(new Date(), "yyyy-MM-dd");
        synchronized (w) {
            for (Card c : w.cards) {
                if (c.restTimes > 0 && c.validity.compareTo(today) >= 0) {
                    c.restTimes--;
                    w.details.add(detail(category, -1, TIMES, c.restTimes + 1, c.restTimes, describe));
                    return true;
                }
            }
        }
        return false;
    }

    /** Times left on the member's valid count cards. */
    public int restTimes(String userId) {
        int n = 0;
        String today = Club.format(new Date(), "yyyy-MM-dd");
        for (Card c : wallet(userId).cards) {
            n += c.validity.compareTo(today) >= 0 ? c.restTimes : 0;
        }
        return n;
    }

    /** Marks an order paid (as a payment report would) and credits its package; a paid order stays as it is. */
    public Order pay(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) {
            throw Club.refuse("订单不存在");
        }
        synchronized (o) {
            if (o.paid != null) {
                return o;
            }
            o.paid = Club.now();
        }
        Package p = packageById(o.packageId);
        if (p.times > 0) {
            Wallet w = wallet(o.userId);
            Card c = new Card();
            c.name = p.cardName;
            c.restTimes = p.times;
            c.validity = Club.format(new Date(System.currentTimeMillis() + p.validDays * 86400000L), "yyyy-MM-dd");
            w.cards.add(c);
            w.details.add(detail(PURCHASE_PACKAGE, p.times, TIMES, 0, p.times, p.name));
            syncProfile(o.userId);
        } else {
            change(o.userId, p.credit, RECHARGE, o.payMethod, p.name);
        }
        return o;
    }

    // ---- orders

    private JsonObject orderAdd(JsonObject body) {
        Club.Account a = club.user(body);
        JsonObject q = obj(body, "requestAssoOrder");
        Package p = packageById(str(q, "PackageID"));
        if (p == null) {
            throw Club.refuse("该套餐已下架");
        }
        if (num(q, "Amount", -1) != p.price) {
            throw Club.refuse("订单金额与套餐不符");
        }
        int method = num(q, "PayMethod", 0);
        if (method != ALIPAY && method != WECHAT) {
            throw Club.refuse("不支持的支付方式");
        }
        Order o = order(a.id, p, method);
        JsonObject r = Club.ok();
        r.addProperty("OrderNo", o.no);
        r.addProperty("NotifyUrl", club.server.baseUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorClientCallBack");
        r.addProperty("AppID", "wxclubstandin");
        r.addProperty("MachID", "1000000000");
        r.addProperty("PrivateKey", "");
        r.addProperty("PrePayID", method == WECHAT ? "wx" + o.no : null);
        r.addProperty("AliPayStr", method == ALIPAY
                ? "out_trade_no=" + o.no + "&subject=" + p.name + "&total_amount=" + p.price + ".00" : null);
        return r;
    }

    private Order order(String userId, Package p, int method) {
        Order o = new Order();
        o.no = Club.format(new Date(), "yyyyMMddHHmmss") + String.format("%04d", orders.size() + 1);
        o.userId = userId;
        o.packageId = p.id;
        o.amount = p.price;
        o.payMethod = method;
        o.created = Club.now();
        orders.put(o.no, o);
        return o;
    }

    // ---- wallets

    private Wallet wallet(String userId) {
        Wallet w = wallets.get(userId);
        if (w == null) {
            w = wallets.computeIfAbsent(userId, k -> new Wallet());
            syncProfile(userId);
        }
        return w;
    }

    private int change(String userId, int amount, int category, int payMethod, String describe) {
        Wallet w = wallet(userId);
        synchronized (w) {
            int begin = w.balance;
            w.balance += amount;
            w.details.add(detail(category, amount, payMethod, begin, w.balance, describe));
        }
        syncProfile(userId);
        return w.balance;
    }

    private JsonObject detail(int category, int amount, int payMethod, int begin, int end, String describe) {
        return kv("Category", category, "Amount", amount, "PayMethod", payMethod, "BeginBalance", begin,
                "EndBalance", end, "CreateTime", stamp(), "IsTreat", false, "Describe", describe);
    }

    /** The stored-value card first (RestCurrency: the balance), then the count cards. */
    private JsonArray cards(String userId) {
        Wallet w = wallet(userId);
        JsonArray list = new JsonArray();
        list.add(kv("Name", "储值卡", "RestCurrency", w.balance, "RestTimes", 0, "ValidityDate", ""));
        for (Card c : w.cards) {
            list.add(kv("Name", c.name, "RestCurrency", 0, "RestTimes", c.restTimes, "ValidityDate", c.validity));
        }
        return list;
    }

    /** The profile's Account (the balance the personal center shows) and Cards follow the wallet. */
    private void syncProfile(String userId) {
        Club.Account a = club.accounts.get(userId);
        Wallet w = wallets.get(userId);
        if (a == null || w == null) {
            return;
        }
        a.profile.add("Account", kv("ID", "account-" + a.id, "Balance", w.balance, "FreezeAmount", 0, "DueDate", ""));
        if (!a.isCoach()) {
            JsonArray names = new JsonArray();
            names.add("储值卡");
            for (Card c : w.cards) {
                names.add(c.name);
            }
            a.profile.add("Cards", names);
        }
    }

    private void pack(String name, String content, int price, int credit, int times, int validDays, String created) {
        Package p = new Package();
        p.id = "package-" + (packages.size() + 1);
        p.name = name;
        p.cardName = name;
        p.content = content;
        p.price = price;
        p.credit = credit;
        p.times = times;
        p.validDays = validDays;
        p.created = created;
        packages.add(p);
    }

    private Package packageById(String id) {
        for (Package p : packages) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Now, or a second after the last detail's time, so the cost details page without ties. */
    private synchronized String stamp() {
        String t = Club.now();
        if (t.compareTo(lastStamp) <= 0) {
            t = SocialModule.shift(lastStamp, 1);
        }
        lastStamp = t;
        return t;
    }
}
