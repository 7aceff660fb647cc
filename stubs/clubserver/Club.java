// Part of the club's server stand-in (see ClubServer): the state that every module shares —
// accounts (members and coaches), sessions, phone codes — and the reply envelopes.
package clubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Club {
    /** User categories as the app reads them (PreferencesUtil): 2 a coach, 3 a member. */
    public static final int COACH = 2, MEMBER = 3;
    /**
     * The Code of a reply to a session the server doesn't know (ServerResultValidate sends the user to log in).
     * Type is 0 for a success and 1 for a failure, as the app's beans note.
     */
    public static final int LOST_SESSION = 2;

    /** One account: its User, and its member (Associator) or Coach profile, as the app's beans read them. */
    public static class Account {
        public final String id;
        public final String phone;
        public final int category;
        public final JsonObject user = new JsonObject();
        public final JsonObject profile = new JsonObject();
        public String chatPassword = UUID.randomUUID().toString().replace("-", "").substring(0, 12);

        Account(String id, String phone, int category) {
            this.id = id;
            this.phone = phone;
            this.category = category;
        }

        public boolean isCoach() {
            return category == COACH;
        }
    }

    /** Thrown by a handler to answer with a refusal (e.g. a lost session) instead of its reply. */
    public static class Refusal extends RuntimeException {
        public final JsonObject reply;

        public Refusal(JsonObject reply) {
            super(reply.get("PromptText").getAsString());
            this.reply = reply;
        }
    }

    public final ClubServer server;
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<ClubServer.Module> modules;

    Club(ClubServer server) {
        this.server = server;
        this.modules = Arrays.asList(new AccountModule(this), new AppointmentModule(this),
                new SocialModule(this), new MoneyModule(this), new CourseModule(this), new FitnessModule(this));
    }

    static List<ClubServer.Module> modules(Club club) {
        return club.modules;
    }

    /** The module of the given class, for calls across modules. */
    public <T extends ClubServer.Module> T module(Class<T> type) {
        for (ClubServer.Module m : modules) {
            if (type.isInstance(m)) {
                return type.cast(m);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    public static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("IsSuccess", true);
        r.addProperty("Code", 1);
        r.addProperty("PromptText", "");
        r.addProperty("Type", 0);
        return r;
    }

    /** A success reply carrying one payload under the name the app's ...Root bean reads. */
    public static JsonObject ok(String name, Object payload) {
        JsonObject r = ok();
        r.add(name, payload instanceof JsonElement ? (JsonElement) payload : ClubServer.json(payload));
        return r;
    }

    public static JsonObject fail(int code, String prompt) {
        JsonObject r = new JsonObject();
        r.addProperty("IsSuccess", false);
        r.addProperty("Code", code);
        r.addProperty("PromptText", prompt);
        r.addProperty("Type", 1);
        return r;
    }

    /** Answers the current request with a refusal. */
    public static Refusal refuse(String prompt) {
        return new Refusal(fail(3, prompt));
    }

    public Account newAccount(String phone, int category) {
        Account a = new Account(UUID.randomUUID().toString(), phone, category);
        a.user.addProperty("ID", a.id);
        a.user.addProperty("LoginID", phone);
        a.user.addProperty("PhoneNum", phone);
        a.user.addProperty("Category", category);
        a.user.addProperty("Type", category);
        a.user.addProperty("RegisterTime", now());
        accounts.put(a.id, a);
        return a;
    }

    public Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** Opens a session for the account; the JSON is the VisitSession the app stores and sends back. */
    public JsonObject openSession(Account a) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, a.id);
        JsonObject s = new JsonObject();
        s.addProperty("RegisterID", a.id);
        s.addProperty("SessionID", id);
        return s;
    }

    /** The account of the request's session ("session" or "visitSession"); a lost one is refused. */
    public Account user(JsonObject body) {
        Account a = userOrNull(body);
        if (a == null) {
            throw new Refusal(fail(LOST_SESSION, "登录已失效，请重新登录"));
        }
        return a;
    }

    public Account userOrNull(JsonObject body) {
        for (String k : new String[]{"session", "visitSession", "Session", "VisitSession"}) {
            if (body.has(k) && body.get(k).isJsonObject()) {
                JsonObject s = body.getAsJsonObject(k);
                if (s.has("SessionID") && !s.get("SessionID").isJsonNull()) {
                    String user = sessions.get(s.get("SessionID").getAsString());
                    return user == null ? null : accounts.get(user);
                }
            }
        }
        return null;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    /** Copies a list into a JSON array for a reply. */
    public static <T> List<T> list(Iterable<T> items) {
        List<T> l = new ArrayList<>();
        for (T t : items) {
            l.add(t);
        }
        return l;
    }
}
