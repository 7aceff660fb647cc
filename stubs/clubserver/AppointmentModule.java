// Part of the club's server stand-in (see ClubServer): coaches' hourly time slots, rests,
// one-to-one appointments and joint (group) appointments with their prices, breach prices and
// cancel requests. A slot is free when no active appointment, joint, rest or course of the coach
// covers it; every list the app shows is computed from that state.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static clubserver.AccountModule.bool;
import static clubserver.AccountModule.get;
import static clubserver.AccountModule.kv;
import static clubserver.AccountModule.num;
import static clubserver.AccountModule.obj;
import static clubserver.AccountModule.str;

public class AppointmentModule implements ClubServer.Module {
    /** The club's hours: slots run hourly from OPEN to CLOSE, as the app's day grid opens 10:00-22:00. */
    public static final int OPEN = 10, CLOSE = 22;
    /** A cancel less than this many hours before the start costs the breach price. Tests may change it. */
    public int cancelHours = 24;
    /** Appointment states as ApptStateType reads them. */
    public static final int A_NORMAL = 1, A_COMPLETED = 2, A_BREACH_CANCELED = 4, A_ADMIN_CANCELED = 8,
            A_SIGNED = 16, A_CANCELED = 32768;
    /** Joint states as JointStateType reads them. */
    public static final int J_OPEN = 1, J_SUCCESS = 2, J_CANCELING = 3, J_BREACH_CANCELED = 5, J_COMPLETED = 6,
            J_CANCELED = 99;
    /** AssoTimeUsedType of AssociatorUsedTimeSlot: 1 appointment, 2 open course, 3 joint. */
    public static final int USED_APPT = 1, USED_COURSE = 2, USED_JOINT = 3;
    private static final int PAGE = 10;

    /** Price of an hour with a coach, by time: evenings and weekends cost more. Tests may change them. */
    public int price = 200, peakPrice = 260;

    /** One member's booking of one hour: a one-to-one appointment, or their place in a joint. */
    public static class Appt {
        String id, no, coachId, memberId, jointId, begin, end, created, canceled;
        int state = A_NORMAL, amount, breach;
    }

    /** A joint appointment: launched by a member, joined by others up to its capacity. */
    public static class Joint {
        String id, coachId, originatorId, begin, end, created, canceled, failureTime, code, aimId, placeId, desc;
        String applyId, applyFrom, applyReason;
        boolean isPublic;
        int state = J_OPEN, sexLimit = 1, payType = 1, capacity = 2, amount;
        final List<String> joinors = new ArrayList<>();
        final Map<String, String> appts = new ConcurrentHashMap<>();
    }

    public static class Rest {
        String id, coachId, begin, end, created;
        int state;
    }

    public final Map<String, Appt> appts = new ConcurrentHashMap<>();
    public final Map<String, Joint> joints = new ConcurrentHashMap<>();
    public final Map<String, Rest> rests = new ConcurrentHashMap<>();
    private final Club club;

    public AppointmentModule(Club club) {
        this.club = club;
    }

    @Override
    public void register(ClubServer server) {
        server.on("Coach_SelectByCoachRestCondition", this::coachesFree);
        server.on("Coach_SelectByDay", this::coachDay);
        server.on("Coach_SelectByDateTimeRange", this::coachWeek);
        server.on("Coach_SetCoachRest", this::setRest);
        server.on("Coach_CancelCoachRest", this::cancelRest);
        server.on("ApptPrice", b -> price(b, false));
        server.on("CoachApptPrice", b -> price(b, true));
        server.on("AssociatorUsedTimeSlot", b -> {
            Club.Account a = club.user(b);
            return Club.ok("AssoUsedTimeSlotList", uses(a.id, time(str(b, "startTime")), time(str(b, "endTime"))));
        });
        server.on("ApptAddNew", this::book);
        server.on("ApptCancelBreachPrice", b -> {
            Appt p = ownAppt(b);
            return Club.ok("Price", String.valueOf(breach(p.amount, p.begin)));
        });
        server.on("ApptCancel", this::cancelAppt);
        server.on("ApptSelect", this::apptSelect);
        server.on("ApptSelectMy", this::memberAppts);
        server.on("ApptSelectApptMy", this::coachAppts);
        server.on("ApptSelectApptMyDetail", b -> Club.ok("CoachApptForCoach", detail(club.user(b), str(b, "coachApptID"))));
        server.on("ApptCompleted", this::complete);
        server.on("CoachApptAddNew", this::launch);
        server.on("CoachApptSelectCondition", this::openJoints);
        server.on("CoachApptJoin", this::join);
        server.on("CoachApptSelectConditionForAssociator", this::myJoints);
        server.on("CoachApptSelectConditionForCoach", b -> {
            Club.Account a = club.user(b);
            Joint j = joint(str(b, "coachApptId"));
            JsonObject d = display(j, a.id, true);
            return Club.ok("CoachApptMobileDisplayForCoach", d);
        });
        server.on("CoachApptCancelSelect", b -> {
            Club.Account a = club.user(b);
            Joint j = joint(str(b, "coachApptID"));
            if (!isIn(j, a.id)) {
                throw Club.refuse("您不是该拼教练的参与人");
            }
            return merge(display(j, a.id, false), Club.ok());
        });
        server.on("CoachApptCancle", this::cancelJoint);
        server.on("CoachApptApplyCancel", this::applyCancel);
        // The app's url for this method ends in a space (HistoryAdapter, MyFitnessRecordAdapter).
        server.on("CoachApptCancleApplyOperate", this::operateApply);
    }

    // ---- for other modules

    /** The member's active appointments and joints as AssociatorUsedTimeSlot entries (AssoTimeUsedType, StartTime, EndTime). */
    public List<JsonObject> usedSlots(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Appt p : appts.values()) {
            if (p.memberId.equals(userId) && active(p)) {
                list.add(used(p.jointId == null ? USED_APPT : USED_JOINT, p.begin, p.end));
            }
        }
        return list;
    }

    /** Why the coach can't take [begin, end) (an appointment, joint, rest or course), or null when free. */
    public String coachBusy(String coachId, String begin, String end) {
        Date b = time(begin), e = time(end);
        for (Appt p : appts.values()) {
            if (p.jointId == null && p.coachId.equals(coachId) && active(p) && overlaps(p.begin, p.end, b, e)) {
                return "该时段教练已被预约";
            }
        }
        for (Joint j : joints.values()) {
            if (j.coachId.equals(coachId) && active(j) && overlaps(j.begin, j.end, b, e)) {
                return "该时段教练已有拼教练";
            }
        }
        for (Rest r : rests.values()) {
            if (r.coachId.equals(coachId) && overlaps(r.begin, r.end, b, e)) {
                return "该时段教练休息";
            }
        }
        for (JsonObject c : club.module(CourseModule.class).coachCourses(coachId)) {
            if (overlaps(str(c, "BeginTime"), str(c, "EndTime"), b, e)) {
                return "该时段教练有公开课";
            }
        }
        return null;
    }

    /** An appointment's Appointment JSON, or null. */
    public JsonObject appointment(String apptId) {
        Appt p = appts.get(apptId);
        return p == null ? null : apptJson(p);
    }

    /** Sets an appointment's state (e.g. A_SIGNED when the coach signs the member in, A_COMPLETED). */
    public boolean setAppointmentState(String apptId, int state) {
        Appt p = appts.get(apptId);
        if (p == null) {
            return false;
        }
        p.state = state;
        return true;
    }

    // ---- coaches and their slots

    private JsonObject coachesFree(JsonObject body) {
        JsonObject q = obj(body, "param");
        int sex = num(q, "IsMale", 0);
        int type = num(q, "CoachType", 0);
        String key = str(q, "QueryKey");
        String day = str(q, "RequestDateTime");
        JsonElement slots = get(q, "TimeSlotList");
        List<JsonObject> list = new ArrayList<>();
        for (Club.Account c : coaches()) {
            JsonObject p = c.profile;
            if ((sex == 1 && !bool(p, "IsMale")) || (sex == 2 && bool(p, "IsMale"))
                    || (type != 0 && (num(p, "CoachType", 0) & type) == 0)
                    || (key != null && !key.isEmpty() && !(p.toString().contains(key)))) {
                continue;
            }
            boolean free = true;
            if (day != null && slots != null && slots.isJsonArray()) {
                for (JsonElement s : slots.getAsJsonArray()) {
                    JsonObject t = s.getAsJsonObject();
                    String b = at(day, num(t, "BeginHour", 0), num(t, "BeginMinute", 0));
                    String e = at(day, num(t, "EndHour", 0), num(t, "EndMinute", 0));
                    free &= coachBusy(c.id, b, e) == null;
                }
            }
            if (free) {
                list.add(p);
            }
        }
        return Club.ok("CoachList", list);
    }

    private JsonObject coachDay(JsonObject body) {
        Club.Account c = coach(str(body, "coachID"));
        String day = day(str(body, "queryDateTime"));
        List<JsonObject> booked = new ArrayList<>();
        for (Appt p : appts.values()) {
            if (p.jointId == null && p.coachId.equals(c.id) && active(p) && p.begin.startsWith(day)) {
                booked.add(apptJson(p));
            }
        }
        List<JsonObject> restList = new ArrayList<>();
        for (Rest r : rests.values()) {
            if (r.coachId.equals(c.id) && r.begin.startsWith(day)) {
                restList.add(restJson(r));
            }
        }
        List<JsonObject> jointList = new ArrayList<>();
        for (Joint j : joints.values()) {
            if (j.coachId.equals(c.id) && active(j) && j.begin.startsWith(day)) {
                jointList.add(jointJson(j));
            }
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject s : club.module(CourseModule.class).coachCourses(c.id)) {
            if (String.valueOf(str(s, "BeginTime")).startsWith(day)) {
                courses.add(s);
            }
        }
        JsonObject r = Club.ok("Coach", c.profile);
        r.add("AppointmentList", ClubServer.json(booked));
        r.add("CoachRestList", ClubServer.json(restList));
        r.add("CoachAppointmentList", ClubServer.json(jointList));
        r.add("CourseList", ClubServer.json(courses));
        return r;
    }

    private JsonObject coachWeek(JsonObject body) {
        Club.Account c = coach(str(body, "coachID"));
        Calendar d = Calendar.getInstance();
        d.setTime(time(day(str(body, "beginDateTime")) + " 00:00:00"));
        Date last = time(day(str(body, "endDateTime")) + " 00:00:00");
        List<JsonObject> courses = club.module(CourseModule.class).coachCourses(c.id);
        JsonArray packages = new JsonArray();
        for (int n = 0; n < 7 && !d.getTime().after(last); n++, d.add(Calendar.DATE, 1)) {
            String day = Club.format(d.getTime(), "yyyy-MM-dd");
            JsonArray slots = new JsonArray();
            for (int h = OPEN; h < CLOSE; h++) {
                String b = at(day, h, 0), e = at(day, h + 1, 0);
                JsonObject s = kv("BeginHour", h, "BeginMinute", 0, "EndHour", h + 1, "EndMinute", 0,
                        "TimeSlotType", 0, "AssociatID", "");
                for (Appt p : appts.values()) {
                    if (p.jointId == null && p.coachId.equals(c.id) && active(p) && overlaps(p.begin, p.end, time(b), time(e))) {
                        s.addProperty("TimeSlotType", 1);
                        s.addProperty("AssociatID", p.id);
                        Club.Account m = club.accounts.get(p.memberId);
                        s.add("HeadImage", m == null ? null : m.profile.get("HeadPhoto"));
                    }
                }
                for (Joint j : joints.values()) {
                    if (j.coachId.equals(c.id) && active(j) && overlaps(j.begin, j.end, time(b), time(e))) {
                        s.addProperty("TimeSlotType", 7);
                        s.addProperty("AssociatID", j.id);
                    }
                }
                for (Rest r : rests.values()) {
                    if (r.coachId.equals(c.id) && overlaps(r.begin, r.end, time(b), time(e))) {
                        s.addProperty("TimeSlotType", r.state);
                        s.addProperty("AssociatID", r.id);
                    }
                }
                for (JsonObject cs : courses) {
                    if (overlaps(str(cs, "BeginTime"), str(cs, "EndTime"), time(b), time(e))) {
                        s.addProperty("TimeSlotType", 2);
                        s.addProperty("AssociatID", str(cs, "ID"));
                    }
                }
                slots.add(s);
            }
            JsonObject pkg = new JsonObject();
            pkg.addProperty("DateTime", day);
            pkg.add("TimeSlots", slots);
            packages.add(pkg);
        }
        JsonObject r = Club.ok("Coach", c.profile);
        r.add("CoachTimeSlotPackageList", packages);
        return r;
    }

    private JsonObject setRest(JsonObject body) {
        Club.Account c = club.user(body);
        if (!c.isCoach()) {
            throw Club.refuse("只有教练可以设置休息");
        }
        JsonElement list = get(body, "coachRests");
        List<Rest> added = new ArrayList<>();
        for (JsonElement e : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            Rest r = new Rest();
            r.id = Club.newId();
            r.coachId = c.id;
            r.begin = str(q, "BeginTime");
            r.end = str(q, "EndTime");
            r.state = num(q, "CoachRestState", 3);
            r.created = Club.now();
            if (time(r.begin) == null || time(r.end) == null || !time(r.end).after(time(r.begin))) {
                throw Club.refuse("休息时间不正确");
            }
            String busy = coachBusy(c.id, r.begin, r.end);
            if (busy != null) {
                throw Club.refuse(busy + "，不能设置休息");
            }
            added.add(r);
        }
        List<JsonObject> reply = new ArrayList<>();
        for (Rest r : added) {
            rests.put(r.id, r);
            reply.add(restJson(r));
        }
        JsonObject r = Club.ok("Coach", c.profile);
        r.add("UseCoachRestList", ClubServer.json(reply));
        return r;
    }

    private JsonObject cancelRest(JsonObject body) {
        Club.Account c = club.user(body);
        Rest r = rests.get(String.valueOf(str(body, "coachRestId")));
        if (r == null || !r.coachId.equals(c.id)) {
            throw Club.refuse("未找到该休息时段");
        }
        rests.remove(r.id);
        return Club.ok("Coach", c.profile);
    }

    // ---- prices and the member's used time

    private JsonObject price(JsonObject body, boolean joint) {
        club.user(body);
        Date t = time(str(body, "apptTime"));
        int p = hourPrice(t);
        if (joint) {
            p = jointPrice(t) * (bool(body, "isTreat") ? 2 : 1);
        }
        JsonObject r = Club.ok();
        r.addProperty("Price", p);
        r.addProperty("RemainingTimes", "0");
        r.addProperty("ReturnData", p == 0 ? "免费" : String.format("%.2f元", (double) p));
        return r;
    }

    int hourPrice(Date t) {
        if (t == null) {
            return price;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(t);
        int dow = c.get(Calendar.DAY_OF_WEEK);
        boolean peak = c.get(Calendar.HOUR_OF_DAY) >= 18 || dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
        return peak ? peakPrice : price;
    }

    /** Each person's share of a joint hour. */
    int jointPrice(Date t) {
        return hourPrice(t) * 3 / 5;
    }

    /** The breach price of cancelling now: half the amount within cancelHours of the start, else nothing. */
    int breach(int amount, String begin) {
        Date b = time(begin);
        return b != null && b.getTime() - System.currentTimeMillis() < cancelHours * 3600_000L ? amount / 2 : 0;
    }

    private List<JsonObject> uses(String userId, Date b, Date e) {
        List<JsonObject> all = new ArrayList<>(usedSlots(userId));
        all.addAll(club.module(CourseModule.class).usedSlots(userId));
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject u : all) {
            if (b == null || e == null || overlaps(str(u, "StartTime"), str(u, "EndTime"), b, e)) {
                hit.add(u);
            }
        }
        return hit;
    }

    // ---- one-to-one appointments

    private JsonObject book(JsonObject body) {
        Club.Account m = club.user(body);
        JsonObject q = obj(body, "param");
        Club.Account c = club.accounts.get(String.valueOf(str(q, "CoachId")));
        if (c == null || !c.isCoach()) {
            return fail("未找到该教练");
        }
        if (m.isCoach()) {
            return fail("教练不能预约教练");
        }
        String b = str(q, "BeginTime"), e = str(q, "EndTime");
        String bad = checkSlot(b, e);
        if (bad == null) {
            bad = coachBusy(c.id, b, e);
        }
        if (bad == null) {
            for (JsonObject u : uses(m.id, time(b), time(e))) {
                if (num(u, "AssoTimeUsedType", 0) == USED_APPT) {
                    bad = "在该时间段您已经有预约项目";
                }
            }
        }
        if (bad != null) {
            return fail(bad);
        }
        Appt p = newAppt(c.id, m.id, b, e, hourPrice(time(b)), null);
        return Club.ok("Appointment", apptJson(p));
    }

    /** A refusal that ApptAddNew shows as its prompt (its Types 2 and 3 would send the member to log in). */
    private static JsonObject fail(String prompt) {
        return Club.fail(4, prompt);
    }

    /** Why [b, e) can't be booked (malformed, outside the club's hours, past), or null. */
    private String checkSlot(String b, String e) {
        Date tb = time(b), te = time(e);
        if (tb == null || te == null || !te.after(tb)) {
            return "预约时间不正确";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(tb);
        int h = c.get(Calendar.HOUR_OF_DAY);
        c.setTime(te);
        int eh = c.get(Calendar.HOUR_OF_DAY) == 0 ? 24 : c.get(Calendar.HOUR_OF_DAY);
        if (h < OPEN || eh > CLOSE) {
            return "暂未开放";
        }
        if (!tb.after(new Date())) {
            return "亲，时间已过哦！另外选择吧。";
        }
        return null;
    }

    private Appt newAppt(String coachId, String memberId, String b, String e, int amount, String jointId) {
        Appt p = new Appt();
        p.id = Club.newId();
        p.no = "A" + System.currentTimeMillis() % 100000000 + appts.size();
        p.coachId = coachId;
        p.memberId = memberId;
        p.begin = b;
        p.end = e;
        p.amount = amount;
        p.jointId = jointId;
        p.created = Club.now();
        appts.put(p.id, p);
        return p;
    }

    private Appt ownAppt(JsonObject body) {
        Club.Account m = club.user(body);
        Appt p = appts.get(String.valueOf(str(body, "appointmentID")));
        if (p == null || !p.memberId.equals(m.id)) {
            throw Club.refuse("未找到该预约");
        }
        return p;
    }

    private JsonObject cancelAppt(JsonObject body) {
        Appt p = ownAppt(body);
        if (p.jointId != null) {
            throw Club.refuse("拼教练请在拼教练中取消");
        }
        if (!active(p) || p.state == A_COMPLETED || !time(p.begin).after(new Date())) {
            throw Club.refuse("该预约不能取消");
        }
        p.breach = breach(p.amount, p.begin);
        p.state = p.breach > 0 ? A_BREACH_CANCELED : A_CANCELED;
        p.canceled = Club.now();
        return Club.ok("Price", String.valueOf(p.breach));
    }

    private JsonObject apptSelect(JsonObject body) {
        club.user(body);
        String id = str(obj(body, "queryParameter"), "AppointmentID");
        List<JsonObject> list = new ArrayList<>();
        Joint j = id == null ? null : joints.get(id);
        for (Appt p : appts.values()) {
            if (p.id.equals(id) || (j != null && j.id.equals(p.jointId))) {
                list.add(apptJson(p));
            }
        }
        return Club.ok("AppointmentList", list);
    }

    private JsonObject memberAppts(JsonObject body) {
        Club.Account m = club.user(body);
        JsonObject q = obj(body, "queryParameter");
        int tab = num(q, "State", 0);
        List<Appt> mine = new ArrayList<>();
        for (Appt p : appts.values()) {
            if (p.memberId.equals(m.id) && inTab(p.state, tab)) {
                mine.add(p);
            }
        }
        List<JsonObject> page = new ArrayList<>();
        for (Appt p : page(mine, str(q, "LastTime"))) {
            page.add(memberBean(p, m.id));
        }
        return Club.ok("Appts", page);
    }

    /** The member lists' tabs: 0 all, 1 booked, 2 completed, 4 cancelled. */
    private static boolean inTab(int state, int tab) {
        switch (tab) {
            case 1:
                return state == 0 || state == A_NORMAL || state == A_SIGNED || state == 17;
            case 2:
                return state == A_COMPLETED;
            case 4:
                return state == A_BREACH_CANCELED || state == A_ADMIN_CANCELED || state == A_CANCELED;
            default:
                return true;
        }
    }

    /** Newest first, ten after the cursor (the BeginTime of the last one shown). */
    private <T> List<T> page(List<T> items, String lastTime) {
        Collections.sort(items, (x, y) -> begin(y).compareTo(begin(x)));
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if ((lastTime == null || lastTime.isEmpty() || begin(t).compareTo(lastTime) < 0) && out.size() < PAGE) {
                out.add(t);
            }
        }
        return out;
    }

    private static String begin(Object o) {
        return o instanceof Appt ? ((Appt) o).begin : ((Joint) o).begin;
    }

    private JsonObject coachAppts(JsonObject body) {
        Club.Account c = club.user(body);
        JsonObject q = obj(body, "queryParameter");
        int tab = num(q, "State", 0);
        List<Object> items = new ArrayList<>();
        for (Appt p : appts.values()) {
            if (p.jointId == null && p.coachId.equals(c.id) && coachTab(coachState(p), tab)) {
                items.add(p);
            }
        }
        for (Joint j : joints.values()) {
            if (j.coachId.equals(c.id) && coachTab(j.state, tab)) {
                items.add(j);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Object o : page(items, str(q, "LastTime"))) {
            list.add(o instanceof Appt ? detail(c, ((Appt) o).id) : detail(c, ((Joint) o).id));
        }
        return Club.ok("CoachAppts", list);
    }

    /** A one-to-one appointment's state in the coach's list, which uses the joint codes. */
    private static int coachState(Appt p) {
        switch (p.state) {
            case A_COMPLETED:
                return J_COMPLETED;
            case A_BREACH_CANCELED:
                return J_BREACH_CANCELED;
            case A_ADMIN_CANCELED:
            case A_CANCELED:
                return J_CANCELED;
            default:
                return J_SUCCESS;
        }
    }

    /** The coach lists' tabs: 0 all, 2 to do, 6 completed, 99 cancelled. */
    private static boolean coachTab(int state, int tab) {
        switch (tab) {
            case 2:
                return state == J_OPEN || state == J_SUCCESS || state == J_CANCELING;
            case 6:
                return state == J_COMPLETED;
            case 99:
                return state == J_CANCELED || state == J_BREACH_CANCELED || state == 4;
            default:
                return true;
        }
    }

    /** CoachApptForCoach of an appointment or a joint, for its coach or one of its members. */
    private JsonObject detail(Club.Account a, String id) {
        Joint j = id == null ? null : joints.get(id);
        Appt single = id == null ? null : appts.get(id);
        if (j == null && single == null) {
            throw Club.refuse("未找到该预约");
        }
        String coachId = j != null ? j.coachId : single.coachId;
        List<Appt> members = new ArrayList<>();
        if (j != null) {
            for (String apptId : j.appts.values()) {
                members.add(appts.get(apptId));
            }
        } else {
            members.add(single);
        }
        boolean mine = a.id.equals(coachId);
        for (Appt p : members) {
            mine |= p.memberId.equals(a.id);
        }
        if (!mine) {
            throw Club.refuse("未找到该预约");
        }
        Club.Account c = club.accounts.get(coachId);
        JsonObject d = new JsonObject();
        d.addProperty("ID", id);
        d.addProperty("CoachId", coachId);
        d.addProperty("CoachName", c == null ? "" : str(c.profile, "Name"));
        d.addProperty("Aim", j == null ? aimOf(single.memberId) : aimName(j.aimId));
        d.addProperty("PartName", "");
        d.addProperty("Category", j == null ? 0 : 1);
        d.addProperty("State", j == null ? coachState(single) : j.state);
        d.addProperty("BeginTime", j == null ? single.begin : j.begin);
        d.addProperty("EndTime", j == null ? single.end : j.end);
        JsonArray list = new JsonArray();
        for (Appt p : members) {
            list.add(personBean(p));
        }
        d.add("Appts", list);
        return d;
    }

    private JsonObject complete(JsonObject body) {
        Club.Account c = club.user(body);
        String id = str(body, "coachApptID");
        JsonObject d = detail(c, id);
        if (!c.id.equals(str(d, "CoachId"))) {
            throw Club.refuse("只有教练可以完成课程");
        }
        if (num(d, "State", 0) != J_SUCCESS) {
            throw Club.refuse("该预约不能完成");
        }
        Joint j = joints.get(id);
        if (j != null) {
            j.state = J_COMPLETED;
            for (String apptId : j.appts.values()) {
                Appt p = appts.get(apptId);
                if (active(p)) {
                    p.state = A_COMPLETED;
                }
            }
        } else {
            appts.get(id).state = A_COMPLETED;
        }
        return Club.ok("CoachApptForCoach", detail(c, id));
    }

    // ---- joint appointments

    private JsonObject launch(JsonObject body) {
        Club.Account m = club.user(body);
        JsonObject q = obj(body, "param");
        Club.Account c = club.accounts.get(String.valueOf(str(q, "CoachId")));
        if (m.isCoach()) {
            throw Club.refuse("教练不能发起拼教练");
        }
        if (c == null || !c.isCoach() || (num(c.profile, "CoachType", 0) & 4) == 0) {
            throw Club.refuse("该教练不接受拼教练");
        }
        Joint j = new Joint();
        j.begin = str(q, "BeginTime");
        j.end = str(q, "EndTime");
        String bad = checkSlot(j.begin, j.end);
        if (bad == null) {
            bad = coachBusy(c.id, j.begin, j.end);
        }
        if (bad == null) {
            for (JsonObject u : uses(m.id, time(j.begin), time(j.end))) {
                if (num(u, "AssoTimeUsedType", 0) == USED_JOINT) {
                    bad = "在该时间段您已经有拼教练项目";
                }
            }
        }
        j.isPublic = get(q, "IsPublic") == null || bool(q, "IsPublic");
        j.code = str(q, "InvitationCode");
        if (bad == null && !j.isPublic && (j.code == null || !j.code.matches("\\d{4}"))) {
            bad = "请设置四位数字的邀请码";
        }
        if (bad != null) {
            throw Club.refuse(bad);
        }
        j.id = Club.newId();
        j.coachId = c.id;
        j.originatorId = m.id;
        j.sexLimit = num(q, "SexLimitType", 1);
        j.payType = num(q, "CoachApptPayPeopleType", 1);
        j.aimId = str(q, "AimID");
        j.placeId = str(q, "PlaceID");
        j.desc = str(q, "Desc");
        j.failureTime = str(q, "FailureTime");
        j.amount = jointPrice(time(j.begin));
        j.created = Club.now();
        j.appts.put(m.id, newAppt(c.id, m.id, j.begin, j.end, j.payType == 2 ? j.amount * 2 : j.amount, j.id).id);
        joints.put(j.id, j);
        club.module(AccountModule.class).touchModule(2);
        JsonObject r = Club.ok("CoachAppointment", jointJson(j));
        r.addProperty("NewID", j.id);
        return r;
    }

    private JsonObject openJoints(JsonObject body) {
        JsonObject q = obj(body, "param");
        String from = str(q, "ApptBeginTimeStart");
        String to = str(q, "ApptBeginTimeEnd");
        // The search screen sends a chosen day as both start and end, at midnight: that whole day.
        if (to != null && to.equals(from)) {
            to = day(to) + " 23:59:59";
        }
        List<Joint> list = new ArrayList<>();
        for (Joint j : joints.values()) {
            // an open one whose failure time (the launcher's deadline to join) has passed is no longer listed
            if ((j.state == J_OPEN || j.state == J_SUCCESS) && time(j.begin).after(new Date())
                    && (j.state != J_OPEN || j.failureTime == null || time(j.failureTime).after(new Date()))
                    && (from == null || from.isEmpty() || j.begin.compareTo(from) >= 0)
                    && named(j, str(q, "CoachName"), str(q, "OriginatorName"))
                    && (to == null || to.isEmpty() || j.begin.compareTo(to) <= 0)
                    && within(q, "CoachIds", j.coachId) && within(q, "AimIds", j.aimId)
                    && within(q, "PlaceIds", j.placeId) && within(q, "SexLimitTypes", String.valueOf(j.sexLimit))
                    && (get(q, "IsPublic") == null || bool(q, "IsPublic") == j.isPublic)
                    && (num(q, "PayPersonType", 0) == 0 || num(q, "PayPersonType", 0) == j.payType)) {
                list.add(j);
            }
        }
        Collections.sort(list, (x, y) -> x.begin.compareTo(y.begin));
        Club.Account a = club.userOrNull(body);
        JsonArray out = new JsonArray();
        for (Joint j : list.subList(0, Math.min(PAGE, list.size()))) {
            out.add(display(j, a == null ? null : a.id, false));
        }
        JsonObject r = Club.ok("CoachApptMobileDisplayList", out);
        r.addProperty("DataTotal", list.size());
        return r;
    }

    /** Whether the searched name (the screen sends one text as both) is the coach's name or in the originator's nickname. */
    private boolean named(Joint j, String coachName, String originatorName) {
        Club.Account c = club.accounts.get(j.coachId), m = club.accounts.get(j.originatorId);
        return (coachName == null || coachName.isEmpty()) && (originatorName == null || originatorName.isEmpty())
                || c != null && coachName != null && !coachName.isEmpty() && String.valueOf(str(c.profile, "Name")).contains(coachName)
                || m != null && originatorName != null && !originatorName.isEmpty() && AccountModule.nickName(m).contains(originatorName);
    }

    /** Whether the value passes a list filter of the query (an absent or empty list passes all). */
    private static boolean within(JsonObject q, String key, String value) {
        JsonElement e = get(q, key);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            return true;
        }
        for (JsonElement v : e.getAsJsonArray()) {
            if (!v.isJsonNull() && v.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject join(JsonObject body) {
        Club.Account m = club.user(body);
        JsonObject q = obj(body, "param");
        Joint j = joints.get(String.valueOf(str(q, "CoachApptId")));
        if (j == null || !active(j)) {
            throw Club.refuse("该拼教练已失效");
        }
        if (m.isCoach() || isIn(j, m.id)) {
            throw Club.refuse("不能参与自己的拼教练");
        }
        if (!j.isPublic && !String.valueOf(j.code).equals(str(q, "InvitationCode"))) {
            throw Club.refuse("邀请码错误");
        }
        if (j.state != J_OPEN || 1 + j.joinors.size() >= j.capacity) {
            throw Club.refuse("该拼教练人数已满");
        }
        boolean male = bool(m.profile, "IsMale");
        if ((j.sexLimit == 2 && !male) || (j.sexLimit == 3 && male)) {
            throw Club.refuse(j.sexLimit == 2 ? "该拼教练限男性参与" : "该拼教练限女性参与");
        }
        if (!time(j.begin).after(new Date())) {
            throw Club.refuse("该拼教练已开始");
        }
        for (JsonObject u : uses(m.id, time(j.begin), time(j.end))) {
            if (num(u, "AssoTimeUsedType", 0) == USED_JOINT) {
                throw Club.refuse("在该时间段你已有拼教练项目，不能再参与！");
            }
        }
        j.joinors.add(m.id);
        Appt p = newAppt(j.coachId, m.id, j.begin, j.end, j.payType == 2 ? 0 : j.amount, j.id);
        j.appts.put(m.id, p.id);
        if (1 + j.joinors.size() >= j.capacity) {
            j.state = J_SUCCESS;
        }
        JsonObject r = Club.ok("CoachAppointment", jointJson(j));
        // The join reply's Appointment names its coach and member by id (jointcoachbean.Appointment).
        JsonObject a = apptJson(p);
        a.addProperty("Coach", p.coachId);
        a.addProperty("Associator", p.memberId);
        r.add("Appointment", a);
        return r;
    }

    private JsonObject myJoints(JsonObject body) {
        Club.Account m = club.user(body);
        List<Joint> mine = new ArrayList<>();
        for (Joint j : joints.values()) {
            if (isIn(j, m.id)) {
                mine.add(j);
            }
        }
        JsonArray out = new JsonArray();
        for (Joint j : page(mine, str(obj(body, "param"), "LastTime"))) {
            out.add(display(j, m.id, false));
        }
        JsonObject r = Club.ok("CoachApptMobileDisplayList", out);
        r.addProperty("DataTotal", mine.size());
        return r;
    }

    private Joint joint(String id) {
        Joint j = id == null ? null : joints.get(id);
        if (j == null) {
            throw Club.refuse("未找到该拼教练");
        }
        return j;
    }

    private Joint participantJoint(JsonObject body, Club.Account a, String key) {
        Joint j = joint(str(body, key));
        if (!isIn(j, a.id)) {
            throw Club.refuse("您不是该拼教练的参与人");
        }
        return j;
    }

    private JsonObject cancelJoint(JsonObject body) {
        Club.Account a = club.user(body);
        Joint j = participantJoint(body, a, "coachApptId");
        if (!active(j) || !time(j.begin).after(new Date())) {
            throw Club.refuse("该拼教练不能取消");
        }
        Appt own = appts.get(j.appts.get(a.id));
        int breach = j.joinors.isEmpty() ? 0 : breach(own.amount, j.begin);
        end(j, breach > 0 ? J_BREACH_CANCELED : J_CANCELED);
        own.breach = breach;
        own.state = breach > 0 ? A_BREACH_CANCELED : A_CANCELED;
        return Club.ok("Price", String.valueOf(breach));
    }

    /** Ends a joint: its state, and every member's place in it cancelled (its slot is free again). */
    private void end(Joint j, int state) {
        j.state = state;
        j.canceled = Club.now();
        j.applyId = null;
        for (String apptId : j.appts.values()) {
            Appt p = appts.get(apptId);
            if (active(p)) {
                p.state = A_CANCELED;
                p.canceled = j.canceled;
            }
        }
    }

    private JsonObject applyCancel(JsonObject body) {
        Club.Account a = club.user(body);
        Joint j = participantJoint(body, a, "coachApptId");
        if (j.state != J_SUCCESS || j.applyId != null) {
            throw Club.refuse("当前不能申请取消");
        }
        String reason = str(body, "reason");
        if (reason == null || reason.trim().isEmpty()) {
            throw Club.refuse("请填写取消原因");
        }
        j.applyId = Club.newId();
        j.applyFrom = a.id;
        j.applyReason = reason;
        j.state = J_CANCELING;
        return Club.ok();
    }

    private JsonObject operateApply(JsonObject body) {
        Club.Account a = club.user(body);
        String applyId = str(body, "cancelApplyId");
        for (Joint j : joints.values()) {
            if (j.applyId != null && j.applyId.equals(applyId)) {
                if (!isIn(j, a.id) || a.id.equals(j.applyFrom)) {
                    throw Club.refuse("只有对方可以处理取消申请");
                }
                if (bool(body, "isAgreeCancel")) {
                    end(j, J_CANCELED);
                } else {
                    j.applyId = null;
                    j.state = J_SUCCESS;
                }
                return Club.ok();
            }
        }
        throw Club.refuse("未找到该取消申请");
    }

    // ---- JSON the app's beans read

    private JsonObject apptJson(Appt p) {
        JsonObject o = kv("ID", p.id, "No", p.no, "Category", p.jointId == null ? 0 : 1, "State", p.state,
                "BeginTime", p.begin, "EndTime", p.end, "CreateTime", p.created, "ApptCancelTime", p.canceled,
                "PaymentAmount", p.amount, "BreachAmount", p.breach, "IsRefundBreach", false,
                "IsCoachAppt", p.jointId != null, "CoachApptID", p.jointId);
        Club.Account c = club.accounts.get(p.coachId), m = club.accounts.get(p.memberId);
        o.add("Coach", c == null ? null : c.profile);
        if (m != null) {
            JsonObject asso = m.profile.deepCopy();
            asso.addProperty("AssoState", p.state);
            o.add("Associator", asso);
            o.add("Creator", m.user);
        }
        return o;
    }

    /** One member's line in the member's own list (ApptsBean). */
    private JsonObject memberBean(Appt p, String me) {
        JsonObject o = kv("ApptId", p.id, "CoachApptId", p.jointId, "Category", p.jointId == null ? 0 : 1,
                "State", p.state, "BeginTime", p.begin, "EndTime", p.end, "CreateTime", p.created,
                "ApptCancelTime", p.canceled, "IsBreachAmount", p.breach > 0, "Amount", p.breach > 0 ? p.breach : p.amount,
                "BreachAmount", p.breach, "PayMethod", 0);
        withRecord(o, p.id);
        Club.Account c = club.accounts.get(p.coachId);
        if (c != null) {
            o = merge(o, kv("CoachID", c.id, "CoachName", str(c.profile, "Name"), "CoachHXID", AccountModule.chatId(c),
                    "CoachHeadPath", AccountModule.headPath(c), "CoachPhoneNum", c.phone));
        }
        boolean future = time(p.begin).after(new Date());
        Joint j = p.jointId == null ? null : joints.get(p.jointId);
        if (j == null) {
            o.addProperty("CanCancel", p.state == A_NORMAL && future);
            return o;
        }
        o.addProperty("CanCancel", active(j) && future);
        o.addProperty("CanApplyCancel", j.state == J_SUCCESS && j.applyId == null && future);
        o.addProperty("NeedOperateCancelApplay", j.applyId != null && !me.equals(j.applyFrom));
        boolean treated = j.payType == 2 && !me.equals(j.originatorId);
        o.addProperty("IsTreat", treated);
        if (treated) {
            o.addProperty("PayAssoID", j.originatorId);
            o.addProperty("PayAssoName", AccountModule.nickName(club.accounts.get(j.originatorId)));
        }
        for (Map.Entry<String, String> e : j.appts.entrySet()) {
            if (!e.getKey().equals(me)) {
                o.addProperty("AnotherAssociatorID", e.getKey());
                o.addProperty("AnotherAssociatorName", AccountModule.nickName(club.accounts.get(e.getKey())));
                o.addProperty("AnotherApptState", appts.get(e.getValue()).state);
            }
        }
        return o;
    }

    /** One member's line in a coach's record (ApptsBean as the coach's screens read it). */
    private JsonObject personBean(Appt p) {
        Club.Account m = club.accounts.get(p.memberId);
        JsonObject o = kv("ApptId", p.id, "AssoID", p.memberId, "State", p.state, "BreachAmount", p.breach,
                "BeginTime", p.begin, "EndTime", p.end, "Category", p.jointId == null ? 0 : 1);
        withRecord(o, p.id);
        return m == null ? o : merge(o, kv("NickName", AccountModule.nickName(m), "HeadPhotoPath", AccountModule.headPath(m),
                "HXId", AccountModule.chatId(m), "PhoneNum", m.phone, "IsMale", bool(m.profile, "IsMale"), "Aim", aimOf(m.id)));
    }

    private JsonObject jointJson(Joint j) {
        Club.Account m = club.accounts.get(j.originatorId);
        return kv("ID", j.id, "Category", 1, "Coach", j.coachId, "Originator", j.originatorId, "IsPublic", j.isPublic,
                "CoachApptPayPeoleType", j.payType, "SexLimitType", j.sexLimit, "State", j.state, "BeginTime", j.begin,
                "EndTime", j.end, "CreateTime", j.created, "FailureTime", j.failureTime, "ApptCancelTime", j.canceled,
                "PaymentAmount", j.amount, "Desc", j.desc, "Place", j.placeId, "CreateCategory", Club.MEMBER,
                "Aim", kv("ID", j.aimId, "Name", aimName(j.aimId)), "Creator", m == null ? null : m.user);
    }

    /** CoachApptMobileDisplay (with the coach's extra fields when forCoach), as seen by the user. */
    private JsonObject display(Joint j, String me, boolean forCoach) {
        Club.Account c = club.accounts.get(j.coachId);
        JsonObject d = kv("CoachAppointment", jointJson(j), "AimName", aimName(j.aimId), "PlaceName", placeName(j.placeId),
                "PayMethod", 0, "CoachId", j.coachId, "CoachName", c == null ? "" : str(c.profile, "Name"),
                "CoachIsMale", c != null && bool(c.profile, "IsMale"),
                "CoachHeadPhotoPath", c == null ? null : AccountModule.headPath(c));
        person(d, "Originator", j.originatorId, j, forCoach);
        if (!j.joinors.isEmpty()) {
            person(d, "Joinor", j.joinors.get(0), j, forCoach);
        }
        boolean in = me != null && isIn(j, me);
        boolean future = time(j.begin).after(new Date());
        Appt own = in ? appts.get(j.appts.get(me)) : null;
        d.addProperty("CanCancel", in && active(j) && future);
        d.addProperty("CanApplyCancel", in && j.state == J_SUCCESS && j.applyId == null && future);
        d.addProperty("NeedOperateCancelApplay", in && j.applyId != null && !me.equals(j.applyFrom));
        d.addProperty("CancelApplyId", j.applyId);
        d.addProperty("CancelApplyReason", j.applyReason);
        int breach = own == null || j.joinors.isEmpty() ? 0 : breach(own.amount, j.begin);
        d.addProperty("BreachAmount", breach);
        d.addProperty("CancelBreachAmount", breach);
        d.addProperty("CancelHoursBeforeBegin", cancelHours);
        return d;
    }

    private void person(JsonObject d, String role, String userId, Joint j, boolean forCoach) {
        Club.Account m = club.accounts.get(userId);
        Appt p = appts.get(String.valueOf(j.appts.get(userId)));
        d.addProperty(role + "Id", userId);
        d.addProperty(role + "NickName", m == null ? "" : AccountModule.nickName(m));
        d.addProperty(role + "IsMale", m != null && bool(m.profile, "IsMale"));
        d.addProperty(role + "HeadPhotoPath", m == null ? null : AccountModule.headPath(m));
        d.addProperty(role + "ApptState", p == null ? 0 : p.state);
        if (forCoach) {
            d.addProperty(role + "ApptId", p == null ? null : p.id);
            d.addProperty(role + "PhoneNum", m == null ? null : m.phone);
        }
    }

    private JsonObject restJson(Rest r) {
        return kv("ID", r.id, "CoachID", r.coachId, "BeginTime", r.begin, "EndTime", r.end, "CreateTime", r.created,
                "CoachRestState", r.state);
    }

    private static JsonObject used(int type, String b, String e) {
        return kv("AssoTimeUsedType", type, "StartTime", b, "EndTime", e);
    }

    /** Adds the second object's fields to the first. */
    private static JsonObject merge(JsonObject o, JsonObject more) {
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    // ---- small helpers

    private List<Club.Account> coaches() {
        List<Club.Account> list = new ArrayList<>();
        for (Club.Account a : club.accounts.values()) {
            if (a.isCoach()) {
                list.add(a);
            }
        }
        Collections.sort(list, (x, y) -> x.phone.compareTo(y.phone));
        return list;
    }

    private Club.Account coach(String id) {
        Club.Account c = id == null ? null : club.accounts.get(id);
        if (c == null || !c.isCoach()) {
            throw Club.refuse("未找到该教练");
        }
        return c;
    }

    private static boolean active(Appt p) {
        return p.state != A_BREACH_CANCELED && p.state != A_ADMIN_CANCELED && p.state != A_CANCELED;
    }

    private static boolean active(Joint j) {
        return j.state == J_OPEN || j.state == J_SUCCESS || j.state == J_CANCELING;
    }

    private static boolean isIn(Joint j, String userId) {
        return j.appts.containsKey(userId);
    }

    private String aimName(String aimId) {
        for (JsonObject a : club.module(AccountModule.class).aims()) {
            if (str(a, "ID").equals(aimId)) {
                return str(a, "Name");
            }
        }
        return "";
    }

    private String aimOf(String userId) {
        Club.Account m = club.accounts.get(userId);
        JsonElement aim = m == null ? null : m.profile.get("Aim");
        return aim != null && aim.isJsonObject() ? str(aim.getAsJsonObject(), "Name") : "";
    }

    private String placeName(String placeId) {
        JsonObject p = club.module(FitnessModule.class).place(placeId);
        return p == null ? "" : str(p, "Name");
    }

    /** Adds the fitness record a coach wrote for the appointment (FitnessModule keeps them). */
    private JsonObject withRecord(JsonObject o, String apptId) {
        JsonObject r = club.module(FitnessModule.class).recordOfAppointment(apptId);
        o.addProperty("HaveFitnessRecord", r != null);
        o.addProperty("FitnessRecordID", r == null ? null : str(r, "ID"));
        o.addProperty("FitnessRecordState", r == null ? 0 : num(r, "State", 0));
        return o;
    }

    static Date time(String s) {
        if (s == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(true);
                return f.parse(s.replace('T', ' ').replace('/', '-'));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static String day(String s) {
        Date d = time(s);
        return d == null ? Club.format(new Date(), "yyyy-MM-dd") : Club.format(d, "yyyy-MM-dd");
    }

    private static String at(String day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTime(time(day(day)));
        c.add(Calendar.MINUTE, hour * 60 + minute);
        return Club.format(c.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    private static boolean overlaps(String b1, String e1, Date b2, Date e2) {
        Date x = time(b1), y = time(e1);
        return x != null && y != null && b2 != null && e2 != null && x.before(e2) && b2.before(y);
    }
}
