// Stand-in for the app's back end: the courses part's DemoApi routes (course list and search,
// subjects, classes and joining, catalogs, the play check with its purchase gate and sequential
// unlock, play codes, comments) and the media files that play codes resolve to (/media/<code>)
// and the items' handouts (/files/).
// Purchases come only from paid orders, and no route pays an order (see Store.createOrder).
package com.talrivel.newdemo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talrivel.newdemo.stubserver.Store.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CourseRoutes implements DemoServer.Part {

    static final int PAGE_SIZE = 10;

    /** A seed "materials" entry: what a catalog item plays. */
    public static final class Material {
        public int id;
        public String name;
        public String typeKey;
        public String playUrl;
        public int videoDuration;
        public String articleContext;
        public String roomId;
        public String studentCode;
        public int livePlayState;
        public int replay;
        public String backCode;
        public int teacherId;
        public boolean teacherQuestion;
        /** The item's handout (PDF): in the seed a file beside seed.json, served under /files/. */
        public String handoutUrl;
    }

    /** A catalog entry (chapter or lesson); an entry without material but with questionIds is an exam. */
    public static final class Catalog {
        public int id;
        public String catalogName;
        public int materialId;
        public String questionIds;
        public boolean audition;
        public List<Catalog> subCatalogList = new ArrayList<>();
    }

    public static final class Course {
        public int id;
        public String courseName;
        public String courseTypeKey;
        public int courseCategory;
        public String subjectIds;
        public String year;
        public double realPrice;
        public String teacherName;
        public String summary;
        public int validDay;
        /** Lessons unlock one after another: an item plays once the previous one is finished. */
        public boolean sequential;
        public boolean clockSwitch;
        public int buyCount;
        public Map<String, Object> image;
        public List<Catalog> catalogList = new ArrayList<>();
    }

    public static final class ClassRoom {
        public int id;
        public String name;
        public int courseId;
        public Map<String, Object> image;
        public List<Integer> members = new ArrayList<>();
    }

    public static final class Comment {
        public int id;
        public int courseId;
        public int catalogId;
        public String userName;
        public String content;
        public String createTime;
    }

    public static final class Coupon {
        public int id;
        public int courseId;
        public String couponName;
        public double price;
        public List<Integer> takenBy = new ArrayList<>();
    }

    /** The part's state in the store. */
    public static final class Data {
        public List<Object> subjects;
        public List<Material> materials;
        public List<Course> courses;
        public List<ClassRoom> classes;
        public List<Comment> comments;
        public List<Coupon> coupons;
        /** Play signs handed out by checkPlay: sign -> {userId, courseId, buyCourseId, catalogId}. */
        final Map<String, int[]> signs = new HashMap<>();

        public Course course(int id) {
            for (Course c : courses) if (c.id == id) return c;
            return null;
        }

        public Material material(int id) {
            for (Material m : materials) if (m.id == id) return m;
            return null;
        }
    }

    public static Data data(Store store) {
        return store.part("courses", e -> {
            Data d = new Data();
            d.subjects = list(store.seed("subjects"), new TypeToken<List<Object>>() { });
            d.materials = list(store.seed("materials"), new TypeToken<List<Material>>() { });
            d.courses = list(e, new TypeToken<List<Course>>() { });
            d.classes = list(store.seed("classes"), new TypeToken<List<ClassRoom>>() { });
            d.comments = list(store.seed("courseComments"), new TypeToken<List<Comment>>() { });
            d.coupons = list(store.seed("courseCoupons"), new TypeToken<List<Coupon>>() { });
            return d;
        });
    }

    private static <T> List<T> list(JsonElement e, TypeToken<List<T>> type) {
        List<T> l = e == null ? null : DemoServer.GSON.fromJson(e, type.getType());
        return l == null ? new ArrayList<>() : l;
    }

    /** The catalog entries in play order (chapters, each followed by its lessons). */
    static List<Catalog> flat(Course course) {
        List<Catalog> all = new ArrayList<>();
        for (Catalog c : course.catalogList) {
            all.add(c);
            all.addAll(c.subCatalogList);
        }
        return all;
    }

    static Catalog catalog(Course course, int id) {
        for (Catalog c : flat(course)) if (c.id == id) return c;
        return null;
    }

    /** Bought: a free course, or a paid order of the user for it ("<courseId>-COURSE-..."). */
    public static boolean bought(Store store, int userId, Course course) {
        if (course.realPrice <= 0) return true;
        for (String no : store.orderNumbers()) {
            Store.Order o = store.order(no);
            if (o.paid && o.userId == userId && o.shopData != null && o.shopData.startsWith(course.id + "-COURSE-")) return true;
        }
        return false;
    }

    @Override
    public void register(DemoServer s) {
        s.route("getCourseListData", this::getCourseListData, "courseCategory");
        s.route("getVocationData", r -> Reply.ok("查询成功").entity(data(r.store()).subjects));
        s.route("getClassAllList", this::getClassAllList);
        s.route("addClass", this::addClass);
        s.route("getCourseDirectory", this::getCourseDirectory);
        s.route("checkPlay", this::checkPlay);
        s.route("getVideoPlayCode", this::getVideoPlayCode);
        s.route("getCourseComment", this::getCourseComment);
        s.route("getTeacherList", r -> Reply.ok("查询成功").entity(r.store().seed("teachers")));
        s.route("getCourseCouponList", this::getCourseCouponList);
        s.route("takeCourseCoupon", this::takeCourseCoupon);
        // course detail
        s.route("getCourseDetail", this::getCourseDetail);
        s.route("addCourseComment", this::addCourseComment);
        s.route("putQuestion", this::putQuestion);
        // news list (InformationListActivity); each item's page is served under /information/<id>
        s.route("getInformationList", this::getInformationList);
        for (JsonElement item : s.store().seed("information").getAsJsonArray()) {
            String html = item.getAsJsonObject().get("content").getAsString();
            s.path("/information/" + item.getAsJsonObject().get("id").getAsInt(), r -> html);
        }
        for (Material m : data(s.store()).materials) {
            // the media file a play code resolves to (koo96 stand-in: <server>media/<code>)
            s.path("/media/" + m.playUrl, r -> "media " + m.typeKey + " " + m.name);
            if (m.handoutUrl != null) m.handoutUrl = s.fileUrl(seedFile(s.store(), m.handoutUrl));
        }
    }

    /** Stores a file of the seed for /files/; returns its stored name. */
    private static String seedFile(Store store, String name) {
        try (InputStream in = Store.openSeed(name)) {
            return store.saveFile(name, DemoServer.readAll(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private Object getCourseListData(Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        String name = r.field("courseName");
        int category = r.intField("courseCategory", 0);
        for (Course c : data(r.store()).courses) {
            if (r.has("courseName") && !c.courseName.contains(name)) continue;
            if (category != 0 && c.courseCategory != category) continue;
            if (r.has("courseTypeKey") && !c.courseTypeKey.equals(r.field("courseTypeKey"))) continue;
            if (r.has("year") && !r.field("year").equals(c.year)) continue;
            if (r.has("subjectIds") && !("," + c.subjectIds + ",").contains("," + r.field("subjectIds") + ",")) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", c.id);
            item.put("courseName", c.courseName);
            item.put("courseTypeKey", c.courseTypeKey);
            item.put("imageMap", c.image);
            item.put("realPrice", c.realPrice);
            item.put("buyCount", c.buyCount);
            found.add(item);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", page(found, r.intField("currentPage", 1)));
        return Reply.ok("查询成功").entity(entity);
    }

    private Object getClassAllList(Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        String name = r.has("className") ? r.field("className") : "";
        Data d = data(r.store());
        for (ClassRoom c : d.classes) {
            Course course = d.course(c.courseId);
            if (!c.name.contains(name) && (course == null || !course.courseName.contains(name))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", c.id);
            item.put("name", c.name);
            item.put("imageMap", c.image);
            item.put("memberNum", c.members.size());
            found.add(item);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", page(found, r.intField("currentPage", 1)));
        return Reply.ok("查询成功").entity(entity);
    }

    private Object addClass(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        for (ClassRoom c : data(r.store()).classes) {
            if (c.id != r.intField("classId", -1)) continue;
            if (c.members.contains(user.id)) return Reply.fail("您已经加入该班级");
            c.members.add(user.id);
            return Reply.ok("加入班级成功");
        }
        return Reply.fail("班级不存在");
    }

    private Object getCourseDirectory(Request r) {
        Course c = data(r.store()).course(r.intField("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        List<Object> catalogs = new ArrayList<>();
        for (Catalog cat : c.catalogList) catalogs.add(catalogEntity(r.store(), cat));
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", c.id);
        course.put("courseName", c.courseName);
        course.put("catalogList", catalogs);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("course", course);
        List<Object> entity = new ArrayList<>();
        entity.add(bean);
        return Reply.ok("查询成功").entity(entity);
    }

    private Map<String, Object> catalogEntity(Store store, Catalog cat) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", cat.id);
        e.put("catalogName", cat.catalogName);
        e.put("materialId", cat.materialId);
        e.put("questionIds", cat.questionIds);
        e.put("audition", cat.audition);
        Material m = data(store).material(cat.materialId);
        if (m != null) {
            e.put("materialTypeKey", m.typeKey);
            e.put("material", m);
        } else {
            // an entry without material (a chapter or an exam) still carries an empty one, which the
            // app reads for its teacher and question flags
            e.put("material", new Material());
        }
        // an entry without sub-items carries no list: the app reads only a missing one as "none"
        List<Object> subs = new ArrayList<>();
        for (Catalog sub : cat.subCatalogList) subs.add(catalogEntity(store, sub));
        if (!subs.isEmpty()) e.put("subCatalogList", subs);
        e.values().removeIf(v -> v == null);
        return e;
    }

    /** A finished study record of the user for the catalog item. */
    static boolean finished(Store store, int userId, int catalogId) {
        for (Map<String, String> rec : store.records("playRecord")) {
            if (String.valueOf(userId).equals(rec.get("userId")) && String.valueOf(catalogId).equals(rec.get("catalogId"))
                    && "YES".equals(rec.get("finish"))) return true;
        }
        return false;
    }

    /**
     * needBuy: 0 may watch, 1 must buy (neither bought nor an audition item). play: false when the
     * course unlocks in order and the previous item is not finished yet.
     */
    private Object checkPlay(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        Data d = data(r.store());
        Course c = d.course(r.intField("courseId", -1));
        Catalog cat = c == null ? null : catalog(c, r.intField("catalogId", -1));
        if (cat == null) return Reply.fail("没有有效的课程");
        boolean bought = bought(r.store(), user.id, c);
        int prev = r.intField("prevCatalogId", 0);
        boolean play = !c.sequential || prev <= 0 || finished(r.store(), user.id, prev);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("play", play);
        e.put("audition", cat.audition);
        e.put("needBuy", bought || cat.audition ? 0 : 1);
        if (bought || cat.audition) {
            String sign = UUID.randomUUID().toString().replace("-", "");
            d.signs.put(sign, new int[]{user.id, c.id, r.intField("buyCourseId", c.id), cat.id});
            e.put("sign", sign);
        }
        return Reply.ok("查询成功").entity(e);
    }

    private Object getVideoPlayCode(Request r) {
        Data d = data(r.store());
        int[] s = d.signs.get(r.field("playSign"));
        if (s == null) return Reply.fail("播放签名无效");
        Course c = d.course(s[1]);
        Catalog cat = catalog(c, s[3]);
        Material m = d.material(cat.materialId);
        if (m == null) return Reply.fail("没有有效的课程");
        int recorded = 0;
        for (Map<String, String> rec : r.store().records("playRecord")) {
            if (String.valueOf(s[0]).equals(rec.get("userId")) && String.valueOf(cat.id).equals(rec.get("catalogId"))) {
                try {
                    recorded = Math.max(recorded, Integer.parseInt(rec.get("duration")));
                } catch (NumberFormatException ignored) {
                    // a record without a number adds nothing
                }
            }
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", cat.id);
        e.put("courseId", c.id);
        e.put("catalogName", cat.catalogName);
        e.put("materialTypeKey", m.typeKey);
        e.put("typeKey", m.typeKey);
        e.put("videoDuration", m.videoDuration);
        e.put("sign", r.field("playSign"));
        e.put("play", true);
        e.put("livePlayState", m.livePlayState);
        e.put("replay", m.replay);
        e.put("backCode", m.backCode);
        e.put("articleContext", m.articleContext);
        e.put("studyNum", c.buyCount);
        e.put("material", m);
        if (recorded > 0) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("duration", recorded);
            e.put("coursePlayRecord", record);
        }
        return Reply.ok("查询成功").with("clockSwitch", c.clockSwitch).with("courseName", c.courseName)
                .with("liveAccount", "LIVE".equals(m.typeKey) ? "viewer-" + s[0] : null).entity(e);
    }

    private Object getCourseComment(Request r) {
        List<Comment> found = new ArrayList<>();
        int course = r.intField("courseId", -1);
        int catalog = r.intField("catalogId", 0);
        for (Comment cm : data(r.store()).comments) {
            if (cm.courseId == course && (catalog == 0 || cm.catalogId == catalog)) found.add(cm);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", page(found, r.intField("currentPage", 1)));
        entity.put("size", found.size());
        return Reply.ok("查询成功").entity(entity);
    }

    private Object getCourseCouponList(Request r) {
        User user = r.user();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Coupon c : data(r.store()).coupons) {
            if (c.courseId != r.intField("courseId", -1)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", c.id);
            item.put("couponName", c.couponName);
            item.put("price", c.price);
            item.put("taken", user != null && c.takenBy.contains(user.id));
            found.add(item);
        }
        return Reply.ok("查询成功").entity(found);
    }

    private Object takeCourseCoupon(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        for (Coupon c : data(r.store()).coupons) {
            if (c.id != r.intField("couponId", -1)) continue;
            if (c.takenBy.contains(user.id)) return Reply.fail("您已领取过该优惠券");
            c.takenBy.add(user.id);
            return Reply.ok("领取成功");
        }
        return Reply.fail("优惠券不存在");
    }

    /** The detail tab: description, teacher, counts, and whether the user has bought the course. */
    private Object getCourseDetail(Request r) {
        Data d = data(r.store());
        Course c = d.course(r.intField("courseId", -1));
        if (c == null) return Reply.fail("没有有效的课程");
        User user = r.user();
        boolean bought = user != null && bought(r.store(), user.id, c);
        boolean audition = false;
        String updateTo = null;
        int teacherId = 0;
        for (Catalog cat : flat(c)) {
            audition |= cat.audition;
            Material m = d.material(cat.materialId);
            if (m != null) {
                updateTo = cat.catalogName;
                if (teacherId == 0) teacherId = m.teacherId;
            }
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", c.id);
        e.put("courseName", c.courseName);
        e.put("teacherName", c.teacherName);
        e.put("validDay", c.validDay);
        e.put("updateTo", updateTo);
        e.put("studyNum", c.buyCount);
        e.put("summary", c.summary);
        e.put("courseService", "有效期内不限次数观看");
        e.put("realPrice", c.realPrice);
        e.put("buy", bought);
        e.put("teacherId", teacherId);
        e.put("audition", audition);
        e.put("status", 1);
        e.put("progressSwitch", c.sequential);
        return Reply.ok("查询成功").with("shareUrl", r.server().url() + "h5/course/" + c.id)
                .with("consultationUrl", r.server().url() + "h5/advisory").entity(e);
    }

    /** Course feedback: only a user who bought the course may leave one; it joins the comments. */
    private Object addCourseComment(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        Data d = data(r.store());
        Course c = d.course(r.intField("courseId", -1));
        if (c == null) return Reply.fail("没有有效的课程");
        if (!bought(r.store(), user.id, c)) return Reply.fail("请购买后再评价!");
        String content = r.field("content");
        if (content == null || content.trim().isEmpty()) return Reply.fail("请输入评价内容");
        Comment cm = new Comment();
        cm.id = d.comments.size() + 1;
        cm.courseId = c.id;
        cm.catalogId = r.intField("catalogId", 0);
        cm.userName = user.nickname != null ? user.nickname : user.account;
        cm.content = content;
        cm.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        d.comments.add(0, cm);
        return Reply.ok("评价成功");
    }

    /** A question to the item's teacher, kept as a "question" record. */
    private Object putQuestion(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        String content = r.field("content");
        if (content == null || content.trim().isEmpty()) return Reply.fail("请输入问题内容");
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("userId", String.valueOf(user.id));
        rec.put("teacherId", r.field("teacherId"));
        rec.put("courseId", r.field("courseId"));
        rec.put("packageId", r.field("packageId"));
        rec.put("catalogId", r.field("catalogId"));
        rec.put("content", content);
        r.store().records("question").add(rec);
        return Reply.ok("提问成功");
    }

    private Object getInformationList(Request r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : r.store().seed("information").getAsJsonArray()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", e.getAsJsonObject().get("id").getAsInt());
            item.put("title", e.getAsJsonObject().get("title").getAsString());
            item.put("createTime", e.getAsJsonObject().get("createTime").getAsString());
            item.put("url", r.server().url() + "information/" + item.get("id"));
            all.add(item);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", page(all, r.intField("currentPage", 1)));
        return Reply.ok("查询成功").entity(entity);
    }
}
