// Stand-in for the app's back end: the live part's DemoApi routes (kinds and pages of live classes,
// a live course's detail and catalog with each lesson's live state and replay, the play code of a
// live lesson behind the sign-up gate, free sign-up orders, the live course list and a user's
// live lessons of one day) and the H5 page at every address under /h5/ (the addresses the app
// opens, e.g. /h5/address) with a link for each call of the app's JS bridge (window.android).
package com.talrivel.newdemo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LiveRoutes implements DemoServer.Part {

    static final int PAGE_SIZE = 10;

    /** Sign-ups ("userId-courseId") made by free orders; paid courses stay unbought here. */
    static final class Live {
        final JsonObject kinds;
        final JsonArray courses;
        final Set<String> signedUp = new HashSet<>();

        Live(JsonObject kinds, JsonArray courses) {
            this.kinds = kinds;
            this.courses = courses;
        }
    }

    @Override
    public void register(DemoServer s) {
        s.route("getClassRoomKindList", r -> Reply.ok("查询成功").entity(live(r).kinds));
        s.route("getClassRoomLiveList", this::getClassRoomLiveList);
        s.route("getLiveDetailData", this::getLiveDetailData);
        s.route("getLiveCourseCatalog", this::getLiveCourseCatalog);
        s.route("getLivePlayCode", this::getLivePlayCode);
        s.route("createFreeCourseOrder", this::createFreeOrder);
        s.route("getLiveCourseList", this::getLiveCourseList);
        s.route("getHistoryLiveList", this::getHistoryLiveList);
        s.path("/h5/", r -> H5_PAGE);
    }

    static Live live(Request r) {
        return r.store().part("liveCourses", e -> new Live(r.store().seed("liveKinds").getAsJsonObject(), e.getAsJsonArray()));
    }

    static JsonObject course(Request r, int id) {
        for (JsonElement e : live(r).courses) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean bought(Request r, JsonObject course) {
        return r.user() != null && live(r).signedUp.contains(r.user().id + "-" + course.get("id").getAsInt());
    }

    /** Every lesson of the course: chapters without children and the children of the others. */
    static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : course.getAsJsonArray("catalog")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("children")) {
                for (JsonElement c : item.getAsJsonArray("children")) out.add(c.getAsJsonObject());
            } else {
                out.add(item);
            }
        }
        return out;
    }

    static JsonObject lesson(JsonObject course, int id) {
        for (JsonObject l : lessons(course)) if (l.get("id").getAsInt() == id) return l;
        return null;
    }

    private static Map<String, Object> imageMap(Request r, JsonObject course) {
        Map<String, Object> sizes = new LinkedHashMap<>();
        sizes.put("large", r.server().url() + "files/live-" + course.get("id").getAsInt() + ".png");
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("mobileUrlMap", sizes);
        return map;
    }

    private Object getClassRoomLiveList(Request r) {
        String subjectId = r.field("subjectId");
        int orderType = r.intField("orderType", 0);
        int page = Math.max(1, r.intField("currentPage", 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : live(r).courses) {
            JsonObject c = e.getAsJsonObject();
            if (subjectId == null || subjectId.isEmpty() || subjectId.equals(c.get("subjectId").getAsString())) found.add(c);
        }
        if (orderType == 1) {
            found.sort(Comparator.comparing((JsonObject c) -> c.get("createTime").getAsString()).reversed());
        } else if (orderType == 2) {
            found.sort(Comparator.comparingInt((JsonObject c) -> c.get("initBuyNum").getAsInt() + c.get("buyCount").getAsInt()).reversed());
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject c = found.get(i);
            JsonObject lesson = lesson(c, c.get("currentLesson").getAsInt());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", c.get("id").getAsInt());
            row.put("courseName", c.get("courseName").getAsString());
            row.put("teacherName", c.get("teacherName").getAsString());
            row.put("realPrice", c.get("realPrice").getAsDouble());
            row.put("lessonStartTime", lesson.get("lessonStartTime").getAsString());
            row.put("lessonEndTime", lesson.get("lessonEndTime").getAsString());
            row.put("livePlayState", lesson.get("livePlayState").getAsInt());
            row.put("imageMap", imageMap(r, c));
            rows.add(row);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", rows);
        entity.put("hasNextPage", page * PAGE_SIZE < found.size());
        return Reply.ok("查询成功").entity(entity);
    }

    /** A list row: the course with one of its lessons (time and live state). */
    private static Map<String, Object> row(Request r, JsonObject c, JsonObject lesson, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", c.get("id").getAsInt());
        row.put("courseName", name);
        row.put("teacherName", c.get("teacherName").getAsString());
        row.put("realPrice", c.get("realPrice").getAsDouble());
        row.put("lessonStartTime", lesson.get("lessonStartTime").getAsString());
        row.put("lessonEndTime", lesson.get("lessonEndTime").getAsString());
        row.put("livePlayState", lesson.get("livePlayState").getAsInt());
        row.put("imageMap", imageMap(r, c));
        return row;
    }

    /** All live courses, newest first, a page at a time, each with its current lesson. */
    private Object getLiveCourseList(Request r) {
        int page = Math.max(1, r.intField("currentPage", 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : live(r).courses) found.add(e.getAsJsonObject());
        found.sort(Comparator.comparing((JsonObject c) -> c.get("createTime").getAsString()).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject c = found.get(i);
            rows.add(row(r, c, lesson(c, c.get("currentLesson").getAsInt()), c.get("courseName").getAsString()));
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", rows);
        entity.put("hasNextPage", page * PAGE_SIZE < found.size());
        return Reply.ok("查询成功").entity(entity);
    }

    /** The lessons of the user's signed-up live courses that start on liveDate (yyyy-MM-dd). */
    private Object getHistoryLiveList(Request r) {
        if (r.user() == null) return Reply.fail(AccountRoutes.NO_USER);
        String date = String.valueOf(r.field("liveDate"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : live(r).courses) {
            JsonObject c = e.getAsJsonObject();
            if (!bought(r, c)) continue;
            for (JsonObject l : lessons(c)) {
                if (l.get("lessonStartTime").getAsString().startsWith(date + " ")) {
                    rows.add(row(r, c, l, c.get("courseName").getAsString() + " " + l.get("catalogName").getAsString()));
                }
            }
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", rows);
        entity.put("hasNextPage", false);
        return Reply.ok("查询成功").entity(entity);
    }

    private Object getLiveDetailData(Request r) {
        JsonObject c = course(r, r.intField("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        Map<String, Object> e = new LinkedHashMap<>();
        for (String key : new String[]{"courseName", "summary", "details", "courseService"}) e.put(key, c.get(key).getAsString());
        for (String key : new String[]{"id", "status", "progressSwitch", "initBuyNum", "validDay"}) e.put(key, c.get(key).getAsInt());
        e.put("realPrice", c.get("realPrice").getAsDouble());
        e.put("imageMap", imageMap(r, c));
        Map<String, Object> buy = new LinkedHashMap<>();
        buy.put("isBuy", bought(r, c));
        e.put("courseBuyStatus", buy);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("buyCount", c.get("buyCount").getAsInt() + (int) live(r).signedUp.stream().filter(k -> k.endsWith("-" + c.get("id").getAsInt())).count());
        e.put("courseProfile", profile);
        Map<String, Object> teacher = new LinkedHashMap<>();
        teacher.put("id", 1);
        teacher.put("teacherName", c.get("teacherName").getAsString());
        teacher.put("imageMap", imageMap(r, c));
        List<Object> teachers = new ArrayList<>();
        teachers.add(teacher);
        e.put("teacherList", teachers);
        JsonObject lesson = lesson(c, c.get("currentLesson").getAsInt());
        JsonObject current = lesson.deepCopy();
        current.remove("material");
        e.put("liveCourseCatalog", current);
        List<Object> activities = new ArrayList<>();
        return Reply.ok("查询成功").entity(e)
                .with("consultationUrl", r.server().url() + c.get("consultationUrl").getAsString())
                .with("shareUrl", r.server().url() + "h5/?courseId=" + c.get("id").getAsInt())
                .with("courseInfoActivity", activities);
    }

    private Object getLiveCourseCatalog(Request r) {
        JsonObject c = course(r, r.intField("courseId", -1));
        if (c == null) return Reply.fail("课程不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("catalog")) {
            JsonObject chapter = e.getAsJsonObject().deepCopy();
            if (chapter.has("children")) chapter.add("childCourseCatalogList", chapter.remove("children"));
            out.add(chapter);
        }
        return Reply.ok("查询成功").entity(out);
    }

    /** The lesson's play data; only a signed-up user gets it. */
    private Object getLivePlayCode(Request r) {
        if (r.user() == null) return Reply.fail(AccountRoutes.NO_USER);
        JsonObject c = course(r, r.intField("buyCourseId", r.intField("courseId", -1)));
        if (c == null) return Reply.fail("课程不存在");
        if (!bought(r, c)) return Reply.fail("您还未购买该课程,请先报名购买");
        JsonObject lesson = lesson(c, r.intField("catalogId", -1));
        if (lesson == null || !lesson.has("material")) return Reply.fail("该章节没有直播");
        JsonObject material = lesson.getAsJsonObject("material");
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", lesson.get("id").getAsInt());
        e.put("courseId", c.get("id").getAsInt());
        e.put("catalogName", lesson.get("catalogName").getAsString());
        e.put("livePlayState", lesson.get("livePlayState").getAsInt());
        e.put("replay", lesson.get("replay").getAsInt());
        e.put("materialTypeKey", "LIVE");
        e.put("backCode", material.get("playUrl").getAsString());
        e.put("material", material);
        return Reply.ok("查询成功").entity(e)
                .with("liveAccount", material.get("liveAccount").getAsString())
                .with("courseName", c.get("courseName").getAsString())
                .with("clockSwitch", true)
                .with("player", r.server().url() + "h5/replay?code=" + material.get("playUrl").getAsString());
    }

    /** shopData "<courseId>-COURSE-<n>": a free course is signed up at once; a priced one needs payment. */
    private Object createFreeOrder(Request r) {
        if (r.user() == null) return Reply.fail(AccountRoutes.NO_USER);
        String[] shop = String.valueOf(r.field("shopData")).split("-");
        JsonObject c = course(r, shop.length == 3 ? parse(shop[0]) : -1);
        if (c == null || !"COURSE".equals(shop[1])) return Reply.fail("商品不存在");
        if (!"FREE".equals(r.field("payType")) || c.get("realPrice").getAsDouble() != 0) return Reply.fail("该课程需要支付");
        Store.Order order = r.store().createOrder(r.user().id, r.field("shopData"), "FREE", 0);
        live(r).signedUp.add(r.user().id + "-" + c.get("id").getAsInt());
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("orderNo", order.orderNo);
        return Reply.ok("报名成功").entity(entity);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The H5 page: links that call the app's JS bridge (window.android). */
    static final String H5_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>直播</title></head><body>"
            + "<a id=\"back\" href=\"javascript:android.back()\">返回</a>"
            + "<a id=\"recharge\" href=\"javascript:android.recharge()\">充值</a>"
            + "<a id=\"bindWechat\" href=\"javascript:android.bindingWithWechat()\">绑定微信</a>"
            + "<a id=\"enterLive\" href=\"javascript:android.enterLive('301','LIVE')\">直播详情</a>"
            + "<a id=\"live\" href=\"javascript:android.enterCourse('LIVE','301','','低压电工直播班')\">直播课程</a>"
            + "<a id=\"small\" href=\"javascript:android.enterCourse('SMALL','303','','熔化焊接直播班')\">小班课</a>"
            + "<a id=\"room\" href=\"javascript:android.enterLiveRoom('room3013','stu-3013','acc-3013','301','3013','30130')\">进入直播间</a>"
            + "<a id=\"classroom\" href=\"javascript:android.enterClassLiveRoom('https://class.example/room?roomid=room3031&amp;userid=u3031&amp;role=talker','stu-3031','303','3031','30310')\">进入教室</a>"
            + "<a id=\"replay\" href=\"javascript:android.replay('VIDEO','触电急救','replay-3011','','301','3011','30110')\">回放</a>"
            + "<script>function appBindAccountWxNextFn(id){android.jsLog('bound '+id);}</script>"
            + "</body></html>";
}
