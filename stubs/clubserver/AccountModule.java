// Part of the club's server stand-in (see ClubServer): accounts and profiles — the upgrade check,
// phone codes (printed to System.out as the SMS stand-in), login, push ids, the QR code, chat
// names, the club's info, and the member (Associator) and Coach profile calls.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AccountModule implements ClubServer.Module {
    /** How long a phone code is good for. */
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    /** The Code of a refused login that the app reads as a wrong code (BaseActivity.LoginFailedType.LoginCodeError). */
    private static final int LOGIN_CODE_ERROR = 1;

    /** The newest version the club serves; below it the app is offered an upgrade, below minVersionCode forced. */
    public String latestVersion = "1.0";
    public int latestVersionCode = 1;
    public int minVersionCode = 1;

    public final List<JsonObject> aims = new ArrayList<>();
    /** Last change per module code (1 posts, 2 joint appointments, 3 welfare, 4 open courses, 5 free courses). */
    public final Map<Integer, String> moduleUpdates = new ConcurrentHashMap<>();

    private final Club club;
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public AccountModule(Club club) {
        this.club = club;
        String[] aimNames = {"减脂", "增肌", "塑形", "康复训练", "提升体能"};
        for (int i = 0; i < aimNames.length; i++) {
            JsonObject aim = new JsonObject();
            aim.addProperty("ID", "aim-" + (i + 1));
            aim.addProperty("Name", aimNames[i]);
            aim.addProperty("State", 1);
            aims.add(aim);
        }
        // Coach types are the bits of Coach: 1 private coach, 2 gives courses, 4 takes joint appointments.
        coach("13800000001", "张伟", "张教练", true, 1 | 4, "增肌、力量训练", "国家一级健身教练", aims.get(1));
        coach("13800000002", "李娜", "李教练", false, 1 | 2 | 4, "瑜伽、塑形", "瑜伽联盟认证导师", aims.get(2));
        coach("13800000003", "王强", "王教练", true, 1 | 2, "减脂、体能训练", "运动康复师", aims.get(0));
        Club.Account m = member("13900000001");
        m.profile.addProperty("NickName", "小明");
        m.profile.addProperty("Name", "王小明");
        m.profile.add("Aim", aims.get(0));
        syncUser(m);
        for (int code = 1; code <= 5; code++) {
            moduleUpdates.put(code, Club.now());
        }
    }

    @Override
    public void register(ClubServer server) {
        server.putObject(packageKey(), "stand-in package".getBytes());
        for (Club.Account a : club.accounts.values()) {
            server.putObject(headKey(a), png(8, 8, a.isCoach() ? 0x3c8c5a : 0x5a7ab4, 0));
        }
        server.on("General_Upgrade", this::upgrade);
        server.on("GeneralMobileGetPhoneCode", this::phoneCode);
        server.on("GeneralMobileLogin", this::login);
        server.on("General_SubmitUserInfo", b -> {
            Club.Account a = club.user(b);
            a.user.addProperty("RegisterID", str(b, "registerID"));
            // The push alias the app gives at login, and empty at logout.
            a.user.addProperty("Alias", str(b, "alias"));
            return Club.ok();
        });
        server.on("GeneralMobileGetQRCode", b -> {
            Club.Account a = club.user(b);
            return Club.ok("QRCode", Base64.getEncoder().encodeToString(png(21, 8, 0x000000, a.id.hashCode() | 1L)));
        });
        server.on("GeneralGetChatUserInfo", this::chatUsers);
        server.on("GeneralSelectLanTingHuiInfo", b -> Club.ok("LandTingHuiInfo", clubInfo()));
        server.on("AssociatorSelect", b -> {
            Club.Account a = club.user(b);
            JsonObject r = Club.ok("User", a.user);
            r.add(a.isCoach() ? "Coach" : "Associator", a.profile);
            return r;
        });
        server.on("AssociatorModify", b -> {
            Club.Account a = club.user(b);
            merge(a, obj(b, "newAssociator"));
            return Club.ok("Associator", a.profile);
        });
        server.on("AssociatorSelectAims", b -> Club.ok("AimList", aims));
        server.on("AssociatorSelectAssoInfo", this::assoInfo);
        server.on("AssoSelectModuleUpdate", b -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, String> e : moduleUpdates.entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("ModuleCode", e.getKey());
                m.addProperty("LastTime", e.getValue());
                list.add(m);
            }
            return Club.ok("ModuleUpdates", list);
        });
        server.on("Coach_Select", b -> {
            Club.Account c = club.accounts.get(str(b, "coachId"));
            if (c == null || !c.isCoach()) {
                throw Club.refuse("未找到该教练");
            }
            return Club.ok("Coach", c.profile);
        });
        server.on("Coach_Edit", b -> {
            Club.Account a = club.user(b);
            if (!a.isCoach()) {
                throw Club.refuse("只有教练可以修改教练信息");
            }
            merge(a, obj(b, "coach"));
            return Club.ok("Coach", a.profile);
        });
    }

    /** The code last "sent" to the phone, for tests; null when none is pending. */
    public String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** Marks a module as changed now, so the app shows its "new" badge (codes as in moduleUpdates). */
    public void touchModule(int code) {
        moduleUpdates.put(code, Club.now());
    }

    public List<JsonObject> aims() {
        return aims;
    }

    private JsonObject upgrade(JsonObject body) {
        // queryParamater is the app's version info as a JSON text: version, versionCode, system.
        JsonObject q = obj(body, "queryParamater");
        int versionCode = q.has("versionCode") ? q.get("versionCode").getAsInt() : 0;
        JsonObject r = Club.ok();
        r.addProperty("BaseUri", club.server.baseUrl());
        r.addProperty("NeedUpgrade", versionCode < minVersionCode);
        r.addProperty("HasUpgrade", versionCode < latestVersionCode);
        r.addProperty("Version", latestVersion);
        r.addProperty("VersionCode", latestVersionCode);
        r.addProperty("UpgradeAddress", club.server.objectUrl(packageKey()));
        return r;
    }

    private String packageKey() {
        return "download/landclub-" + latestVersion + ".apk";
    }

    private JsonObject phoneCode(JsonObject body) {
        String phone = str(body, "phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw Club.refuse("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS to " + phone + ": " + code);
        // PromptText stays empty: the app would put a prompt into the code box.
        return Club.ok();
    }

    private JsonObject login(JsonObject body) {
        String phone = str(body, "loginID");
        String code = str(body, "password");
        String[] sent = phone == null ? null : codes.get(phone);
        if (sent == null || !sent[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_TTL_MS) {
            return Club.fail(LOGIN_CODE_ERROR, "验证码错误或已失效");
        }
        codes.remove(phone);
        Club.Account a = club.byPhone(phone);
        if (a == null) {
            a = member(phone);
            club.server.putObject(headKey(a), png(8, 8, 0x5a7ab4, 0));
            // Opens the new member's account (MoneyModule puts its balance into the profile's Account).
            club.module(MoneyModule.class).balance(a.id);
        }
        a.user.addProperty("LastLoginTime", Club.now());
        JsonObject r = Club.ok("User", a.user);
        r.add(a.isCoach() ? "Coach" : "Associator", a.profile);
        r.add("VisitSession", club.openSession(a));
        JsonObject chat = new JsonObject();
        chat.addProperty("UserName", chatId(a));
        chat.addProperty("Password", a.chatPassword);
        r.add("EasemobUser", chat);
        return r;
    }

    private JsonObject chatUsers(JsonObject body) {
        List<String> ids = new ArrayList<>();
        JsonElement e = body.get("chatUserIds");
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (e != null && e.isJsonPrimitive()) {
            for (String id : e.getAsString().replaceAll("[\\[\\]\"]", "").split(",")) {
                ids.add(id.trim());
            }
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            for (Club.Account a : club.accounts.values()) {
                if (chatId(a).equalsIgnoreCase(id)) {
                    JsonObject u = new JsonObject();
                    u.addProperty("UserId", a.id);
                    u.addProperty("ChatUserId", chatId(a));
                    u.addProperty("NickName", nickName(a));
                    u.addProperty("PhotoPath", headPath(a));
                    list.add(u);
                }
            }
        }
        return Club.ok("ChatUserInfoMobileList", list);
    }

    private JsonObject assoInfo(JsonObject body) {
        Club.Account a = club.accounts.get(str(body, "associatorID"));
        if (a == null) {
            throw Club.refuse("未找到该用户");
        }
        JsonObject p = a.profile;
        JsonObject r = new JsonObject();
        for (String k : new String[]{"ID", "PhoneNum", "Name", "NickName", "IsMale", "Weight", "Height",
                "Birthday", "BirthdayType", "Signature", "BodyFatRate", "HeartRate", "IsBanSpeech"}) {
            if (p.has(k)) {
                r.add(k, p.get(k));
            }
        }
        r.addProperty("Category", a.category);
        r.addProperty("IsCoach", a.isCoach());
        r.addProperty("HeadPath", headPath(a));
        r.addProperty("BackgroundPath", p.has("BackgroundPhoto") && p.get("BackgroundPhoto").isJsonObject()
                ? str(p.getAsJsonObject("BackgroundPhoto"), "Path") : null);
        r.addProperty("FitNessAim", p.has("Aim") && p.get("Aim").isJsonObject() ? str(p.getAsJsonObject("Aim"), "Name") : "");
        r.addProperty("HXID", chatId(a));
        r.addProperty("RegistTime", str(a.user, "RegisterTime"));
        r.addProperty("State", 1);
        // Follows belong to SocialModule: counts, and whether the viewer follows this user.
        SocialModule social = club.module(SocialModule.class);
        Club.Account viewer = club.userOrNull(body);
        r.addProperty("AttentionNum", social.follows(a.id).size());
        r.addProperty("FansNum", social.fans(a.id).size());
        JsonObject reply = Club.ok("ResponseAssociator", r);
        reply.addProperty("IsAttention", viewer != null && social.isFollowing(viewer.id, a.id));
        return reply;
    }

    private JsonObject clubInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("Tel", "02800000000");
        JsonArray entities = new JsonArray();
        for (String text : new String[]{"会所位于市中心，拥有器械区、有氧区、瑜伽室和动感单车房。",
                "营业时间：每天10:00-22:00。私教课与拼教练可在App中预约。"}) {
            JsonObject e = new JsonObject();
            e.addProperty("Type", 1);
            e.addProperty("Content", text);
            entities.add(e);
        }
        info.add("Entities", entities);
        return info;
    }

    private Club.Account coach(String phone, String name, String nick, boolean male, int type,
                               String strongPoints, String title, JsonObject aim) {
        Club.Account c = club.newAccount(phone, Club.COACH);
        JsonObject p = c.profile;
        p.addProperty("ID", c.id);
        p.addProperty("PhoneNum", phone);
        p.addProperty("Name", name);
        p.addProperty("NickName", nick);
        p.addProperty("IsMale", male);
        p.addProperty("CoachType", type);
        p.addProperty("IsPrivateTeacher", (type & 1) != 0);
        p.addProperty("IsStartCourse", (type & 2) != 0);
        p.addProperty("StrongPoints", strongPoints);
        p.addProperty("Title", title);
        p.addProperty("Aptitude", title);
        p.addProperty("Signature", "专注" + aim.get("Name").getAsString() + "，欢迎预约");
        p.addProperty("Height", male ? 180 : 165);
        p.addProperty("Weight", male ? 75.0 : 52.0);
        p.addProperty("State", 1);
        p.addProperty("IsBanSpeech", false);
        p.add("HeadPhoto", photo(headKey(c)));
        p.add("BackgroundImage", photo(headKey(c)));
        p.add("CoachImageList", new JsonArray());
        p.add("Cards", new JsonArray());
        syncUser(c);
        return c;
    }

    private Club.Account member(String phone) {
        Club.Account m = club.newAccount(phone, Club.MEMBER);
        JsonObject p = m.profile;
        p.addProperty("ID", m.id);
        p.addProperty("LoginID", phone);
        p.addProperty("PhoneNum", phone);
        p.addProperty("NickName", "会员" + phone.substring(phone.length() - 4));
        p.addProperty("IsMale", true);
        p.addProperty("Category", Club.MEMBER);
        p.addProperty("Type", Club.MEMBER);
        p.addProperty("AssoState", 1);
        p.addProperty("RegisterTime", Club.now());
        p.addProperty("IsBanSpeech", false);
        p.add("HeadPhoto", photo(headKey(m)));
        p.add("Cards", new JsonArray());
        syncUser(m);
        return m;
    }

    private static JsonObject photo(String path) {
        JsonObject ph = new JsonObject();
        ph.addProperty("ID", Club.newId());
        ph.addProperty("Path", path);
        ph.addProperty("Type", 1);
        return ph;
    }

    /** Fields a profile edit doesn't change: the account's id, phone, role and balance, and the pictures its file records own. */
    private static final java.util.Set<String> KEPT = new java.util.HashSet<>(java.util.Arrays.asList("ID", "PhoneNum",
            "LoginID", "Category", "Account", "RoleList", "HeadPhoto", "BackgroundPhoto", "BackgroundImage",
            "CoachImageList", "CoachVideo"));

    /** Takes the fields the app sent into the profile, but those in KEPT. */
    private void merge(Club.Account a, JsonObject sent) {
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            String k = e.getKey();
            if (!e.getValue().isJsonNull() && !KEPT.contains(k)) {
                a.profile.add(k, e.getValue());
            }
        }
        syncUser(a);
    }

    private static void syncUser(Club.Account a) {
        for (String k : new String[]{"NickName", "Name"}) {
            if (a.profile.has(k)) {
                a.user.add(k, a.profile.get(k));
            }
        }
    }

    private static String headKey(Club.Account a) {
        return "head/" + a.id + ".png";
    }

    public static String chatId(Club.Account a) {
        return a.id.replace("-", "");
    }

    public static String nickName(Club.Account a) {
        String n = str(a.profile, "NickName");
        return n == null || n.isEmpty() ? str(a.profile, "Name") : n;
    }

    public static String headPath(Club.Account a) {
        JsonElement h = a.profile.get("HeadPhoto");
        return h != null && h.isJsonObject() ? str(h.getAsJsonObject(), "Path") : null;
    }

    /** A PNG image: cells×cells squares of scale pixels, each dark or light by the seed (a code picture), or one colour when seed is 0. */
    static byte[] png(int cells, int scale, int rgb, long seed) {
        try {
            BufferedImage img = new BufferedImage(cells * scale, cells * scale, BufferedImage.TYPE_INT_RGB);
            Random r = new Random(seed);
            for (int cy = 0; cy < cells; cy++) {
                for (int cx = 0; cx < cells; cx++) {
                    int c = seed == 0 || r.nextBoolean() ? rgb : 0xffffff;
                    for (int y = 0; y < scale; y++) {
                        for (int x = 0; x < scale; x++) {
                            img.setRGB(cx * scale + x, cy * scale + y, c);
                        }
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // JSON helpers shared with AppointmentModule: the app's keys differ in case between callers.

    /** A JSON object from key, value pairs. */
    static JsonObject kv(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : ClubServer.json(v));
        }
        return o;
    }

    static JsonElement get(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) {
                return e.getValue();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** A nested object, sent either as JSON or as a JSON text; empty when absent. */
    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                e = null;
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
