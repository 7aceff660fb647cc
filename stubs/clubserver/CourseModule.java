// Part of the club's server stand-in (see ClubServer): open courses. Coaches write courses (saved,
// then submitted), start classes of an approved course in a room (crowdfunding until the failure
// time), members join them paying the price times their discount, and cancel while the
// crowdfunding runs. A start's state and result are computed from its joins and the clock:
// state 2 crowdfunding, 3 ended, 4 cancelled; result 0 undecided, 1 reached the lower limit,
// 2 failed (ended below it).
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static clubserver.AccountModule.get;
import static clubserver.AccountModule.kv;
import static clubserver.AccountModule.num;
import static clubserver.AccountModule.obj;
import static clubserver.AccountModule.str;
import static clubserver.AppointmentModule.time;

public class CourseModule implements ClubServer.Module {
    /** Course states as MyCourseActivity shows them. */
    public static final int C_SAVED = 1, C_SUBMITTED = 2, C_CANCELED = 3, C_APPROVED = 4;
    /** CourseStart states and results as CourseFragment shows them. */
    public static final int S_OPEN = 2, S_ENDED = 3, S_CANCELED = 4;
    public static final int R_NONE = 0, R_SUCCESS = 1, R_FAILED = 2;
    private static final int PAGE = 10;
    /** The free courses' timetable picture (OpenCourseSelectFree's FreeCoursePath). */
    public static final String FREE_COURSE_KEY = "course/free-courses.png";

    public static class Course {
        String id, coachId, created, image;
        int state = C_SAVED;
        /** The factor a member pays of the price (1 no discount, 0.8 twenty percent off). */
        public double discount = 1;
        /** Name, CourseIntroduce, LowerLimit, UperLimit, DurationTime, Price, Entities as the coach sent them. */
        final JsonObject data = new JsonObject();
    }

    public static class Start {
        String id, courseId, roomId, begin, end, failure, created;
        int price;
        boolean canceled;
    }

    public static class Join {
        String id, startId, memberId, created, canceled;
        double discount, amount;
    }

    public final Map<String, Course> courses = new ConcurrentHashMap<>();
    public final Map<String, Start> starts = new ConcurrentHashMap<>();
    public final Map<String, Join> joins = new ConcurrentHashMap<>();
    public final List<JsonObject> rooms = new ArrayList<>();
    private final Club club;

    public CourseModule(Club club) {
        this.club = club;
        String[] roomNames = {"一号操课室", "瑜伽室", "动感单车房"};
        for (int i = 0; i < roomNames.length; i++) {
            rooms.add(kv("ID", "room-" + (i + 1), "Name", roomNames[i]));
        }
        Club.Account wang = club.byPhone("13800000003"), li = club.byPhone("13800000002");
        Course boxing = seed(wang, "燃脂搏击操", "跟着音乐出拳踢腿，一小时燃烧大量热量。", 3, 10, 60, 80, C_APPROVED);
        boxing.discount = 0.8;
        Course yoga = seed(li, "晨间流瑜伽", "舒展身体，唤醒一天的活力，适合零基础。", 2, 3, 60, 60, C_APPROVED);
        seed(wang, "核心力量训练", "稳定核心，改善体态。", 2, 8, 45, 50, C_SAVED);
        start(boxing, "room-1", day(3, 19), day(2, 19));
        start(yoga, "room-2", day(2, 10), day(1, 10));
        // A class that has already ended below its lower limit: a failed crowdfunding.
        Start past = start(yoga, "room-2", day(-3, 10), day(-4, 10));
        Club.Account member = club.byPhone("13900000001");
        if (member != null) {
            seedJoin(past, member.id);
        }
        // A class with one place left, at the time of the boxing class: two other members joined.
        Start evening = start(yoga, "room-2", day(3, 19), day(2, 19));
        seedJoin(evening, "member-seed-1");
        seedJoin(evening, "member-seed-2");
    }

    private void seedJoin(Start s, String memberId) {
        Join j = new Join();
        j.id = Club.newId();
        j.startId = s.id;
        j.memberId = memberId;
        j.created = day(-5, 12);
        j.discount = 1;
        j.amount = s.price;
        joins.put(j.id, j);
    }

    @Override
    public void register(ClubServer server) {
        server.putObject(FREE_COURSE_KEY, AccountModule.png(12, 16, 0x3c8c5a, 7));
        for (Course c : courses.values()) {
            if (c.image != null) {
                server.putObject(c.image, AccountModule.png(10, 12, 0xd07a2c, c.id.hashCode() | 1L));
            }
        }
        server.on("OpenCourseRoomSelect", b -> {
            club.user(b);
            return Club.ok("CourseRoomList", rooms);
        });
        server.on("OpenCourseSelectFree", b -> Club.ok("FreeCoursePath", FREE_COURSE_KEY));
        server.on("OpenCourseAddNew", b -> saveCourse(b, false));
        server.on("OpenCourseModify", b -> saveCourse(b, true));
        server.on("OpenCourseSelect", this::myCourses);
        server.on("OpenCourseSelectByID", b -> {
            club.user(b);
            return Club.ok("Course", courseJson(course(str(b, "courseID"))));
        });
        server.on("OpenCourseSubmit", this::submit);
        server.on("OpenCourseStartAddNew", this::addStart);
        server.on("OpenCourseStartSelect", this::openStarts);
        server.on("OpenCourseStartSelectForCoach", this::coachStarts);
        server.on("OpenCourseStartSelectOne", b -> {
            Club.Account a = club.userOrNull(b);
            Start s = start(str(b, "startID"));
            Join j = a == null ? null : joinOf(s.id, a.id);
            JsonObject r = Club.ok("CourseStart", startJson(s));
            r.addProperty("JoinID", j == null ? null : j.id);
            return r;
        });
        server.on("OpencCourseDiscount", b -> {
            club.user(b);
            Course c = course(str(b, "courseID"));
            // Paid from the balance (AmountSourceType 2, "grade discount") at the course's discount.
            JsonObject r = Club.ok();
            r.addProperty("AmountSourceType", 2);
            r.addProperty("Value", c.discount);
            r.addProperty("CourseDiscount", c.discount);
            return r;
        });
        server.on("OpenCourseStartJoin", this::join);
        server.on("OpenCourseJoinCancel", this::cancel);
        server.on("OpenCourseJoinSelect", this::myJoins);
        server.on("OpenCourseStartJoinSelectOne", b -> {
            Club.Account a = club.user(b);
            String id = str(b, "joinID");
            Join j = id == null ? null : joins.get(id);
            if (j == null && id != null && starts.containsKey(id)) {
                j = joinOf(id, a.id);
            }
            if (j == null || !j.memberId.equals(a.id)) {
                throw Club.refuse("未找到该报名");
            }
            return Club.ok("CourseJoin", joinJson(j));
        });
    }

    // ---- for other modules

    /** The member's active course joins as AssociatorUsedTimeSlot entries (AssoTimeUsedType 2). */
    public List<JsonObject> usedSlots(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Join j : joins.values()) {
            Start s = starts.get(j.startId);
            if (j.memberId.equals(userId) && j.canceled == null && takesPlace(s)) {
                list.add(kv("AssoTimeUsedType", AppointmentModule.USED_COURSE, "StartTime", s.begin, "EndTime", s.end));
            }
        }
        return list;
    }

    /** The coach's classes that still hold their time (not cancelled, not failed), as CourseStart JSON. */
    public List<JsonObject> coachCourses(String coachId) {
        List<JsonObject> list = new ArrayList<>();
        for (Start s : starts.values()) {
            Course c = courses.get(s.courseId);
            if (c != null && c.coachId.equals(coachId) && takesPlace(s)) {
                list.add(startJson(s));
            }
        }
        return list;
    }

    // ---- courses (the coach's side)

    private JsonObject saveCourse(JsonObject body, boolean modify) {
        Club.Account coach = coach(body);
        JsonObject q = obj(body, "course");
        Course c;
        if (modify) {
            c = own(coach, str(q, "ID"));
            if (c.state != C_SAVED && c.state != 0) {
                throw Club.refuse("课程已提交，不能再修改");
            }
        } else {
            c = new Course();
            c.id = Club.newId();
            c.coachId = coach.id;
            c.created = Club.now();
        }
        String name = str(q, "Name");
        int lower = num(q, "LowerLimit", 0), upper = num(q, "UperLimit", 0);
        if (name == null || name.trim().isEmpty()) {
            throw Club.refuse("请输入课程名称");
        }
        if (lower < 1 || upper < lower) {
            throw Club.refuse("人数上限不能小于下限");
        }
        if (num(q, "DurationTime", 0) <= 0 || num(q, "Price", -1) < 0) {
            throw Club.refuse("请填写课程时长和价格");
        }
        for (String k : new String[]{"Name", "CourseIntroduce", "LowerLimit", "UperLimit", "DurationTime", "Price"}) {
            JsonElement v = get(q, k);
            if (v != null) {
                c.data.add(k, v);
            }
        }
        JsonElement entities = get(q, "Entities");
        if (entities != null && entities.isJsonArray()) {
            c.data.add("Entities", entities);
        } else if (!c.data.has("Entities")) {
            c.data.add("Entities", new JsonArray());
        }
        c.state = C_SAVED;
        courses.put(c.id, c);
        return Club.ok("Course", courseJson(c));
    }

    private JsonObject myCourses(JsonObject body) {
        Club.Account coach = club.user(body);
        String last = str(obj(body, "queryParameter"), "lastTime");
        List<Course> mine = new ArrayList<>();
        for (Course c : courses.values()) {
            if (c.coachId.equals(coach.id) && (last == null || last.isEmpty() || c.created.compareTo(last) < 0)) {
                mine.add(c);
            }
        }
        Collections.sort(mine, (x, y) -> y.created.compareTo(x.created));
        List<JsonObject> list = new ArrayList<>();
        for (Course c : mine.subList(0, Math.min(PAGE, mine.size()))) {
            list.add(courseJson(c));
        }
        return Club.ok("CourseList", list);
    }

    /** Submits a saved course; the stand-in club has no reviewer, so it is approved at once. */
    private JsonObject submit(JsonObject body) {
        Course c = own(coach(body), str(body, "courseID"));
        if (c.state != C_SAVED) {
            throw Club.refuse("课程已提交，不能再修改");
        }
        c.state = C_APPROVED;
        return Club.ok("Course", courseJson(c));
    }

    private JsonObject addStart(JsonObject body) {
        Club.Account coach = coach(body);
        JsonObject q = obj(body, "courseStart");
        JsonObject sent = obj(q, "Course");
        Course c = own(coach, str(sent, "ID") != null ? str(sent, "ID") : str(q, "ID"));
        if (c.state != C_APPROVED) {
            throw Club.refuse("课程审核通过后才能开课");
        }
        String begin = str(q, "BeginTime"), failure = str(q, "FailureTime");
        String room = str(obj(q, "CourseRoom"), "ID");
        Date b = time(begin), f = time(failure);
        if (b == null || !b.after(new Date())) {
            throw Club.refuse("开课时间必须在当前时间之后!");
        }
        if (f == null || f.after(b) || !f.after(new Date())) {
            throw Club.refuse("失效时间必须在开课时间之前!");
        }
        if (room == null || !hasRoom(room)) {
            throw Club.refuse("请选择教室");
        }
        Calendar e = Calendar.getInstance();
        e.setTime(b);
        e.add(Calendar.MINUTE, num(c.data, "DurationTime", 60));
        String end = Club.format(e.getTime(), "yyyy-MM-dd HH:mm:ss");
        for (Start s : starts.values()) {
            if (room.equals(s.roomId) && takesPlace(s) && overlaps(s, b, e.getTime())) {
                throw Club.refuse("该时段教室已被占用");
            }
        }
        String busy = club.module(AppointmentModule.class).coachBusy(coach.id, Club.format(b, "yyyy-MM-dd HH:mm:ss"), end);
        if (busy != null) {
            throw Club.refuse(busy);
        }
        Start s = start(c, room, Club.format(b, "yyyy-MM-dd HH:mm:ss"), Club.format(f, "yyyy-MM-dd HH:mm:ss"));
        club.module(AccountModule.class).touchModule(4);
        return Club.ok("CourseStart", startJson(s));
    }

    private JsonObject coachStarts(JsonObject body) {
        Club.Account coach = club.user(body);
        JsonObject q = obj(body, "queryParameter");
        List<Start> mine = new ArrayList<>();
        for (Start s : starts.values()) {
            Course c = courses.get(s.courseId);
            if (c != null && c.coachId.equals(coach.id) && matches(s, q)) {
                mine.add(s);
            }
        }
        return Club.ok("CourseStartList", startPage(mine, str(q, "LastTime")));
    }

    // ---- classes (the member's side)

    private JsonObject openStarts(JsonObject body) {
        List<Start> list = new ArrayList<>();
        for (Start s : starts.values()) {
            Course c = courses.get(s.courseId);
            if (c != null && !s.canceled) {
                list.add(s);
            }
        }
        return Club.ok("CourseStartList", startPage(list, str(obj(body, "queryParameter"), "LastTime")));
    }

    private JsonObject join(JsonObject body) {
        Club.Account m = club.user(body);
        JsonObject q = obj(body, "courseJoin");
        String startId = str(q, "CourseStartID") != null ? str(q, "CourseStartID") : str(obj(q, "CourseStart"), "ID");
        Start s = start(startId);
        Course c = courses.get(s.courseId);
        if (m.isCoach()) {
            throw Club.refuse("教练不能报名公开课");
        }
        if (state(s) != S_OPEN) {
            throw Club.refuse("该公开课已结束");
        }
        if (joinOf(s.id, m.id) != null) {
            throw Club.refuse("您已经参与了该公开课");
        }
        if (joined(s) >= num(c.data, "UperLimit", 0)) {
            throw Club.refuse("人员已满");
        }
        Date b = time(s.begin), e = time(s.end);
        for (JsonObject u : usedSlots(m.id)) {
            if (time(str(u, "StartTime")).before(e) && b.before(time(str(u, "EndTime")))) {
                throw Club.refuse("在该时间段您已经参与了公开课项目");
            }
        }
        Join j = new Join();
        j.id = Club.newId();
        j.startId = s.id;
        j.memberId = m.id;
        j.created = Club.now();
        j.discount = c.discount;
        j.amount = s.price * c.discount;
        // Paid with club coins: refused there when the balance is short.
        club.module(MoneyModule.class).charge(m.id, j.amount, MoneyModule.OPEN_COURSE, "公开课：" + str(c.data, "Name"));
        joins.put(j.id, j);
        JsonObject r = Club.ok("CourseJoin", joinJson(j));
        r.add("CourseStart", startJson(s));
        return r;
    }

    private JsonObject cancel(JsonObject body) {
        Club.Account m = club.user(body);
        Join j = joins.get(String.valueOf(str(body, "JoinID")));
        if (j == null || !j.memberId.equals(m.id) || j.canceled != null) {
            throw Club.refuse("未找到该报名");
        }
        Start s = starts.get(j.startId);
        if (state(s) != S_OPEN) {
            throw Club.refuse("众筹已结束，不能取消");
        }
        j.canceled = Club.now();
        club.module(MoneyModule.class).credit(m.id, j.amount, MoneyModule.OPEN_COURSE_REFUND,
                "取消公开课：" + str(courses.get(s.courseId).data, "Name"));
        return Club.ok("CourseStart", startJson(s));
    }

    private JsonObject myJoins(JsonObject body) {
        Club.Account m = club.user(body);
        JsonObject q = obj(body, "queryParameter");
        String last = str(q, "LastTime");
        List<Join> mine = new ArrayList<>();
        for (Join j : joins.values()) {
            Start s = starts.get(j.startId);
            if (j.memberId.equals(m.id) && j.canceled == null && s != null && matches(s, q)
                    && (last == null || last.isEmpty() || j.created.compareTo(last) < 0)) {
                mine.add(j);
            }
        }
        Collections.sort(mine, (x, y) -> y.created.compareTo(x.created));
        List<JsonObject> list = new ArrayList<>();
        for (Join j : mine.subList(0, Math.min(PAGE, mine.size()))) {
            list.add(joinJson(j));
        }
        return Club.ok("CourseJoinList", list);
    }

    // ---- state and JSON

    /** 2 while the crowdfunding runs (until the failure time), 3 after it, 4 cancelled. */
    public int state(Start s) {
        if (s.canceled) {
            return S_CANCELED;
        }
        Date f = time(s.failure != null ? s.failure : s.begin);
        return f != null && f.after(new Date()) ? S_OPEN : S_ENDED;
    }

    /** 1 once the joins reach the lower limit, 2 when it ended below it, else 0. */
    public int result(Start s) {
        Course c = courses.get(s.courseId);
        if (joined(s) >= num(c.data, "LowerLimit", 1)) {
            return R_SUCCESS;
        }
        return state(s) == S_OPEN ? R_NONE : R_FAILED;
    }

    public int joined(Start s) {
        int n = 0;
        for (Join j : joins.values()) {
            if (j.startId.equals(s.id) && j.canceled == null) {
                n++;
            }
        }
        return n;
    }

    /** Whether the class holds its time: not cancelled and not a failed crowdfunding. */
    private boolean takesPlace(Start s) {
        return s != null && !s.canceled && result(s) != R_FAILED;
    }

    /** The list filters of the join and coach lists: Result (0 any), and State 2 for the running ones (0 any). */
    private boolean matches(Start s, JsonObject q) {
        int st = num(q, "State", 0), res = num(q, "Result", 0);
        return (st == 0 || state(s) == st) && (res == 0 || result(s) == res);
    }

    private List<JsonObject> startPage(List<Start> list, String last) {
        Collections.sort(list, (x, y) -> y.begin.compareTo(x.begin));
        List<JsonObject> page = new ArrayList<>();
        for (Start s : list) {
            if ((last == null || last.isEmpty() || s.begin.compareTo(last) < 0) && page.size() < PAGE) {
                page.add(startJson(s));
            }
        }
        return page;
    }

    JsonObject courseJson(Course c) {
        JsonObject o = c.data.deepCopy();
        o.addProperty("ID", c.id);
        o.addProperty("State", c.state);
        o.addProperty("CreateTime", c.created);
        Club.Account coach = club.accounts.get(c.coachId);
        o.add("Coach", coach == null ? null : coach.profile);
        // The picture and video are the file records (types 9 and 10) the coach registered for the course.
        SocialModule files = club.module(SocialModule.class);
        List<JsonObject> pictures = files.files(c.id, 9), videos = files.files(c.id, 10);
        JsonArray images = new JsonArray();
        if (!pictures.isEmpty()) {
            JsonObject f = pictures.get(pictures.size() - 1);
            images.add(kv("ID", str(f, "ID"), "Path", str(f, "Path")));
        } else if (c.image != null) {
            images.add(kv("ID", c.id + "-image", "Path", c.image));
        }
        // The app reads the first image without checking for an empty list: null when there is none.
        o.add("CourseImageList", images.size() == 0 ? null : images);
        JsonObject v = videos.isEmpty() ? null : videos.get(videos.size() - 1);
        o.add("CourseVideo", v == null ? null
                : kv("ID", str(v, "ID"), "Path", str(v, "Path"), "DefaultImagePath", str(v, "DefaultImagePath")));
        return o;
    }

    JsonObject startJson(Start s) {
        Course c = courses.get(s.courseId);
        JsonObject room = null;
        for (JsonObject r : rooms) {
            if (str(r, "ID").equals(s.roomId)) {
                room = r;
            }
        }
        return kv("ID", s.id, "Course", courseJson(c), "CourseRoom", room, "BeginTime", s.begin, "EndTime", s.end,
                "FailureTime", s.failure, "CoursePrice", s.price, "State", state(s), "Result", result(s),
                "JoinerCount", joined(s), "CreateTime", s.created);
    }

    private JsonObject joinJson(Join j) {
        Start s = starts.get(j.startId);
        return kv("ID", j.id, "AssoID", j.memberId, "CourseStartID", j.startId, "CourseStart", startJson(s),
                "Course", courseJson(courses.get(s.courseId)), "Discount", j.discount, "FactAmount", j.amount,
                "CreateTime", j.created);
    }

    // ---- small helpers

    private Course seed(Club.Account coach, String name, String intro, int lower, int upper, int minutes, int price,
                        int state) {
        Course c = new Course();
        c.id = Club.newId();
        c.coachId = coach.id;
        c.created = Club.now();
        c.state = state;
        c.image = "course/" + c.id + ".png";
        JsonArray entities = new JsonArray();
        entities.add(kv("Type", 1, "Content", intro));
        c.data.addProperty("Name", name);
        c.data.addProperty("CourseIntroduce", intro);
        c.data.addProperty("LowerLimit", lower);
        c.data.addProperty("UperLimit", upper);
        c.data.addProperty("DurationTime", minutes);
        c.data.addProperty("Price", price);
        c.data.add("Entities", entities);
        courses.put(c.id, c);
        return c;
    }

    private Start start(Course c, String room, String begin, String failure) {
        Start s = new Start();
        s.id = Club.newId();
        s.courseId = c.id;
        s.roomId = room;
        s.begin = begin;
        Calendar e = Calendar.getInstance();
        e.setTime(time(begin));
        e.add(Calendar.MINUTE, num(c.data, "DurationTime", 60));
        s.end = Club.format(e.getTime(), "yyyy-MM-dd HH:mm:ss");
        s.failure = failure;
        s.price = num(c.data, "Price", 0);
        s.created = Club.now();
        starts.put(s.id, s);
        return s;
    }

    /** The given hour of the day that many days from today. */
    private static String day(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return Club.format(c.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    private Club.Account coach(JsonObject body) {
        Club.Account a = club.user(body);
        if (!a.isCoach() || (num(a.profile, "CoachType", 0) & 2) == 0) {
            throw Club.refuse("您不是公开课教练");
        }
        return a;
    }

    private Course course(String id) {
        Course c = id == null ? null : courses.get(id);
        if (c == null) {
            throw Club.refuse("未找到该课程");
        }
        return c;
    }

    private Course own(Club.Account coach, String id) {
        Course c = course(id);
        if (!c.coachId.equals(coach.id)) {
            throw Club.refuse("只能操作自己的课程");
        }
        return c;
    }

    private Start start(String id) {
        Start s = id == null ? null : starts.get(id);
        if (s == null || !courses.containsKey(s.courseId)) {
            throw Club.refuse("未找到该公开课");
        }
        return s;
    }

    private Join joinOf(String startId, String memberId) {
        for (Join j : joins.values()) {
            if (j.startId.equals(startId) && j.memberId.equals(memberId) && j.canceled == null) {
                return j;
            }
        }
        return null;
    }

    private boolean hasRoom(String id) {
        for (JsonObject r : rooms) {
            if (str(r, "ID").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean overlaps(Start s, Date b, Date e) {
        return time(s.begin).before(e) && b.before(time(s.end));
    }
}
