// Part of the club's server stand-in (see ClubServer): posts (say-news, image-text posts, articles
// and the club's welfare articles), comments, likes, shares, follows, system messages, chat groups,
// and the file records and storage token of the app's uploads. Every list is computed from that
// state and paged newest first by CreateTime (each record gets a time of its own, so a cursor never
// skips or repeats one).
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

import static clubserver.AccountModule.get;
import static clubserver.AccountModule.bool;
import static clubserver.AccountModule.num;
import static clubserver.AccountModule.obj;
import static clubserver.AccountModule.str;

public class SocialModule implements ClubServer.Module {
    /** Post categories as ResponseDynamic reads them. */
    public static final int SAY_NEWS = 1, ARTICLE = 2, IMAGE_TEXT = 3, WELFARE = 4;
    /** Article types (ResponseDynamic.Type): the feed's type 2 tab lists health-info articles. */
    public static final int COMMON = 1, HEALTH_INFO = 2;
    /** The club as author of welfare articles and sender of system messages. */
    public static final String CLUB_ID = "club", CLUB_NAME = "会所小助手";
    /** File types of AliYunPathsUtil that change a profile. */
    private static final int HEAD_PHOTO = 2, COACH_PHOTO = 3, COACH_VIDEO = 5, COACH_BACKGROUND = 7, ASSO_BACKGROUND = 19;
    /** The bucket and endpoint the token names (the app's OSS client reaches it through the JVM proxy). */
    public static final String BUCKET = "club-files", ENDPOINT = "http://img-cn-hangzhou.aliyuncs.com";
    /** The seeded chat groups' ids. */
    public static final String GROUP_1 = "100000000000001", GROUP_2 = "100000000000002";
    private static final String CLUB_HEAD = "seed/club-head.png";
    private static final int PAGE = 10;

    public static class Post {
        String id, creatorId, title, content, cover, address, created;
        int category, type = COMMON, shares;
        double lat, lng;
        boolean shareAddress;
        JsonElement size = JsonNull.INSTANCE;
        final JsonArray entities = new JsonArray();
        final List<String> images = new ArrayList<>();
        final List<String> captions = new ArrayList<>();
        final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    public static class Comment {
        String id, postId, creatorId, targetId, content, created;
    }

    public static class Follow {
        String creatorId, targetId, created;
    }

    public static class Message {
        String id, toId, subject, content, parentId, created, readTime;
        int category;
    }

    public static class Group {
        String groupId, name, describe, head, ownerId, created;
        int max = 200;
        /** Member id to join time. */
        public final Map<String, String> members = new ConcurrentHashMap<>();
    }

    public final Map<String, Post> posts = new ConcurrentHashMap<>();
    public final Map<String, Comment> comments = new ConcurrentHashMap<>();
    public final List<Follow> follows = new CopyOnWriteArrayList<>();
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    public final Map<String, Group> groups = new ConcurrentHashMap<>();
    /** File records by ID; each keeps its RelateId. */
    public final Map<String, JsonObject> files = new ConcurrentHashMap<>();
    private final Set<String> welcomed = ConcurrentHashMap.newKeySet();
    private final Club club;
    private String lastStamp = "";

    public SocialModule(Club club) {
        this.club = club;
        Club.Account c1 = club.byPhone("13800000001"), c2 = club.byPhone("13800000002");
        String start = Club.format(new Date(System.currentTimeMillis() - 3 * 86400000L), "yyyy-MM-dd HH:mm:ss");
        Post w = newPost(CLUB_ID, WELFARE, shift(start, 0));
        w.title = "会员福利：本月私教体验课免费预约";
        w.cover = "seed/welfare-cover.png";
        text(w, "本月新注册会员可免费预约一节私教体验课，名额有限，先到先得。");
        image(w, "seed/welfare-1.png", 64, 40);
        text(w, "在“预约”页选择教练和时段即可，如需帮助请联系前台。");
        w.content = "本月新注册会员可免费预约一节私教体验课，名额有限，先到先得。";
        if (c2 != null) {
            Post h = newPost(c2.id, ARTICLE, shift(start, 3600));
            h.type = HEALTH_INFO;
            h.title = "练前练后怎么吃";
            h.cover = "seed/health-cover.png";
            h.content = "训练前一到两小时吃些碳水，训练后补充蛋白质，全天注意补水。";
            text(h, h.content);
        }
        if (c1 != null) {
            Post s = newPost(c1.id, SAY_NEWS, shift(start, 7200));
            s.content = "今晚七点器械区有力量训练公开指导，欢迎来练！";
            s.images.add("seed/saynews-1.png");
            groups.put(GROUP_1, group(GROUP_1, "会所健身交流群", "训练心得、饮食和约练", c1.id, start));
        }
        if (c2 != null) {
            groups.put(GROUP_2, group(GROUP_2, "瑜伽爱好者", "瑜伽课程通知与交流", c2.id, start));
        }
    }

    @Override
    public void register(ClubServer server) {
        int i = 0;
        for (String key : new String[]{CLUB_HEAD, "seed/welfare-cover.png", "seed/welfare-1.png", "seed/health-cover.png",
                "seed/saynews-1.png", "seed/group-1.png", "seed/group-2.png"}) {
            server.putObject(key, AccountModule.png(8, 8, 0x40a0c0 + 0x202000 * i++, 0));
        }
        // Posts
        server.on("DynamicSelect", b -> {
            int type = num(b, "type", 0);
            return feed(b, p -> type == 0 || (p.category == ARTICLE && p.type == type));
        });
        server.on("DynamicSelectAttention", b -> {
            String me = club.user(b).id;
            return feed(b, p -> isFollowing(me, p.creatorId));
        });
        server.on("DynamicSelectAsso", b -> {
            String who = str(b, "associatorID");
            return feed(b, p -> p.creatorId.equals(who));
        });
        server.on("DynamicActivitySelect", b -> Club.ok("ArticleList", postPage(b, p -> p.category == WELFARE)));
        server.on("SayNewsAddNew", this::addSayNews);
        server.on("ImgTextAddNew", this::addImgText);
        server.on("Dynamic_ArticleAdd", this::addArticle);
        server.on("SayNewsSelectOne", b -> Club.ok("ResponseSayNews", postJson(post(str(b, "id")), viewer(b))));
        server.on("ImgTextSelectOne", b -> Club.ok("ResponseImgText", postJson(post(str(b, "dynamicID")), viewer(b))));
        server.on("Dynamic_ArticleSelect", b -> Club.ok("Article", postJson(post(str(b, "articleId")), viewer(b))));
        server.on("DynamicDelete", b -> {
            Club.Account a = club.user(b);
            Post p = post(str(b, "dynamicID"));
            if (!p.creatorId.equals(a.id)) {
                throw Club.refuse("只能删除自己的动态");
            }
            posts.remove(p.id);
            comments.values().removeIf(c -> c.postId.equals(p.id));
            return Club.ok();
        });
        // Comments, likes, shares
        server.on("CommentAddNew", this::addComment);
        server.on("CommentDelete", b -> {
            Club.Account a = club.user(b);
            Comment c = comments.get(String.valueOf(str(b, "commentID")));
            if (c == null) {
                throw Club.refuse("该评论已被删除");
            }
            Post p = posts.get(c.postId);
            if (!c.creatorId.equals(a.id) && (p == null || !p.creatorId.equals(a.id))) {
                throw Club.refuse("只能删除自己的评论");
            }
            comments.remove(c.id);
            JsonObject r = Club.ok();
            r.addProperty("CurCommentNum", commentsOf(c.postId).size());
            return r;
        });
        server.on("CommentSelectNewPage", b -> {
            Post p = post(str(b, "dynamicID"));
            JsonArray list = new JsonArray();
            for (Comment c : page(commentsOf(p.id), c -> c.created, str(b, "lastTime"))) {
                list.add(commentJson(c));
            }
            return Club.ok("ResponseCommentList", list);
        });
        server.on("ZanAddNew", b -> like(b, true));
        server.on("ZanCancel", b -> like(b, false));
        server.on("ShareAddNew", this::share);
        // Follows
        server.on("AttentionAddNew", b -> {
            Club.Account a = club.user(b);
            String target = str(b, "associatorID");
            if (!club.accounts.containsKey(String.valueOf(target))) {
                throw Club.refuse("未找到该用户");
            }
            if (a.id.equals(target)) {
                throw Club.refuse("不能关注自己");
            }
            if (isFollowing(a.id, target)) {
                throw Club.refuse("您已关注该用户");
            }
            Follow f = new Follow();
            f.creatorId = a.id;
            f.targetId = target;
            f.created = stamp();
            follows.add(f);
            return Club.ok();
        });
        server.on("AttentionCancel", b -> {
            Club.Account a = club.user(b);
            String target = str(b, "associatorID");
            if (!follows.removeIf(f -> f.creatorId.equals(a.id) && f.targetId.equals(target))) {
                throw Club.refuse("您还没有关注该用户");
            }
            return Club.ok();
        });
        server.on("AttentionSelectAsso", b -> attentions(b, true));
        server.on("AttentionSelectAssoFans", b -> attentions(b, false));
        // System messages and chat groups
        server.on("SelectSystemMsgCount", b -> {
            Club.Account a = club.user(b);
            List<Message> mine = messagesOf(a.id);
            int unread = 0;
            Message last = null;
            for (Message m : mine) {
                unread += m.readTime == null ? 1 : 0;
                last = last == null || m.created.compareTo(last.created) > 0 ? m : last;
            }
            JsonObject r = Club.ok("SystemMsg", last == null ? JsonNull.INSTANCE : msgJson(last));
            r.addProperty("SystemMsgCount", unread);
            r.addProperty("SystemUserName", CLUB_NAME);
            r.addProperty("SystemUserHeadPath", CLUB_HEAD);
            return r;
        });
        server.on("MessageSelectSystemMsg", b -> {
            Club.Account a = club.user(b);
            JsonArray list = new JsonArray();
            String now = Club.now();
            for (Message m : page(messagesOf(a.id), m -> m.created, str(obj(b, "param"), "LastTime"))) {
                if (m.readTime == null) {
                    m.readTime = now.compareTo(m.created) < 0 ? m.created : now;
                }
                list.add(msgJson(m));
            }
            return Club.ok("ResponseSystemMsgList", list);
        });
        server.on("ChatGroupSelect", b -> {
            Club.Account a = club.user(b);
            JsonArray list = new JsonArray();
            for (Group g : groups.values()) {
                list.add(groupJson(g, a.id));
            }
            return Club.ok("ChatGroups", list);
        });
        server.on("ChatGroupMemberAdd", b -> {
            Club.Account a = club.user(b);
            Group g = groups.get(String.valueOf(str(b, "chatGroupID")).replace("-", ""));
            if (g == null) {
                throw Club.refuse("该群不存在");
            }
            if (!g.members.containsKey(a.id)) {
                if (g.members.size() >= g.max) {
                    throw Club.refuse("该群人数已满");
                }
                g.members.put(a.id, stamp());
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : g.members.entrySet()) {
                Club.Account m = club.accounts.get(e.getKey());
                list.add(AccountModule.kv("ID", g.groupId + "-" + e.getKey(), "MemberID", e.getKey(),
                        "MemberName", m == null ? "" : str(m.profile, "Name"),
                        "MemberNickName", m == null ? "" : AccountModule.nickName(m), "CreateTime", e.getValue()));
            }
            return Club.ok("ChatGroupMembers", list);
        });
        // File records
        server.on("FileRecord_AssumeRoleToken", b -> {
            // No session check: at login the app asks with a fixed placeholder session
            // (GeneralMobileLoginResultRoot.getVisitSessionJsonString), so any caller gets the token.
            Date until = new Date(System.currentTimeMillis() + 3600000L);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return Club.ok("AliYunAssumeRoleToken", AccountModule.kv("AccessKeyId", "STS.club-stand-in",
                    "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "SecurityToken", UUID.randomUUID().toString().replace("-", ""), "BucketName", BUCKET,
                    "Url", ENDPOINT, "Expiration", iso.format(until),
                    "ExpirationString", Club.format(until, "yyyy-MM-dd HH:mm:ss")));
        });
        server.on("FileRecord_Add", b -> {
            Club.Account a = club.user(b);
            JsonObject q = obj(b, "addRequest");
            return Club.ok("FileRecord", saveFile(a, obj(q, "FileRecord"), str(q, "RelateId"), false));
        });
        server.on("FileRecord_Modify", b -> {
            Club.Account a = club.user(b);
            JsonObject q = obj(b, "modifyRequest").size() > 0 ? obj(b, "modifyRequest") : obj(b, "addRequest");
            JsonObject f = obj(q, "FileRecord").size() > 0 ? obj(q, "FileRecord") : obj(b, "fileRecord");
            return Club.ok("FileRecord", saveFile(a, f, str(q, "RelateId"), true));
        });
        server.on("FileRecord_FileList", b -> {
            club.user(b);
            String relate = str(b, "relateID");
            List<JsonObject> list = files(relate, num(b, "type", 0));
            JsonObject r = Club.ok("FileList", list);
            r.addProperty("DataTotal", list.size());
            r.addProperty("RelateId", relate);
            return r;
        });
        server.on("FileRecord_DeleteFiles", b -> {
            Club.Account a = club.user(b);
            JsonObject q = obj(b, "qpDeleteParam");
            String relate = str(q, "relateId");
            JsonElement ids = get(q, "FileIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject f = files.get(id.getAsString());
                    if (f != null && (relate == null || relate.equals(str(f, "RelateId")))
                            && (a.id.equals(str(f, "CreatorId")) || a.id.equals(str(f, "RelateId")))) {
                        files.remove(id.getAsString());
                    }
                }
            }
            syncProfile(relate);
            return Club.ok();
        });
    }

    // ---- for other modules

    /** The ids of the user's fans (those who follow them). */
    public List<String> fans(String userId) {
        List<String> l = new ArrayList<>();
        for (Follow f : follows) {
            if (f.targetId.equals(userId)) {
                l.add(f.creatorId);
            }
        }
        return l;
    }

    /** The ids of those the user follows. */
    public List<String> follows(String userId) {
        List<String> l = new ArrayList<>();
        for (Follow f : follows) {
            if (f.creatorId.equals(userId)) {
                l.add(f.targetId);
            }
        }
        return l;
    }

    public boolean isFollowing(String follower, String target) {
        for (Follow f : follows) {
            if (f.creatorId.equals(follower) && f.targetId.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /** Sends a system message (Category as SystemMsg reads it; parentId the related record) to a user. */
    public JsonObject sendSystemMsg(String toId, int category, String subject, String content, String parentId) {
        Message m = new Message();
        m.id = Club.newId();
        m.toId = toId;
        m.category = category;
        m.subject = subject;
        m.content = content;
        m.parentId = parentId;
        m.created = stamp();
        messages.add(m);
        return msgJson(m);
    }

    /** Posts a say-news for a user (e.g. a fitness record turned into a post); the post as the feed shows it. */
    public JsonObject addSayNews(String userId, String content, List<String> images) {
        Post p = newPost(userId, SAY_NEWS, stamp());
        p.content = content == null ? "" : content;
        if (images != null) {
            p.images.addAll(images);
        }
        touchPosts();
        return postJson(p, userId);
    }

    /** The file records of a relation (a user, a fitness record, a course) and type, oldest first; type 0 all. */
    public List<JsonObject> files(String relateId, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : files.values()) {
            if (String.valueOf(relateId).equals(str(f, "RelateId")) && (type == 0 || num(f, "Type", 0) == type)) {
                list.add(f);
            }
        }
        list.sort((x, y) -> str(x, "CreateTime").compareTo(str(y, "CreateTime")));
        return list;
    }

    // ---- posts

    private JsonObject feed(JsonObject body, Predicate<Post> which) {
        return Club.ok("ResponseDynamicList", postPage(body, which));
    }

    private JsonArray postPage(JsonObject body, Predicate<Post> which) {
        String viewer = viewer(body);
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (which.test(p)) {
                list.add(p);
            }
        }
        JsonArray out = new JsonArray();
        for (Post p : page(list, p -> p.created, str(body, "lastTime"))) {
            out.add(postJson(p, viewer));
        }
        return out;
    }

    private JsonObject addSayNews(JsonObject body) {
        Club.Account a = club.user(body);
        JsonObject q = obj(body, "requestSayNews");
        String content = str(q, "Content") == null ? "" : str(q, "Content").trim();
        List<String> images = new ArrayList<>();
        for (JsonObject f : images(q)) {
            images.add(str(f, "Path"));
        }
        if (content.isEmpty() && images.isEmpty()) {
            throw Club.refuse("说点什么吧");
        }
        Post p = newPost(a.id, SAY_NEWS, stamp());
        p.content = content;
        p.images.addAll(images);
        place(p, q);
        touchPosts();
        JsonObject r = Club.ok("ResponseSayNews", postJson(p, a.id));
        r.addProperty("NewID", p.id);
        return r;
    }

    private JsonObject addImgText(JsonObject body) {
        Club.Account a = club.user(body);
        JsonObject q = obj(body, "requestImgText");
        String title = str(q, "Title") == null ? "" : str(q, "Title").trim();
        List<JsonObject> images = images(q);
        if (title.isEmpty()) {
            throw Club.refuse("请输入标题");
        }
        if (images.isEmpty()) {
            throw Club.refuse("请至少添加一张图片");
        }
        Post p = newPost(a.id, IMAGE_TEXT, stamp());
        p.title = title;
        for (JsonObject f : images) {
            p.images.add(str(f, "Path"));
            p.captions.add(str(f, "Describe") == null ? "" : str(f, "Describe"));
        }
        p.content = p.captions.get(0);
        place(p, q);
        touchPosts();
        return Club.ok("ResponseImgText", postJson(p, a.id));
    }

    private JsonObject addArticle(JsonObject body) {
        Club.Account a = club.user(body);
        JsonObject q = obj(body, "article");
        String title = str(q, "Title") == null ? "" : str(q, "Title").trim();
        if (str(q, "Cover") == null || str(q, "Cover").isEmpty()) {
            throw Club.refuse("请添加封面");
        }
        if (title.isEmpty()) {
            throw Club.refuse("请输入标题");
        }
        Post p = new Post();
        JsonElement es = get(q, "Entities");
        if (es != null && es.isJsonArray()) {
            for (JsonElement e : es.getAsJsonArray()) {
                JsonObject en = e.getAsJsonObject();
                String content = str(en, "Content");
                if (num(en, "Type", 1) == 1 && content != null && !content.trim().isEmpty()) {
                    text(p, content);
                    p.content = p.content == null ? content : p.content;
                } else if (num(en, "Type", 1) != 1 && content != null && !content.isEmpty()) {
                    JsonObject img = AccountModule.kv("Type", 2, "Content", content);
                    img.add("Size", get(en, "Size") == null ? JsonNull.INSTANCE : get(en, "Size"));
                    p.entities.add(img);
                    p.images.add(content);
                }
            }
        }
        if (p.entities.size() == 0) {
            throw Club.refuse("请输入内容");
        }
        p.id = Club.newId();
        p.creatorId = a.id;
        p.category = ARTICLE;
        p.created = stamp();
        p.title = title;
        p.cover = str(q, "Cover");
        p.size = get(q, "Size") == null ? JsonNull.INSTANCE : get(q, "Size");
        posts.put(p.id, p);
        place(p, q);
        touchPosts();
        return Club.ok("Article", postJson(p, a.id));
    }

    private JsonObject addComment(JsonObject body) {
        Club.Account a = club.user(body);
        JsonObject q = obj(body, "requestComment");
        Post p = post(str(q, "DynamicID"));
        String content = str(q, "Content");
        if (content == null || content.trim().isEmpty()) {
            throw Club.refuse("评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = Club.newId();
        c.postId = p.id;
        c.creatorId = a.id;
        String target = str(q, "TargetID");
        c.targetId = target != null && club.accounts.containsKey(target) ? target : null;
        c.content = content;
        c.created = stamp();
        comments.put(c.id, c);
        notifyAuthor(p, a, content);
        JsonObject r = Club.ok("ResponseComment", commentJson(c));
        r.addProperty("CurCommentNum", commentsOf(p.id).size());
        return r;
    }

    private JsonObject like(JsonObject body, boolean like) {
        Club.Account a = club.user(body);
        Post p = post(str(body, "dynamicID"));
        if (like && !p.likes.add(a.id)) {
            throw Club.refuse("您已经赞过了");
        }
        if (!like && !p.likes.remove(a.id)) {
            throw Club.refuse("您还没有赞过");
        }
        if (like) {
            notifyAuthor(p, a, null);
        }
        JsonObject r = Club.ok();
        r.addProperty("CurZanNum", String.valueOf(p.likes.size()));
        r.addProperty("IsZan", like);
        return r;
    }

    private JsonObject share(JsonObject body) {
        Post p = post(str(body, "dynamicID"));
        synchronized (p) {
            p.shares++;
        }
        JsonObject r = Club.ok();
        Club.Account a = club.accounts.get(p.creatorId);
        String name = a == null ? CLUB_NAME : AccountModule.nickName(a);
        r.addProperty("Title", p.title == null || p.title.isEmpty() ? name + "的动态" : p.title);
        r.addProperty("Describe", p.content == null ? "" : p.content);
        List<String> imgs = images(p);
        r.addProperty("ImgPath", imgs.isEmpty() ? null : imgs.get(0));
        r.addProperty("Url", club.server.objectUrl("share/dynamic/" + p.id + ".html"));
        r.addProperty("CurShareNum", p.shares);
        return r;
    }

    private Post newPost(String creatorId, int category, String created) {
        Post p = new Post();
        p.id = Club.newId();
        p.creatorId = creatorId;
        p.category = category;
        p.created = created;
        posts.put(p.id, p);
        return p;
    }

    private Post post(String id) {
        Post p = id == null ? null : posts.get(id);
        if (p == null) {
            throw Club.refuse("该动态已被删除");
        }
        return p;
    }

    private static void text(Post p, String text) {
        p.entities.add(AccountModule.kv("Type", 1, "Content", text));
    }

    private static void image(Post p, String key, int w, int h) {
        JsonObject e = AccountModule.kv("Type", 2, "Content", key, "Size", AccountModule.kv("Width", w, "Height", h));
        p.entities.add(e);
        p.images.add(key);
    }

    private static void place(Post p, JsonObject q) {
        p.shareAddress = bool(q, "IsShareAddress") || (str(q, "Address") != null && !str(q, "Address").isEmpty());
        p.address = str(q, "Address");
        p.lat = Double.parseDouble(str(q, "Latitude") == null ? "0" : str(q, "Latitude"));
        p.lng = Double.parseDouble(str(q, "Longitude") == null ? "0" : str(q, "Longitude"));
    }

    /** The sent image records with a path (RequestFileRecord). */
    private static List<JsonObject> images(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = get(q, "Images");
        if (e != null && e.isJsonArray()) {
            for (JsonElement f : e.getAsJsonArray()) {
                if (f.isJsonObject() && str(f.getAsJsonObject(), "Path") != null) {
                    l.add(f.getAsJsonObject());
                }
            }
        }
        return l;
    }

    /** A post's pictures: an article's cover first, then its body pictures. */
    private static List<String> images(Post p) {
        List<String> l = new ArrayList<>();
        if (p.cover != null) {
            l.add(p.cover);
        }
        l.addAll(p.images);
        return l;
    }

    /** A post as ResponseDynamic, ResponseSayNews, ResponseImgText and Article read it, for the viewer. */
    private JsonObject postJson(Post p, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", p.id);
        o.addProperty("Category", p.category);
        o.addProperty("Type", p.type);
        o.addProperty("State", 1);
        // The feed shows a say-news' text as its title.
        o.addProperty("Title", p.category == SAY_NEWS ? p.content : p.title);
        o.addProperty("Content", p.content);
        o.addProperty("CreateTime", p.created);
        Club.Account a = club.accounts.get(p.creatorId);
        o.addProperty("CreatorID", p.creatorId);
        o.addProperty("CreatorName", a == null ? CLUB_NAME : AccountModule.nickName(a));
        o.addProperty("CreatorHeadPath", a == null ? CLUB_HEAD : AccountModule.headPath(a));
        o.addProperty("IsCoach", a != null && a.isCoach());
        o.add("ImagesPath", ClubServer.json(images(p)));
        o.addProperty("CommentNum", commentsOf(p.id).size());
        o.addProperty("ZanNum", p.likes.size());
        o.addProperty("ShareNum", p.shares);
        o.addProperty("Liked", viewer != null && p.likes.contains(viewer));
        o.addProperty("IsAttention", viewer != null && isFollowing(viewer, p.creatorId));
        o.addProperty("IsShareAddress", p.shareAddress);
        o.addProperty("Address", p.address);
        o.addProperty("Latitude", p.lat);
        o.addProperty("Longitude", p.lng);
        if (p.category == IMAGE_TEXT) {
            JsonArray kv = new JsonArray();
            for (int i = 0; i < p.images.size(); i++) {
                kv.add(AccountModule.kv("Key", p.images.get(i), "Value", p.captions.get(i)));
            }
            o.add("ImageTextList", kv);
        } else if (p.category == ARTICLE || p.category == WELFARE) {
            o.addProperty("Cover", p.cover);
            o.add("Size", p.size);
            o.add("Entities", p.entities);
        }
        return o;
    }

    private List<Comment> commentsOf(String postId) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.postId.equals(postId)) {
                l.add(c);
            }
        }
        return l;
    }

    private JsonObject commentJson(Comment c) {
        Club.Account a = club.accounts.get(c.creatorId), t = c.targetId == null ? null : club.accounts.get(c.targetId);
        return AccountModule.kv("ID", c.id, "DynamicID", c.postId, "Content", c.content, "CreateTime", c.created,
                "CreatorID", c.creatorId, "CreatorName", a == null ? "" : AccountModule.nickName(a),
                "CreatorHeadPath", a == null ? null : AccountModule.headPath(a),
                "TargetID", c.targetId == null ? "" : c.targetId, "TargetName", t == null ? "" : AccountModule.nickName(t));
    }

    // ---- follows

    /** One user's follows (ofCreator) or fans, each with the other person's name, as ResponseAttention reads them. */
    private JsonObject attentions(JsonObject body, boolean ofCreator) {
        String who = str(body, "associatorID"), viewer = viewer(body);
        List<Follow> list = new ArrayList<>();
        for (Follow f : follows) {
            if ((ofCreator ? f.creatorId : f.targetId).equals(who)) {
                list.add(f);
            }
        }
        JsonArray out = new JsonArray();
        for (Follow f : page(list, f -> f.created, str(body, "lastTime"))) {
            String other = ofCreator ? f.targetId : f.creatorId;
            Club.Account o = club.accounts.get(other);
            out.add(AccountModule.kv("CreateTime", f.created, "CreatorID", f.creatorId, "TargetID", f.targetId,
                    "NickName", o == null ? "" : AccountModule.nickName(o), "Signature", o == null ? "" : str(o.profile, "Signature"),
                    "HeadPath", o == null ? null : AccountModule.headPath(o),
                    "IsAttention", viewer != null && isFollowing(viewer, other)));
        }
        JsonObject r = Club.ok("ResponseAttentionList", out);
        r.addProperty("DataTotal", list.size());
        return r;
    }

    // ---- messages and groups

    /** The user's system messages; a user seen for the first time gets the welcome message. */
    private List<Message> messagesOf(String userId) {
        if (welcomed.add(userId)) {
            sendSystemMsg(userId, 0, "系统消息", "欢迎加入会所！在这里可以预约教练、参加课程、记录训练和分享动态。", null);
        }
        List<Message> l = new ArrayList<>();
        for (Message m : messages) {
            if (m.toId.equals(userId)) {
                l.add(m);
            }
        }
        return l;
    }

    /** Tells a post's author, as a system message linked to the post, of a like (comment null) or a comment by another user. */
    private void notifyAuthor(Post p, Club.Account from, String comment) {
        int category = p.category == SAY_NEWS ? 13 : p.category == IMAGE_TEXT ? 15 : p.category == ARTICLE ? 17 : 0;
        if (category > 0 && !from.id.equals(p.creatorId) && club.accounts.containsKey(p.creatorId)) {
            String name = AccountModule.nickName(from);
            sendSystemMsg(p.creatorId, category + (comment == null ? 0 : 1), comment == null ? "新的点赞" : "新的评论",
                    comment == null ? name + "赞了你的动态" : name + "评论了你的动态：" + comment, p.id);
        }
    }

    private JsonObject msgJson(Message m) {
        return AccountModule.kv("ID", m.id, "ParentID", m.parentId, "Category", m.category, "Subject", m.subject,
                "Content", m.content, "SenderID", CLUB_ID, "SenderName", CLUB_NAME, "SenderHeadPath", CLUB_HEAD,
                "FromID", CLUB_ID, "ToID", m.toId, "IsReaded", m.readTime != null, "ReadTime", m.readTime,
                "CreateTime", m.created);
    }

    private Group group(String id, String name, String describe, String ownerId, String created) {
        Group g = new Group();
        g.groupId = id;
        g.name = name;
        g.describe = describe;
        g.head = "seed/group-" + id.substring(id.length() - 1) + ".png";
        g.ownerId = ownerId;
        g.created = created;
        g.members.put(ownerId, created);
        return g;
    }

    private JsonObject groupJson(Group g, String viewer) {
        Club.Account owner = club.accounts.get(g.ownerId);
        return AccountModule.kv("ID", g.groupId, "GroupID", g.groupId, "GroupHead", g.head, "Name", g.name,
                "Describe", g.describe, "OwnerID", g.ownerId, "CreatorID", g.ownerId,
                "OwnerUsername", owner == null ? "" : AccountModule.chatId(owner),
                "OwnerName", owner == null ? "" : AccountModule.nickName(owner), "MemberCount", g.members.size(),
                "MaxUserNum", g.max, "CreateTime", g.created, "IsMember", g.members.containsKey(viewer),
                "IsBlockMessage", false);
    }

    // ---- file records

    /** Adds a file record (or, with the ID of a known one, replaces its file); the profile follows its pictures. */
    private JsonObject saveFile(Club.Account a, JsonObject sent, String relateId, boolean mustExist) {
        String path = str(sent, "Path");
        String id = str(sent, "ID");
        JsonObject f = id == null ? null : files.get(id);
        if (mustExist && f == null) {
            throw Club.refuse("文件记录不存在");
        }
        if (path == null || path.isEmpty()) {
            throw Club.refuse("文件路径不能为空");
        }
        String now = stamp();
        if (f == null) {
            f = new JsonObject();
            f.addProperty("ID", id == null || id.isEmpty() ? Club.newId() : id);
            f.addProperty("CreatorId", a.id);
            f.addProperty("CreateTime", now);
            f.addProperty("RelateId", relateId == null ? a.id : relateId);
        }
        for (String k : new String[]{"Type", "Path", "Name", "Describe", "DefaultImagePath", "Width", "Height"}) {
            if (get(sent, k) != null) {
                f.add(k, get(sent, k));
            }
        }
        f.addProperty("Size", num(sent, "Size", 0));
        f.addProperty("SuffixName", path.contains(".") ? path.substring(path.lastIndexOf('.')) : "");
        f.addProperty("UpdateTime", now);
        files.put(str(f, "ID"), f);
        syncProfile(str(f, "RelateId"));
        return f;
    }

    /** A user's head, background, coach photos and video are their newest file records of those types. */
    private void syncProfile(String userId) {
        Club.Account a = userId == null ? null : club.accounts.get(userId);
        if (a == null) {
            return;
        }
        List<JsonObject> mine = files(userId, 0);
        JsonArray photos = new JsonArray();
        JsonObject video = null;
        for (JsonObject f : mine) {
            int type = num(f, "Type", 0);
            if (type == HEAD_PHOTO) {
                a.profile.add("HeadPhoto", f);
            } else if (type == COACH_BACKGROUND || type == ASSO_BACKGROUND) {
                a.profile.add("BackgroundPhoto", f);
                a.profile.add("BackgroundImage", f);
            } else if (type == COACH_PHOTO) {
                photos.add(f);
            } else if (type == COACH_VIDEO) {
                video = f;
            }
        }
        if (a.isCoach()) {
            a.profile.add("CoachImageList", photos);
            a.profile.add("CoachVideo", video == null ? JsonNull.INSTANCE : video);
        }
    }

    // ---- helpers

    private String viewer(JsonObject body) {
        Club.Account a = club.userOrNull(body);
        return a == null ? null : a.id;
    }

    private void touchPosts() {
        club.module(AccountModule.class).touchModule(1);
    }

    /** Newest first, ten older than the cursor (the CreateTime of the last one shown). */
    static <T> List<T> page(List<T> items, Function<T, String> time, String lastTime) {
        items.sort((x, y) -> time.apply(y).compareTo(time.apply(x)));
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (out.size() < PAGE && (lastTime == null || lastTime.isEmpty() || time.apply(t).compareTo(lastTime) < 0)) {
                out.add(t);
            }
        }
        return out;
    }

    /** Now, or a second after the last time given out, so that no two records share a time. */
    synchronized String stamp() {
        String t = Club.now();
        if (t.compareTo(lastStamp) <= 0) {
            t = shift(lastStamp, 1);
        }
        lastStamp = t;
        return t;
    }

    static String shift(String time, int seconds) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return Club.format(new Date(d.getTime() + seconds * 1000L), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            throw new IllegalArgumentException(time);
        }
    }
}
