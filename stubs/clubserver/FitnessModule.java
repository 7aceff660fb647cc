// Part of the club's server stand-in (see ClubServer): fitness records. Places (body parts) with
// their motions and sport project templates; training plans made of times; the newer records
// (Fsr: a member's own or one a coach writes for an appointment, with evaluations, pictures and
// items of motion groups, editable until finished); and the older per-appointment records
// (places, templates and sets, weight and course log).
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static clubserver.AccountModule.get;
import static clubserver.AccountModule.kv;
import static clubserver.AccountModule.num;
import static clubserver.AccountModule.obj;
import static clubserver.AccountModule.str;

/**
 * Answers club-app requests from in-memory data: register maps each request name to a handler, and
 * most handlers first resolve the caller through club.user, then read or change the maps held here
 * and reply through Club.ok or stop with Club.refuse. The constructor seeds six places and fifteen
 * motions, each motion tied to one place, and templates are rebuilt from those motions on every
 * call. A non-coach member with no plans is given one 28-day plan of four times on first lookup;
 * adding a newer record against a plan opens the first time still at T_NONE, finishing the record
 * sets that time to T_DONE with the text of the first matching evaluation choice, and deleting an
 * unfinished record returns the time to T_NONE. Older records are made on first use per
 * appointment by old, and only that appointment's coach may change them before it is completed.
 * Plan, newer-record and older-record lists are sorted newest first and cut to ten, with LastTime
 * as the paging cursor.
 */
public class FitnessModule implements ClubServer.Module {
    /** Record states: 1 to be completed, 2 completed. */
    public static final int R_OPEN = 1, R_DONE = 2;
    /** Plan states 0 not started, 1 to be completed, 2 completed, 3 expired; a time's 0 none, 1 to do, 3 done. */
    public static final int P_WAIT = 0, P_OPEN = 1, P_DONE = 2, P_EXPIRED = 3, T_NONE = 0, T_OPEN = 1, T_DONE = 3;
    private static final int PAGE = 10;

    /** A newer fitness record (FsrRecord). */
    public static class Record {
        String id, creatorId, assoId, coachId, apptId, planId, timeId, aim, created;
        int state = R_OPEN;
        JsonArray images = new JsonArray(), items = new JsonArray(), evaluates;
    }

    public static class Plan {
        String id, memberId, name, startDate, endDate;
        final List<Time> times = new ArrayList<>();
    }

    public static class Time {
        String id, partsDesc, recordId, levelName;
        int state = T_NONE;
        JsonArray items;
    }

    /** An older per-appointment record with its places, templates and sets. */
    public static class OldRecord {
        String id, apptId, created, memo;
        double weight;
        final Map<String, JsonObject> places = new LinkedHashMap<>();
    }

    public final List<JsonObject> places = new ArrayList<>();
    public final Map<String, JsonObject> motions = new LinkedHashMap<>();
    public final Map<String, Record> records = new ConcurrentHashMap<>();
    public final Map<String, Plan> plans = new ConcurrentHashMap<>();
    public final Map<String, OldRecord> oldRecords = new ConcurrentHashMap<>();
    private final Club club;

    public FitnessModule(Club club) {
        this.club = club;
        String[] parts = {"胸部", "背部", "腿部", "肩部", "手臂", "腹部"};
        for (int i = 0; i < parts.length; i++) {
            places.add(kv("ID", "place-" + (i + 1), "Name", parts[i], "Order", i + 1));
        }
        // Motions: part, name, units, default values.
        Object[][] m = {{0, "杠铃卧推", "kg", "次", 40, 10}, {0, "哑铃飞鸟", "kg", "次", 10, 12}, {0, "俯卧撑", "次", "", 20, 0},
                {1, "引体向上", "次", "", 8, 0}, {1, "高位下拉", "kg", "次", 35, 12}, {1, "杠铃划船", "kg", "次", 30, 10},
                {2, "杠铃深蹲", "kg", "次", 50, 10}, {2, "腿举", "kg", "次", 80, 12}, {2, "弓步蹲", "kg", "次", 10, 12},
                {3, "哑铃推举", "kg", "次", 12, 10}, {3, "侧平举", "kg", "次", 6, 15},
                {4, "杠铃弯举", "kg", "次", 20, 10}, {4, "绳索下压", "kg", "次", 15, 12},
                {5, "卷腹", "次", "", 20, 0}, {5, "平板支撑", "秒", "", 60, 0}};
        for (int i = 0; i < m.length; i++) {
            JsonObject part = places.get((Integer) m[i][0]);
            JsonArray ids = new JsonArray();
            ids.add(str(part, "ID"));
            JsonArray partList = new JsonArray();
            partList.add(kv("ID", str(part, "ID"), "Name", str(part, "Name"), "Order", num(part, "Order", 0)));
            JsonObject motion = kv("ID", "motion-" + (i + 1), "Name", m[i][1], "FsPartsIDs", ids, "FsPartss", partList,
                    "Unit1", m[i][2], "Unit2", m[i][3], "State", 1, "Order", String.valueOf(i + 1),
                    "Describe", "", "DefaultValue1", m[i][4], "DefaultValue2", m[i][5]);
            motions.put(str(motion, "ID"), motion);
        }
    }

    @Override
    public void register(ClubServer server) {
        server.on("FitnessRecord_PlaceSelect", b -> Club.ok("PlaceList", placeList(null)));
        server.on("Place_SelectByCondition", b -> Club.ok("PlaceList", placeList(str(obj(b, "param"), "Name"))));
        server.on("FsMotionSelectForChoice", this::motionChoice);
        server.on("FsMotionSelectDetail", this::motionDetail);
        // Plans
        server.on("FspPlanSelect", b -> planList(club.user(b), club.user(b).id, obj(b, "param")));
        server.on("FspPlanSelectForCoach", b -> planList(club.user(b), str(b, "associatorID"), obj(b, "param")));
        server.on("FspPlanSelectNames", this::planNames);
        server.on("FspPlanSelectDetail", b -> {
            club.user(b);
            return Club.ok("FspPlanDetail", planJson(plan(str(b, "planID"))));
        });
        server.on("FspTimesSelectDetail", b -> {
            club.user(b);
            Time t = time(str(b, "timesID"));
            return Club.ok("FspTimes", kv("ID", t.id, "AimPropose", t.partsDesc, "FspItems", t.items));
        });
        // Newer records
        server.on("FsrRecordAddCheck", this::addCheck);
        server.on("FsrRecordAdd", this::add);
        server.on("FsrRecordSelectOne", b -> Club.ok("FsrRecord", recordJson(readable(b, str(b, "fsrRecordID")))));
        server.on("FsrRecordSaveBasic", this::saveBasic);
        server.on("FsrRecordSaveItems", this::saveItems);
        server.on("FsrRecordFinish", this::finish);
        server.on("FsrRecordDelete", this::delete);
        server.on("FsrRecordSelect", this::recordList);
        server.on("FitnessRecord_SelectRecordItems", this::recordItems);
        server.on("FsrRecordGetCondition", this::condition);
        server.on("FsrRecordToSayNews", this::toSayNews);
        // Older per-appointment records
        server.on("FitnessRecord_SelectByCondition", this::oldSelect);
        server.on("FitnessRecord_Select", b -> {
            club.user(b);
            String id = str(b, "fitnessRecordID");
            OldRecord o = id == null ? null : oldRecords.get(id);
            return Club.ok("FitnessRecord", oldJson(o != null ? o : old(id)));
        });
        server.on("FitnessRecord_Edit", this::oldEdit);
        server.on("FitnessRecord_AddPlace", this::addPlace);
        server.on("FitnessRecord_DeletePlace", b -> {
            club.user(b);
            String id = str(b, "fitnessRecordPlaceRelationID");
            for (OldRecord o : oldRecords.values()) {
                if (o.places.remove(id) != null) {
                    return Club.ok();
                }
            }
            throw Club.refuse("未找到该部位记录");
        });
        server.on("FitnessRecord_UpdateSportProjectTemplateByPlace", this::updateTemplates);
        server.on("FitnessRecord_SelectSportProjectTemplateByUserId", b -> {
            club.user(b);
            return Club.ok("SportProjectTemplateList", templates(str(b, "placeID")));
        });
        server.on("FitnessRecord_EditSportProjectTemplateRelation", b -> {
            club.user(b);
            JsonObject t = oldTemplate(str(b, "sportProjectTemplateRelationID"));
            t.addProperty("Memo", str(b, "memo"));
            return Club.ok("FitnessRecordPlaceTemplate", t);
        });
        server.on("FitnessRecordItem_AddSportProjectSet", this::addSet);
        server.on("FitnessRecordItem_DeleteSportProjectSet", this::deleteSet);
        server.on("FitnessRecord_ComplateAppointment", this::completeAppointment);
    }

    // ---- for other modules

    /** A place (body part) as {ID, Name}, or null. */
    public JsonObject place(String id) {
        for (JsonObject p : places) {
            if (str(p, "ID").equals(id)) {
                return kv("ID", id, "Name", str(p, "Name"));
            }
        }
        return null;
    }

    /** The record a coach wrote for the appointment as {ID, State}, or null (ApptsBean's FitnessRecord fields). */
    public JsonObject recordOfAppointment(String apptId) {
        for (Record r : records.values()) {
            if (apptId != null && apptId.equals(r.apptId)) {
                return kv("ID", r.id, "State", r.state);
            }
        }
        return null;
    }

    // ---- places, motions, templates

    private List<JsonObject> placeList(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : places) {
            if (name == null || str(p, "Name").contains(name)) {
                list.add(place(str(p, "ID")));
            }
        }
        return list;
    }

    private JsonObject motionChoice(JsonObject body) {
        club.user(body);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : motions.values()) {
            list.add(kv("ID", str(m, "ID"), "Name", str(m, "Name"), "FsPartsIDs", m.get("FsPartsIDs")));
        }
        JsonObject r = Club.ok("FsMotions", list);
        r.add("FsPartss", ClubServer.json(places));
        return r;
    }

    private JsonObject motionDetail(JsonObject body) {
        club.user(body);
        JsonElement ids = get(body, "fsMotionIDs");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            list.add(motion(id.getAsString()));
        }
        if (list.isEmpty()) {
            throw Club.refuse("请选择动作");
        }
        return Club.ok("FsMotions", list);
    }

    private JsonObject motion(String id) {
        JsonObject m = id == null ? null : motions.get(id);
        if (m == null) {
            throw Club.refuse("未找到该动作");
        }
        return m;
    }

    /** The sport project templates of a place: one per motion of that body part. */
    private List<JsonObject> templates(String placeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : motions.values()) {
            String part = m.getAsJsonArray("FsPartsIDs").get(0).getAsString();
            if (placeId == null || placeId.equals(part)) {
                // The record screens pick weights in "KG" (their own unit text).
                list.add(kv("ID", str(m, "ID"), "SportName", str(m, "Name"), "Unit1", str(m, "Unit1").replace("kg", "KG"),
                        "Unit2", str(m, "Unit2"), "Category", 1, "DefaultValue1", num(m, "DefaultValue1", 0),
                        "DefaultValue2", num(m, "DefaultValue2", 0), "DefaultCount", 4, "PlaceList", part, "State", 1));
            }
        }
        return list;
    }

    // ---- plans

    /** The member's plans; each member is given the club's plan template on first asking. */
    private List<Plan> plansOf(String memberId) {
        Club.Account m = memberId == null ? null : club.accounts.get(memberId);
        List<Plan> list = new ArrayList<>();
        if (m == null || m.isCoach()) {
            return list;
        }
        for (Plan p : plans.values()) {
            if (p.memberId.equals(memberId)) {
                list.add(p);
            }
        }
        if (list.isEmpty()) {
            list.add(newPlan(memberId));
        }
        return list;
    }

    private Plan newPlan(String memberId) {
        Plan p = new Plan();
        p.id = Club.newId();
        p.memberId = memberId;
        p.name = "四周增肌计划";
        Calendar c = Calendar.getInstance();
        p.startDate = Club.format(c.getTime(), "yyyy-MM-dd 00:00:00");
        c.add(Calendar.DATE, 28);
        p.endDate = Club.format(c.getTime(), "yyyy-MM-dd 23:59:59");
        String[][] times = {{"胸部、手臂", "motion-1", "motion-2", "motion-12"}, {"背部", "motion-4", "motion-5", "motion-6"},
                {"腿部", "motion-7", "motion-8", "motion-9"}, {"肩部、腹部", "motion-10", "motion-11", "motion-14"}};
        for (String[] def : times) {
            Time t = new Time();
            t.id = Club.newId();
            t.partsDesc = def[0];
            t.items = new JsonArray();
            for (int i = 1; i < def.length; i++) {
                JsonObject m = motions.get(def[i]);
                JsonArray groups = new JsonArray();
                for (int g = 1; g <= 3; g++) {
                    groups.add(kv("ID", Club.newId(), "MotionId", def[i], "Name", str(m, "Name"), "OrderId", g, "Desc", null,
                            "MotionObject", kv("Unit1", str(m, "Unit1"), "Value1", num(m, "DefaultValue1", 0),
                                    "Unit2", str(m, "Unit2"), "Value2", num(m, "DefaultValue2", 0))));
                }
                t.items.add(kv("ID", Club.newId(), "TimesId", t.id, "OrderId", i, "PartsDesc", partNames(def[i]),
                        "IntervalSec", 60, "Completeness", 0, "Desc", null, "FspMotionGroups", groups));
            }
            p.times.add(t);
        }
        plans.put(p.id, p);
        return p;
    }

    private int planState(Plan p) {
        int done = completed(p);
        if (done == p.times.size()) {
            return P_DONE;
        }
        Date now = new Date();
        if (now.after(AppointmentModule.time(p.endDate))) {
            return P_EXPIRED;
        }
        return now.before(AppointmentModule.time(p.startDate)) ? P_WAIT : P_OPEN;
    }

    private static int completed(Plan p) {
        int n = 0;
        for (Time t : p.times) {
            n += t.state == T_DONE ? 1 : 0;
        }
        return n;
    }

    private JsonObject planJson(Plan p) {
        JsonArray times = new JsonArray();
        for (Time t : p.times) {
            times.add(kv("ID", t.id, "PartsDesc", t.partsDesc, "FspTimesState", t.state,
                    "FsEvaluateLevelName", t.levelName, "CompleteLevel", t.state == T_DONE ? 1 : 0));
        }
        return kv("ID", p.id, "Name", p.name, "FspPlanState", planState(p), "StartDate", p.startDate,
                "EndDate", p.endDate, "FspTimes", times, "Count", p.times.size(), "CompletedCount", completed(p));
    }

    /** The plan tabs: fspPlanState 0 all, else that state; paged by StartDate. */
    private JsonObject planList(Club.Account user, String memberId, JsonObject q) {
        int state = num(q, "fspPlanState", 0);
        String last = str(q, "LastTime");
        List<Plan> list = new ArrayList<>();
        for (Plan p : plansOf(memberId == null ? user.id : memberId)) {
            if ((state == 0 || planState(p) == state) && (last == null || last.isEmpty() || p.startDate.compareTo(last) < 0)) {
                list.add(p);
            }
        }
        Collections.sort(list, (x, y) -> y.startDate.compareTo(x.startDate));
        List<JsonObject> out = new ArrayList<>();
        for (Plan p : list.subList(0, Math.min(PAGE, list.size()))) {
            out.add(planJson(p));
        }
        return Club.ok("FspPlans", out);
    }

    private JsonObject planNames(JsonObject body) {
        Club.Account a = club.user(body);
        String member = str(body, "associatorID");
        List<JsonObject> names = new ArrayList<>();
        for (Plan p : plansOf(member == null ? a.id : member)) {
            if (planState(p) == P_OPEN) {
                names.add(kv("PlanId", p.id, "PlanName", p.name));
            }
        }
        JsonObject r = Club.ok("FspPlanNames", names);
        r.addProperty("DataTotal", names.size());
        return r;
    }

    private Plan plan(String id) {
        Plan p = id == null ? null : plans.get(id);
        if (p == null) {
            throw Club.refuse("未找到该计划");
        }
        return p;
    }

    private Time time(String id) {
        for (Plan p : plans.values()) {
            for (Time t : p.times) {
                if (t.id.equals(id)) {
                    return t;
                }
            }
        }
        throw Club.refuse("未找到该次训练");
    }

    // ---- newer records

    private Record todays(String userId) {
        String today = Club.format(new Date(), "yyyy-MM-dd");
        for (Record r : records.values()) {
            if (r.creatorId.equals(userId) && r.apptId == null && r.created.startsWith(today)) {
                return r;
            }
        }
        return null;
    }

    private JsonObject addCheck(JsonObject body) {
        Club.Account a = club.user(body);
        boolean canAdd = !a.isCoach() && todays(a.id) == null;
        JsonObject r = Club.ok();
        r.addProperty("IsVisibleToday", !a.isCoach());
        r.addProperty("IsCanAdd", canAdd);
        r.addProperty("PromptText", canAdd ? "今天还没有健身记录，点击添加" : "今天已添加健身记录");
        return r;
    }

    private JsonObject add(JsonObject body) {
        Club.Account a = club.user(body);
        String apptId = str(body, "appointmentID");
        Record r = new Record();
        r.id = Club.newId();
        r.creatorId = a.id;
        r.created = Club.now();
        if (apptId != null && !apptId.isEmpty()) {
            AppointmentModule am = club.module(AppointmentModule.class);
            AppointmentModule.Appt p = am.appts.get(apptId);
            if (p == null || !p.coachId.equals(a.id)) {
                throw Club.refuse("只有该预约的教练可以添加健身记录");
            }
            if (p.state != AppointmentModule.A_NORMAL && p.state != AppointmentModule.A_SIGNED) {
                throw Club.refuse("该预约不能添加健身记录");
            }
            if (recordOfAppointment(apptId) != null) {
                throw Club.refuse("该预约已有健身记录");
            }
            // A record written for the appointment signs the member in.
            am.setAppointmentState(apptId, AppointmentModule.A_SIGNED);
            r.apptId = apptId;
            r.assoId = p.memberId;
            r.coachId = a.id;
        } else {
            if (a.isCoach()) {
                throw Club.refuse("请在预约中为会员添加健身记录");
            }
            if (todays(a.id) != null) {
                throw Club.refuse("今天已经添加过健身记录");
            }
            r.assoId = a.id;
        }
        String planId = str(body, "fspPlanID");
        if (planId != null && plans.containsKey(planId)) {
            Plan p = plans.get(planId);
            if (!p.memberId.equals(r.assoId)) {
                throw Club.refuse("未找到该计划");
            }
            Time next = null;
            for (Time t : p.times) {
                if (next == null && t.state == T_NONE) {
                    next = t;
                }
            }
            if (next == null) {
                throw Club.refuse("该计划已全部完成");
            }
            next.state = T_OPEN;
            next.recordId = r.id;
            r.planId = p.id;
            r.timeId = next.id;
            r.items = itemsOf(next);
        }
        r.evaluates = evaluates();
        records.put(r.id, r);
        return Club.ok("FsrRecord", recordJson(r));
    }

    /** A plan time's items as the record's items (NEWFsrItem). */
    private JsonArray itemsOf(Time t) {
        JsonArray items = new JsonArray();
        for (JsonElement e : t.items) {
            JsonObject it = e.getAsJsonObject();
            JsonArray groups = new JsonArray();
            for (JsonElement g : it.getAsJsonArray("FspMotionGroups")) {
                JsonObject mg = g.getAsJsonObject(), mo = mg.getAsJsonObject("MotionObject");
                JsonObject group = kv("Order", num(mg, "OrderId", 1), "FsMotionID", str(mg, "MotionId"), "FsMotionName", str(mg, "Name"));
                for (int i = 1; i <= 5; i++) {
                    group.addProperty("Unit" + i, str(mo, "Unit" + i));
                    group.addProperty("Value" + i, str(mo, "Value" + i));
                }
                groups.add(group);
            }
            items.add(kv("Order", num(it, "OrderId", 1), "ExerciseParts", str(it, "PartsDesc"), "GroupRest", num(it, "IntervalSec", 60),
                    "Completeness", 0, "FsrMotionGroups", groups));
        }
        return items;
    }

    /** The evaluations a record asks for, none selected. */
    private static JsonArray evaluates() {
        String[][] defs = {{"完成度", "较差", "一般", "良好", "优秀"}, {"训练强度", "偏低", "适中", "偏高"}};
        JsonArray list = new JsonArray();
        for (int i = 0; i < defs.length; i++) {
            JsonArray options = new JsonArray();
            for (int k = 1; k < defs[i].length; k++) {
                options.add(kv("Key", "eval-" + (i + 1) + "-" + k, "Text", defs[i][k]));
            }
            list.add(kv("Order", i + 1, "FsEvaluateID", "eval-" + (i + 1), "FsEvaluateName", defs[i][0],
                    "SelectedID", null, "Options", options));
        }
        return list;
    }

    private Record record(String id) {
        Record r = id == null ? null : records.get(id);
        if (r == null) {
            throw Club.refuse("未找到该健身记录");
        }
        return r;
    }

    private Record readable(JsonObject body, String id) {
        Club.Account a = club.user(body);
        Record r = record(id);
        if (!a.id.equals(r.assoId) && !a.isCoach()) {
            throw Club.refuse("未找到该健身记录");
        }
        return r;
    }

    /** The record its writer may still change: a finished one can't be edited. */
    private Record editable(JsonObject body) {
        Club.Account a = club.user(body);
        Record r = record(str(body, "fsrRecordID"));
        if (!a.id.equals(r.creatorId)) {
            throw Club.refuse("只能修改自己添加的健身记录");
        }
        if (r.state == R_DONE) {
            throw Club.refuse("该健身记录已完成，不能再修改");
        }
        return r;
    }

    private JsonObject saveBasic(JsonObject body) {
        Record r = editable(body);
        JsonObject q = obj(body, "fsrRecord");
        r.aim = str(q, "AimPropose");
        JsonElement images = get(q, "FsrImages");
        r.images = images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray();
        JsonElement sent = get(q, "FsrEvaluates");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                for (JsonElement own : r.evaluates) {
                    JsonObject ev = own.getAsJsonObject();
                    if (String.valueOf(str(ev, "FsEvaluateID")).equals(str(s, "FsEvaluateID"))) {
                        String sel = str(s, "SelectedID");
                        ev.addProperty("SelectedID", sel != null && ev.toString().contains("\"" + sel + "\"") ? sel : null);
                    }
                }
            }
        }
        return Club.ok("FsrRecord", recordJson(r));
    }

    private JsonObject saveItems(JsonObject body) {
        Record r = editable(body);
        JsonElement sent = get(body, "fsrItems");
        JsonArray items = sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
        for (JsonElement e : items) {
            JsonElement groups = e.getAsJsonObject().get("FsrMotionGroups");
            for (JsonElement g : groups != null && groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
                motion(str(g.getAsJsonObject(), "FsMotionID"));
            }
        }
        r.items = items;
        JsonObject reply = Club.ok("FsrRecordItems", items);
        return reply;
    }

    private JsonObject finish(JsonObject body) {
        Record r = editable(body);
        if (r.items.size() == 0) {
            throw Club.refuse("请先添加训练项目");
        }
        String level = null;
        for (JsonElement e : r.evaluates) {
            JsonObject ev = e.getAsJsonObject();
            String sel = str(ev, "SelectedID");
            if (sel == null) {
                throw Club.refuse("请先完成训练评价");
            }
            for (JsonElement o : ev.getAsJsonArray("Options")) {
                if (level == null && sel.equals(str(o.getAsJsonObject(), "Key"))) {
                    level = str(o.getAsJsonObject(), "Text");
                }
            }
        }
        r.state = R_DONE;
        if (r.timeId != null) {
            Time t = time(r.timeId);
            t.state = T_DONE;
            t.levelName = level;
        }
        return Club.ok();
    }

    private JsonObject delete(JsonObject body) {
        Record r = editable(body);
        records.remove(r.id);
        if (r.timeId != null) {
            Time t = time(r.timeId);
            t.state = T_NONE;
            t.recordId = null;
        }
        return Club.ok();
    }

    private JsonObject recordList(JsonObject body) {
        Club.Account a = club.user(body);
        JsonObject q = obj(body, "queryParameter");
        String asso = str(q, "AssoID") == null || str(q, "AssoID").isEmpty() ? a.id : str(q, "AssoID");
        String last = str(q, "LastTime"), from = str(q, "BeginDate"), to = str(q, "EndDate");
        String part = str(q, "FsPartsID"), plan = str(q, "FspPlanID");
        List<Record> list = new ArrayList<>();
        for (Record r : records.values()) {
            if (r.assoId.equals(asso) && (last == null || last.isEmpty() || r.created.compareTo(last) < 0)
                    && (from == null || r.created.compareTo(from) >= 0) && (to == null || r.created.compareTo(to) <= 0)
                    && (plan == null || plan.equals(r.planId)) && (part == null || partIds(r).contains(part))) {
                list.add(r);
            }
        }
        Collections.sort(list, (x, y) -> y.created.compareTo(x.created));
        List<JsonObject> out = new ArrayList<>();
        for (Record r : list.subList(0, Math.min(PAGE, list.size()))) {
            out.add(recordJson(r));
        }
        return Club.ok("FsrRecords", out);
    }

    private JsonObject recordItems(JsonObject body) {
        Record r = readable(body, str(body, "recordID"));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.items) {
            JsonObject it = e.getAsJsonObject();
            JsonArray groups = new JsonArray();
            for (JsonElement g : it.getAsJsonArray("FsrMotionGroups")) {
                JsonObject mg = g.getAsJsonObject(), mo = new JsonObject();
                for (int i = 1; i <= 5; i++) {
                    mo.add("Unit" + i, mg.get("Unit" + i));
                    mo.add("Value" + i, mg.get("Value" + i));
                }
                groups.add(kv("Order", mg.get("Order"), "FSIID", mg.get("FsMotionID"), "MotionObject", mo));
            }
            out.add(kv("Parts", it.get("ExerciseParts"), "Rest", it.get("GroupRest"), "Completeness", it.get("Completeness"),
                    "Categary", 0, "Order", it.get("Order"), "MotionGroupList", groups));
        }
        return Club.ok("FsrRecordItems", out);
    }

    private JsonObject condition(JsonObject body) {
        Club.Account a = club.user(body);
        String asso = str(body, "assoID");
        JsonArray planKeys = new JsonArray();
        for (Plan p : plansOf(asso == null || asso.isEmpty() ? a.id : asso)) {
            planKeys.add(kv("Key", p.id, "Text", p.name));
        }
        JsonArray parts = new JsonArray();
        for (JsonObject p : places) {
            parts.add(kv("Key", str(p, "ID"), "Text", str(p, "Name")));
        }
        JsonObject r = Club.ok("FspPlans", planKeys);
        r.add("FsPartss", parts);
        return r;
    }

    private JsonObject toSayNews(JsonObject body) {
        Club.Account a = club.user(body);
        JsonObject q = obj(body, "requestSayNews");
        String content = str(q, "Content");
        JsonElement images = get(q, "Images");
        boolean hasImages = images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0;
        if ((content == null || content.trim().isEmpty()) && !hasImages) {
            throw Club.refuse("请输入内容");
        }
        String recordId = str(body, "fsrRecordID");
        if (recordId != null) {
            readable(body, recordId);
        }
        List<String> paths = new ArrayList<>();
        for (JsonElement e : hasImages ? images.getAsJsonArray() : new JsonArray()) {
            paths.add(str(e.getAsJsonObject(), "Path"));
        }
        JsonObject post = club.module(SocialModule.class).addSayNews(a.id, content, paths);
        JsonObject r = Club.ok();
        r.addProperty("ReturnData", str(post, "ID"));
        return r;
    }

    /** The record as FsrRecord (read both as FsrRecords.FsrRecordsBean and as NEWResponseFsrRecord). */
    private JsonObject recordJson(Record r) {
        Club.Account coach = r.coachId == null ? null : club.accounts.get(r.coachId);
        Plan p = r.planId == null ? null : plans.get(r.planId);
        return kv("ID", r.id, "CreatorID", r.creatorId, "AssoID", r.assoId, "CoachID", r.coachId, "AimPropose", r.aim,
                "ExerciseParts", String.join(" ", partNames(r)), "FspPlanID", r.planId, "FspPlanName", p == null ? null : p.name,
                "CoachName", coach == null ? null : str(coach.profile, "Name"), "CreateTime", r.created, "State", r.state,
                "FsrImages", r.images, "FsrItems", r.items, "FsrEvaluates", r.evaluates);
    }

    private Set<String> partIds(Record r) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : r.items) {
            JsonElement groups = e.getAsJsonObject().get("FsrMotionGroups");
            for (JsonElement g : groups != null && groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
                JsonObject m = motions.get(String.valueOf(str(g.getAsJsonObject(), "FsMotionID")));
                if (m != null) {
                    for (JsonElement id : m.getAsJsonArray("FsPartsIDs")) {
                        ids.add(id.getAsString());
                    }
                }
            }
        }
        return ids;
    }

    private Set<String> partNames(Record r) {
        Set<String> names = new LinkedHashSet<>();
        for (String id : partIds(r)) {
            names.add(str(place(id), "Name"));
        }
        return names;
    }

    private String partNames(String motionId) {
        return str(motions.get(motionId).getAsJsonArray("FsPartss").get(0).getAsJsonObject(), "Name");
    }

    // ---- older per-appointment records

    /** The appointment's record, made on first use. */
    private OldRecord old(String apptId) {
        for (OldRecord o : oldRecords.values()) {
            if (o.apptId.equals(apptId)) {
                return o;
            }
        }
        if (apptId == null || club.module(AppointmentModule.class).appointment(apptId) == null) {
            throw Club.refuse("未找到该预约");
        }
        OldRecord o = new OldRecord();
        o.id = Club.newId();
        o.apptId = apptId;
        o.created = Club.now();
        oldRecords.put(o.id, o);
        return o;
    }

    private JsonObject oldJson(OldRecord o) {
        JsonObject appt = club.module(AppointmentModule.class).appointment(o.apptId);
        JsonArray list = new JsonArray();
        for (JsonObject p : o.places.values()) {
            list.add(p);
        }
        return kv("ID", o.id, "Appointment", appt, "Weight", o.weight, "Memo", o.memo, "CreateTime", o.created,
                "ParentType", 0, "FitnessRecordPhotoList", ClubServer.json(club.module(SocialModule.class).files(o.id, 8)),
                "FitnessRecordPlaceList", list,
                "Creator", appt == null ? null : appt.get("Creator"));
    }

    private JsonObject oldSelect(JsonObject body) {
        club.user(body);
        JsonObject q = obj(body, "param");
        List<JsonObject> out = new ArrayList<>();
        String apptId = str(q, "AppointmentID");
        if (apptId != null) {
            out.add(oldJson(old(apptId)));
            return Club.ok("FitnessRecordList", out);
        }
        String user = str(q, "UserID"), last = str(q, "LastTime");
        List<AppointmentModule.Appt> mine = new ArrayList<>();
        for (AppointmentModule.Appt p : club.module(AppointmentModule.class).appts.values()) {
            if (p.memberId.equals(user) && (last == null || last.isEmpty() || p.begin.compareTo(last) < 0)) {
                mine.add(p);
            }
        }
        Collections.sort(mine, (x, y) -> y.begin.compareTo(x.begin));
        for (AppointmentModule.Appt p : mine.subList(0, Math.min(PAGE, mine.size()))) {
            out.add(oldJson(old(p.id)));
        }
        return Club.ok("FitnessRecordList", out);
    }

    private JsonObject oldEdit(JsonObject body) {
        club.user(body);
        JsonObject q = obj(body, "record");
        OldRecord o = oldRecords.get(String.valueOf(str(q, "ID")));
        if (o == null) {
            throw Club.refuse("未找到该健身记录");
        }
        if (get(q, "Weight") != null) {
            o.weight = get(q, "Weight").getAsDouble();
        }
        if (get(q, "Memo") != null) {
            o.memo = str(q, "Memo");
        }
        return Club.ok();
    }

    /** The coach's record of the appointment, which must not be completed yet. */
    private OldRecord ownOld(Club.Account a, String apptId) {
        OldRecord o = old(apptId);
        AppointmentModule.Appt p = club.module(AppointmentModule.class).appts.get(apptId);
        if (!p.coachId.equals(a.id)) {
            throw Club.refuse("只有该预约的教练可以记录");
        }
        if (p.state == AppointmentModule.A_COMPLETED) {
            throw Club.refuse("课程已完成，不能再修改记录");
        }
        return o;
    }

    private JsonObject placeOf(OldRecord o, String placeId) {
        for (JsonObject p : o.places.values()) {
            if (placeId.equals(str(p.getAsJsonObject("Place"), "ID"))) {
                return p;
            }
        }
        JsonObject place = place(placeId);
        if (place == null) {
            throw Club.refuse("未找到该部位");
        }
        JsonObject p = kv("ID", Club.newId(), "Place", place, "FitnessRecordPlaceTemplateList", new JsonArray());
        o.places.put(str(p, "ID"), p);
        return p;
    }

    private JsonObject addPlace(JsonObject body) {
        Club.Account a = club.user(body);
        JsonObject q = obj(body, "place");
        OldRecord o = oldRecords.get(String.valueOf(str(obj(q, "FitnessRecord"), "ID")));
        if (o == null) {
            throw Club.refuse("未找到该健身记录");
        }
        ownOld(a, o.apptId);
        JsonObject p = placeOf(o, String.valueOf(str(obj(q, "Place"), "ID")));
        JsonObject r = Club.ok("FitnessRecordPlace", p);
        r.add("FitnessRecord", kv("ID", o.id));
        return r;
    }

    private JsonObject updateTemplates(JsonObject body) {
        Club.Account a = club.user(body);
        OldRecord o = ownOld(a, str(body, "appointmentId"));
        JsonObject p = placeOf(o, String.valueOf(str(body, "placeId")));
        JsonArray old = p.getAsJsonArray("FitnessRecordPlaceTemplateList"), kept = new JsonArray();
        JsonElement sent = get(body, "sportProjectTemplateList");
        List<JsonObject> all = templates(null);
        for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            String id = str(e.getAsJsonObject(), "ID");
            JsonObject found = null;
            for (JsonElement t : old) {
                if (String.valueOf(id).equals(str(t.getAsJsonObject().getAsJsonObject("SportProjectTemplate"), "ID"))) {
                    found = t.getAsJsonObject();
                }
            }
            for (JsonObject t : all) {
                if (found == null && str(t, "ID").equals(id)) {
                    found = kv("ID", Club.newId(), "SportProjectTemplate", t, "FitnessRecordPlaceId", str(p, "ID"),
                            "SportProjectSetList", new JsonArray(), "CreateTime", Club.now(), "Memo", "");
                }
            }
            if (found == null) {
                throw Club.refuse("未找到该动作");
            }
            kept.add(found);
        }
        p.add("FitnessRecordPlaceTemplateList", kept);
        return Club.ok("FitnessRecordPlace", p);
    }

    /** A place template relation of any record, with the record it belongs to. */
    private JsonObject oldTemplate(String id) {
        for (OldRecord o : oldRecords.values()) {
            for (JsonObject p : o.places.values()) {
                for (JsonElement t : p.getAsJsonArray("FitnessRecordPlaceTemplateList")) {
                    if (str(t.getAsJsonObject(), "ID").equals(id)) {
                        return t.getAsJsonObject();
                    }
                }
            }
        }
        throw Club.refuse("未找到该动作记录");
    }

    private JsonObject addSet(JsonObject body) {
        Club.Account a = club.user(body);
        ownOld(a, str(body, "appointmentID"));
        JsonObject t = oldTemplate(str(body, "fitnessRecordPlaceTemplateRelationID"));
        JsonObject q = obj(body, "serviceSportProjectSet");
        JsonObject tpl = t.getAsJsonObject("SportProjectTemplate");
        JsonObject set = kv("ID", Club.newId(), "SportProjectTemplate", tpl, "Category", num(tpl, "Category", 1),
                "DateTime", Club.now(), "SportName", str(tpl, "SportName"), "Unit1", str(tpl, "Unit1"), "Unit2", str(tpl, "Unit2"),
                "UnitValue1", num(q, "UnitValue1", 0), "UnitValue2", num(q, "UnitValue2", 0), "Coach", a.profile,
                "Place", get(q, "Place"));
        t.getAsJsonArray("SportProjectSetList").add(set);
        JsonObject r = Club.ok("SportProjectSet", set);
        r.add("FitnessRecordPlaceTemplate", t);
        return r;
    }

    private JsonObject deleteSet(JsonObject body) {
        club.user(body);
        String id = str(body, "sportProjectSetID");
        for (OldRecord o : oldRecords.values()) {
            for (JsonObject p : o.places.values()) {
                for (JsonElement t : p.getAsJsonArray("FitnessRecordPlaceTemplateList")) {
                    JsonArray sets = t.getAsJsonObject().getAsJsonArray("SportProjectSetList");
                    for (int i = 0; i < sets.size(); i++) {
                        if (str(sets.get(i).getAsJsonObject(), "ID").equals(id)) {
                            sets.remove(i);
                            return Club.ok();
                        }
                    }
                }
            }
        }
        throw Club.refuse("未找到该组记录");
    }

    private JsonObject completeAppointment(JsonObject body) {
        Club.Account a = club.user(body);
        String apptId = str(body, "appointmentID");
        ownOld(a, apptId);
        AppointmentModule.Appt p = club.module(AppointmentModule.class).appts.get(apptId);
        if (p.state != AppointmentModule.A_NORMAL && p.state != AppointmentModule.A_SIGNED) {
            throw Club.refuse("该预约不能完成");
        }
        club.module(AppointmentModule.class).setAppointmentState(apptId, AppointmentModule.A_COMPLETED);
        return Club.ok();
    }
}
