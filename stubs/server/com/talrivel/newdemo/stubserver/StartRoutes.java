// Stand-in for the app's back end: the start part's DemoApi routes (the update check, the home
// tab's sections, the exam tab's subject label and exam totals) over the seed keys startVersions,
// startHome, startHistory, startMessages, startSubjects, startUserSubjects and startCustomPaper,
// and the exam records of ExamRoutes.
package com.talrivel.newdemo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StartRoutes implements DemoServer.Part {

    @Override
    public void register(DemoServer s) {
        s.route("checkVersion", this::checkVersion);
        s.route("getIndexData", this::getIndexData);
        s.route("getMajorTv", this::getMajorTv);
        s.route("getExamData", this::getExamData);
    }

    /** "1.2.10" -> 1002010000: each of four dot-separated parts weighs 1000 times the next. */
    static long versionNum(String version) {
        String[] parts = version.split("\\.");
        long num = 0;
        for (int i = 0; i < 4; i++) {
            num = num * 1000 + (i < parts.length ? Long.parseLong(parts[i].replaceAll("\\D", "0")) : 0);
        }
        return num;
    }

    /** The newest release of the seed; its package is stored once and served under /files/. */
    private Object checkVersion(Request r) throws Exception {
        JsonObject newest = null;
        for (JsonElement e : array(r.store().seed("startVersions"))) {
            JsonObject v = e.getAsJsonObject();
            if (newest == null || versionNum(v.get("anVersion").getAsString()) > versionNum(newest.get("anVersion").getAsString())) {
                newest = v;
            }
        }
        if (newest == null) return Reply.fail("暂无版本信息");
        final JsonObject release = newest;
        String file = r.store().part("startPackage", seed -> {
            try {
                byte[] bytes = ("newdemo " + release.get("anVersion").getAsString()).getBytes(StandardCharsets.UTF_8);
                return r.store().saveFile("newdemo-" + release.get("anVersion").getAsString() + ".apk", bytes);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("anVersion", release.get("anVersion").getAsString());
        entity.put("anDepict", release.get("anDepict").getAsString());
        entity.put("anUrl", r.server().fileUrl(file));
        entity.put("isMust", release.get("isMust").getAsString());
        return Reply.ok("查询成功").entity(entity);
    }

    /** The home sections; the last studied lesson and unread messages are the caller's own. */
    private Object getIndexData(Request r) {
        JsonObject home = r.store().seed("startHome").getAsJsonObject();
        Map<String, Object> entity = new LinkedHashMap<>();
        for (String key : home.keySet()) {
            entity.put(key, home.get(key));
        }
        int userId = r.intField("userId", -1);
        JsonObject last = null;
        for (JsonElement e : array(r.store().seed("startHistory"))) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("userId").getAsInt() == userId
                    && (last == null || h.get("studyTime").getAsString().compareTo(last.get("studyTime").getAsString()) > 0)) {
                last = h;
            }
        }
        entity.put("lastHistory", last);
        int unread = 0;
        for (JsonElement e : array(r.store().seed("startMessages"))) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsInt() == userId && !m.get("read").getAsBoolean()) unread++;
        }
        entity.put("unreadCount", unread);
        return Reply.ok("查询成功").entity(entity);
    }

    /** Child subject ids the user chose, in the order chosen. */
    private static List<Integer> chosen(Request r, int userId) {
        List<Integer> ids = new ArrayList<>();
        JsonElement all = r.store().seed("startUserSubjects");
        if (all != null && all.getAsJsonObject().has(String.valueOf(userId))) {
            for (JsonElement e : all.getAsJsonObject().getAsJsonArray(String.valueOf(userId))) ids.add(e.getAsInt());
        }
        return ids;
    }

    /** The user's chosen subjects, each with only its chosen child subjects; none when nothing is chosen. */
    private Object getMajorTv(Request r) {
        Store.User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        List<Integer> ids = chosen(r, user.id);
        List<Map<String, Object>> subjects = new ArrayList<>();
        for (JsonElement e : array(r.store().seed("startSubjects"))) {
            JsonObject subject = e.getAsJsonObject();
            List<JsonElement> children = new ArrayList<>();
            for (JsonElement c : subject.getAsJsonArray("childSubjectList")) {
                if (ids.contains(c.getAsJsonObject().get("id").getAsInt())) children.add(c);
            }
            if (!children.isEmpty()) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("id", subject.get("id").getAsInt());
                s.put("subjectName", subject.get("subjectName").getAsString());
                s.put("childSubjectList", children);
                subjects.add(s);
            }
        }
        return Reply.ok("查询成功").entity(subjects.isEmpty() ? null : subjects);
    }

    /** A user's submitted exam records (in-course practice aside), as the exam part holds them. */
    private static List<ExamRoutes.Record> finished(Store store, int userId) {
        List<ExamRoutes.Record> mine = new ArrayList<>();
        for (ExamRoutes.Record rec : ExamRoutes.state(store).records) {
            if (rec.userId == userId && rec.type != ExamRoutes.COURSE && "FINISH".equals(rec.status)) mine.add(rec);
        }
        return mine;
    }

    /** Average score of a user's exams, or -1 without any. */
    private static double averageScore(Store store, int userId) {
        double sum = 0;
        List<ExamRoutes.Record> mine = finished(store, userId);
        for (ExamRoutes.Record rec : mine) sum += ExamRoutes.total(rec);
        return mine.isEmpty() ? -1 : sum / mine.size();
    }

    /** Totals over the user's exam records; the rank orders users by their average score. */
    private Object getExamData(Request r) {
        Store.User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        List<ExamRoutes.Record> mine = finished(r.store(), user.id);
        int questions = 0;
        int right = 0;
        for (ExamRoutes.Record rec : mine) {
            questions += rec.items.size();
            for (ExamRoutes.Item item : rec.items) if (item.scoreState == 1) right++;
        }
        double average = averageScore(r.store(), user.id);
        int rank = 1;
        for (Store.User other : r.store().users) {
            if (other.id != user.id && averageScore(r.store(), other.id) > Math.max(average, 0)) rank++;
        }
        StringBuilder ids = new StringBuilder();
        for (int id : chosen(r, user.id)) ids.append(ids.length() == 0 ? "" : ",").append(id);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("lastSelectSubjectIds", ids.toString());
        entity.put("totalCount", String.valueOf(questions));
        entity.put("examCount", String.valueOf(mine.size()));
        entity.put("averageScore", String.format(Locale.ROOT, "%.1f", Math.max(average, 0)));
        entity.put("averagePrecision", String.format(Locale.ROOT, "%.1f", questions == 0 ? 0.0 : right * 100.0 / questions));
        entity.put("rank", String.valueOf(rank));
        JsonElement custom = r.store().seed("startCustomPaper");
        entity.put("custom", custom == null ? "" : custom.toString());
        return Reply.ok("查询成功").entity(entity);
    }

    private static JsonArray array(JsonElement element) {
        return element == null ? new JsonArray() : element.getAsJsonArray();
    }
}
