// Stand-in for the app's back end: the exam part's routes (subjects, knowledge points, questions,
// real-exam papers and free sign-up, exam records, answer saving, scoring on submit, self- and
// manual marking, history, wrong questions, in-course practice, error reports). Seed key "exam".
package com.talrivel.newdemo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class ExamRoutes implements DemoServer.Part {

    static final int PAGE_SIZE = 10;
    static final String[] TYPE_NAMES = {"", "单选题", "多选题", "判断题", "填空题", "问答题", "综合题"};
    /** Record types: real exam, practice, wrong questions, self-made paper, in-course practice. */
    static final int REAL = 1, PRACTICE = 2, WRONG = 3, CUSTOM = 4, COURSE = 5;

    /** A question of the seed; a composite one (type 6) has its sub-questions in subTrunkList. */
    public static final class Question {
        public int id;
        public int subjectId;
        public int loreId;
        public int type;
        public String title;
        public double score;
        public List<Map<String, String>> optionList;
        public int blankNum;
        public List<String> rightAnswer;
        public String analysis;
        public List<Question> subTrunkList;
    }

    public static final class Paper {
        public int id;
        public String name;
        public int subjectId;
        public String year;
        public String price;
        /** FREE (free sign-up) or PAY (an order that is paid). */
        public String payType;
        public int answerTime;
        public int facerRecognition;
        public int memberFree;
        /** How free-text answers are marked: SELF (by the user) or MANUAL (by a teacher). */
        public String subjective;
        public List<Integer> questionIds;
    }

    public static final class Lore {
        public int id;
        public int subjectId;
        public String name;
        public List<Lore> sonLoresetPoint;
    }

    public static final class CourseExam {
        public int courseId;
        public int catalogId;
        public int scorePercent;
        public List<Integer> questionIds;
    }

    /** A question of a record: the saved answer, self-marked scores by sub index (0 = whole), score. */
    static final class Item {
        int rqId;
        Question question;
        JsonObject answer;
        Map<Integer, Double> selfScores = new HashMap<>();
        double score;
        int scoreState;
    }

    static final class Record {
        int id;
        int userId;
        int type;
        int mode;
        String name;
        int answerTime;
        int examTime;
        int paperId;
        int catalogId;
        String subjective = "SELF";
        String status = "NEW";
        int marking;
        int marked;
        long createTime;
        List<Item> items = new ArrayList<>();
    }

    /** The part's state: the seed's data and what users did. */
    static final class State {
        List<Map<String, Object>> subjects;
        List<Question> questions;
        List<Lore> lores;
        List<Paper> papers;
        List<CourseExam> courseExams;
        final List<Record> records = new ArrayList<>();
        final Set<String> signUps = new HashSet<>();
        final Map<Integer, Set<Integer>> wrong = new HashMap<>();
        final Map<Integer, String> chosenSubjects = new HashMap<>();
        int nextRecordId = 1;
        int nextItemId = 1;
    }

    static State state(Store store) {
        return store.part("exam", seed -> {
            JsonObject o = seed == null ? new JsonObject() : seed.getAsJsonObject();
            State s = new State();
            s.subjects = read(o, "subjects", new TypeToken<List<Map<String, Object>>>() { });
            s.questions = read(o, "questions", new TypeToken<List<Question>>() { });
            s.lores = read(o, "lores", new TypeToken<List<Lore>>() { });
            s.papers = read(o, "papers", new TypeToken<List<Paper>>() { });
            s.courseExams = read(o, "courseExams", new TypeToken<List<CourseExam>>() { });
            return s;
        });
    }

    private static <T> List<T> read(JsonObject o, String key, TypeToken<List<T>> type) {
        JsonElement e = o.get(key);
        List<T> list = e == null ? null : DemoServer.GSON.fromJson(e, type.getType());
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void register(DemoServer s) {
        s.route("getExamSubject", r -> Reply.ok("查询成功").entity(state(r.store()).subjects));
        s.route("saveExamSubject", this::saveExamSubject);
        s.route("getExamPractice", this::getExamPractice);
        s.route("startPointExam", this::startPointExam);
        s.route("startErrorExam", this::startErrorExam);
        s.route("getExamQuestionType", this::getExamQuestionType);
        s.route("startExamFreeCustom", this::startExamFreeCustom);
        s.route("getExamListData", this::getExamListData);
        s.route("startTrueExam", this::startTrueExam);
        s.route("createFreeOrder", this::createFreeOrder);
        s.route("startExam", this::startExam);
        s.route("getCourseExam", this::getCourseExam);
        s.route("getExamQuestion", this::getExamQuestion);
        s.route("getExamCard", this::getExamCard);
        s.route("saveQuestionRecord", this::saveQuestionRecord);
        s.route("saveExamRecord", this::saveExamRecord);
        s.route("saveCourseExam", this::saveCourseExam);
        s.route("examMarkScore", this::examMarkScore);
        s.route("examMark", this::examMark);
        s.route("getExamHistory", this::getExamHistory);
        s.route("getExamRecordReport", this::getExamRecordReport);
        s.route("errorCorrection", this::errorCorrection);
    }

    static final String NO_LOGIN = "用户未登录";

    // ---- subjects, practice, wrong questions, self-made papers ----

    private Object saveExamSubject(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        if (!r.has("subjectIds")) return Reply.fail("请选择科目");
        state(r.store()).chosenSubjects.put(r.user().id, r.field("subjectIds"));
        // the exam tab's subject label and last chosen subjects (StartRoutes) read this seed key
        JsonElement userSubjects = r.store().seed("startUserSubjects");
        if (userSubjects != null) {
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            for (int id : ids(r.field("subjectIds"))) ids.add(id);
            userSubjects.getAsJsonObject().add(String.valueOf(r.user().id), ids);
        }
        return Reply.ok("保存成功");
    }

    private static Set<Integer> ids(String commaList) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (commaList == null) return ids;
        for (String part : commaList.split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // "null" or an empty part names no subject
            }
        }
        return ids;
    }

    private Object getExamPractice(Request r) {
        Set<Integer> subjects = ids(r.field("subjectId"));
        if (subjects.isEmpty()) return Reply.fail("请先选择科目");
        State st = state(r.store());
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Lore lore : st.lores) {
            if (!subjects.contains(lore.subjectId)) continue;
            List<Map<String, Object>> sons = new ArrayList<>();
            for (Lore son : lore.sonLoresetPoint == null ? new ArrayList<Lore>() : lore.sonLoresetPoint) {
                sons.add(loreJson(st, son.id, son.name));
            }
            Map<String, Object> group = loreJson(st, lore.id, lore.name);
            group.put("sonLoresetPoint", sons);
            groups.add(group);
        }
        return Reply.ok("查询成功").entity(groups);
    }

    private static Map<String, Object> loreJson(State st, int id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("questionCount", questionsOf(st, q -> q.loreId == id || loreParent(st, q.loreId) == id).size());
        return m;
    }

    private static int loreParent(State st, int loreId) {
        for (Lore lore : st.lores) {
            if (lore.sonLoresetPoint == null) continue;
            for (Lore son : lore.sonLoresetPoint) if (son.id == loreId) return lore.id;
        }
        return 0;
    }

    private static List<Question> questionsOf(State st, Predicate<Question> filter) {
        List<Question> list = new ArrayList<>();
        for (Question q : st.questions) if (filter.test(q)) list.add(q);
        return list;
    }

    private Object startPointExam(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        State st = state(r.store());
        int loreId = r.intField("loreId", -1);
        List<Question> qs = questionsOf(st, q -> q.loreId == loreId || loreParent(st, q.loreId) == loreId);
        if (qs.isEmpty()) return Reply.fail("该考点暂无试题");
        Record rec = newRecord(st, r.user().id, PRACTICE, 2, "考点练习", 0, qs);
        return Reply.ok("创建成功").entity(rec.id);
    }

    private Object startErrorExam(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        State st = state(r.store());
        Set<Integer> subjects = ids(r.field("subjectIds"));
        Set<Integer> wrong = st.wrong.getOrDefault(r.user().id, new HashSet<>());
        List<Question> qs = questionsOf(st, q -> wrong.contains(q.id) && (subjects.isEmpty() || subjects.contains(q.subjectId)));
        if (qs.isEmpty()) return Reply.fail("暂无错题");
        Record rec = newRecord(st, r.user().id, WRONG, 2, "错题练习", 0, qs);
        return Reply.ok("创建成功").entity(rec.id);
    }

    private Object getExamQuestionType(Request r) {
        State st = state(r.store());
        List<Map<String, Object>> types = new ArrayList<>();
        for (int type = 1; type <= 6; type++) {
            int t = type;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", type);
            m.put("name", TYPE_NAMES[type]);
            m.put("count", questionsOf(st, q -> q.type == t).size());
            types.add(m);
        }
        return Reply.ok("查询成功").entity(types);
    }

    /** compose.value 1: compose.type[{type, number}]; 2: compose.number of any type. */
    private Object startExamFreeCustom(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        State st = state(r.store());
        JsonObject json = DemoServer.GSON.fromJson(r.field("json"), JsonObject.class);
        String source = json.has("source") ? json.get("source").getAsString() : "ALL";
        Set<Integer> subjects = ids(json.has("subjectId") ? json.get("subjectId").getAsString() : null);
        Set<Integer> wrong = st.wrong.getOrDefault(r.user().id, new HashSet<>());
        Set<Integer> done = new HashSet<>();
        for (Record rec : st.records) {
            if (rec.userId == r.user().id) for (Item item : rec.items) if (item.answer != null) done.add(item.question.id);
        }
        Predicate<Question> from = q -> (subjects.isEmpty() || subjects.contains(q.subjectId))
                && (!"ERROR".equals(source) || wrong.contains(q.id))
                && (!"NEVER".equals(source) || !done.contains(q.id));
        JsonObject compose = json.getAsJsonObject("compose");
        List<Question> picked = new ArrayList<>();
        if ("1".equals(compose.get("value").getAsString())) {
            for (JsonElement e : compose.getAsJsonArray("type")) {
                int type = e.getAsJsonObject().get("type").getAsInt();
                int number = Integer.parseInt(e.getAsJsonObject().get("number").getAsString());
                List<Question> ofType = questionsOf(st, q -> q.type == type && from.test(q));
                picked.addAll(ofType.subList(0, Math.min(number, ofType.size())));
            }
        } else {
            int number = Integer.parseInt(compose.get("number").getAsString());
            List<Question> all = questionsOf(st, from);
            picked.addAll(all.subList(0, Math.min(number, all.size())));
        }
        if (picked.isEmpty()) return Reply.fail("没有符合条件的试题");
        int time = 0;
        try {
            time = Integer.parseInt(json.get("time").getAsString().trim());
        } catch (RuntimeException ignored) {
            // no time given: the paper counts up
        }
        String name = json.has("name") && !json.get("name").getAsString().isEmpty() ? json.get("name").getAsString() : "自制试卷";
        Record rec = newRecord(st, r.user().id, CUSTOM, time > 0 ? 1 : 2, name, time, picked);
        return Reply.ok("创建成功").entity(rec.id);
    }

    // ---- real exams ----

    private Object getExamListData(Request r) {
        State st = state(r.store());
        int page = r.intField("currentPage", 1);
        int subjectId = r.intField("subjectId", 0);
        String year = r.field("year");
        List<Paper> papers = new ArrayList<>();
        for (Paper p : st.papers) {
            if (subjectId != 0 && p.subjectId != subjectId) continue;
            if (year != null && !year.isEmpty() && !year.equals(p.year)) continue;
            papers.add(p);
        }
        String order = r.field("order");
        if ("TIME_LOW".equals(order)) papers.sort(Comparator.comparing(p -> p.year));
        if ("PRICE_LOW".equals(order)) papers.sort(Comparator.comparingDouble(p -> Double.parseDouble(p.price)));
        if ("PRICE".equals(order)) papers.sort(Comparator.comparingDouble((Paper p) -> Double.parseDouble(p.price)).reversed());
        Store.User user = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < papers.size() && i < page * PAGE_SIZE; i++) {
            Paper p = papers.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("name", p.name);
            m.put("year", p.year);
            m.put("price", p.price);
            m.put("questionCount", p.questionIds.size());
            m.put("answerTime", p.answerTime);
            m.put("facerRecognition", p.facerRecognition);
            m.put("memberFree", p.memberFree);
            Map<String, Object> buy = new LinkedHashMap<>();
            buy.put("payType", p.payType);
            Record open = user == null ? null : openRecord(st, user.id, p.id);
            buy.put("recordId", open == null ? 0 : open.id);
            buy.put("buy", user != null && mayTake(r.store(), st, user.id, p) ? 1 : 0);
            m.put("examBuyStatus", buy);
            list.add(m);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", list);
        return Reply.ok("查询成功").with("sealSwitch", "OFF").entity(entity);
    }

    /** A free paper needs a free sign-up, a paid one a paid order of the user for it ("<paperId>-EXAM-..."). */
    static boolean mayTake(Store store, State st, int userId, Paper p) {
        if ("FREE".equals(p.payType)) return st.signUps.contains(userId + "-" + p.id);
        for (String no : store.orderNumbers()) {
            Store.Order o = store.order(no);
            if (o.paid && o.userId == userId && o.shopData != null && o.shopData.startsWith(p.id + "-EXAM-")) return true;
        }
        return false;
    }

    private static Record openRecord(State st, int userId, int paperId) {
        for (Record rec : st.records) {
            if (rec.userId == userId && rec.paperId == paperId && !"FINISH".equals(rec.status)) return rec;
        }
        return null;
    }

    static Paper paper(State st, int id) {
        for (Paper p : st.papers) if (p.id == id) return p;
        return null;
    }

    private Object startTrueExam(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        State st = state(r.store());
        Paper p = paper(st, r.intField("examId", -1));
        if (p == null) return Reply.fail("试卷不存在");
        if (!mayTake(r.store(), st, r.user().id, p)) return Reply.fail("试卷未购买");
        Record rec = openRecord(st, r.user().id, p.id);
        if (rec == null) {
            List<Question> qs = new ArrayList<>();
            for (int id : p.questionIds) qs.add(question(st, id));
            rec = newRecord(st, r.user().id, REAL, 1, p.name, p.answerTime, qs);
            rec.paperId = p.id;
            rec.subjective = p.subjective == null ? "SELF" : p.subjective;
        }
        return Reply.ok("创建成功").entity(rec.id);
    }

    /** otherId is "<paperId>-EXAM-1"; a paid paper gets an order that stays unpaid. */
    private Object createFreeOrder(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        State st = state(r.store());
        String otherId = r.field("otherId");
        Paper p;
        try {
            p = paper(st, Integer.parseInt(otherId.substring(0, otherId.indexOf('-'))));
        } catch (RuntimeException e) {
            return Reply.fail("参数错误");
        }
        if (p == null) return Reply.fail("试卷不存在");
        if ("FREE".equals(p.payType)) {
            st.signUps.add(r.user().id + "-" + p.id);
            return Reply.ok("报名成功");
        }
        r.store().createOrder(r.user().id, otherId, r.field("payType"), Double.parseDouble(p.price));
        return Reply.fail("订单未支付");
    }

    // ---- records ----

    static Question question(State st, int id) {
        for (Question q : st.questions) if (q.id == id) return q;
        throw new IllegalStateException("no question " + id);
    }

    /** A new record holding the questions grouped by type (the answer card's order). */
    static Record newRecord(State st, int userId, int type, int mode, String name, int answerTime, List<Question> qs) {
        Record rec = new Record();
        rec.id = st.nextRecordId++;
        rec.userId = userId;
        rec.type = type;
        rec.mode = mode;
        rec.name = name;
        rec.answerTime = answerTime;
        rec.createTime = System.currentTimeMillis();
        List<Question> sorted = new ArrayList<>(qs);
        sorted.sort(Comparator.comparingInt(q -> q.type));
        for (Question q : sorted) {
            Item item = new Item();
            item.rqId = st.nextItemId++;
            item.question = q;
            rec.items.add(item);
        }
        st.records.add(rec);
        return rec;
    }

    private static Record record(Request r, String field) {
        State st = state(r.store());
        int id = r.intField(field, -1);
        Store.User user = r.user();
        for (Record rec : st.records) if (rec.id == id && user != null && rec.userId == user.id) return rec;
        return null;
    }

    private Object startExam(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        Record rec = record(r, "examRecordId");
        if (rec == null) return Reply.fail("试卷记录不存在");
        if ("FINISH".equals(rec.status)) return Reply.fail("试卷已完成考试");
        if (rec.paperId != 0 && !mayTake(r.store(), state(r.store()), rec.userId, paper(state(r.store()), rec.paperId))) {
            return Reply.fail("试卷需重新购买");
        }
        return Reply.ok("查询成功").entity(details(rec));
    }

    private static Map<String, Object> details(Record rec) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", rec.type);
        m.put("id", rec.id);
        m.put("mode", rec.mode);
        m.put("name", rec.name);
        m.put("answerTime", rec.answerTime);
        m.put("examTime", rec.examTime);
        m.put("questionCount", rec.items.size());
        return m;
    }

    /** An in-course practice: a new record of the catalog's questions. */
    private Object getCourseExam(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        State st = state(r.store());
        int catalogId = r.intField("catalogId", -1);
        for (CourseExam ce : st.courseExams) {
            if (ce.catalogId != catalogId) continue;
            List<Question> qs = new ArrayList<>();
            for (int id : ce.questionIds) qs.add(question(st, id));
            Record rec = newRecord(st, r.user().id, COURSE, 2, "随堂练习", 0, qs);
            rec.catalogId = catalogId;
            return Reply.ok("查询成功").entity(details(rec));
        }
        return Reply.fail("该章节暂无随堂练习");
    }

    private Object getExamQuestion(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        Record rec = record(r, "id");
        if (rec == null) return Reply.fail("试卷记录不存在");
        int page = r.intField("currentPage", 1);
        boolean finished = "FINISH".equals(rec.status);
        // practice papers may show the answers while they are taken; exams only once finished
        boolean showAnswer = finished || rec.type == PRACTICE || rec.type == WRONG;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < rec.items.size() && i < page * PAGE_SIZE; i++) {
            Item item = rec.items.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("questionId", item.rqId);
            m.put("examRecordId", rec.id);
            Map<String, Object> eq = new LinkedHashMap<>();
            eq.put("id", item.question.id);
            eq.put("score", fmt(item.question.score));
            eq.put("templateContent", content(item.question, showAnswer));
            m.put("examQuestion", eq);
            m.put("userAnswerJson", userAnswer(item));
            if (finished) {
                m.put("userScore", fmt(item.score));
                m.put("scoreState", item.scoreState);
            }
            list.add(m);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("list", list);
        entity.put("pages", Math.max(1, (rec.items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return Reply.ok("查询成功").entity(entity);
    }

    private static Map<String, Object> content(Question q, boolean showAnswer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", q.type);
        m.put("title", q.title);
        m.put("score", fmt(q.score));
        m.put("optionList", q.optionList);
        m.put("blankNum", q.blankNum);
        if (showAnswer) {
            m.put("rightAnswer", q.rightAnswer);
            m.put("analysis", q.analysis);
        }
        if (q.subTrunkList != null) {
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Question sub : q.subTrunkList) subs.add(content(sub, showAnswer));
            m.put("subTrunkList", subs);
        }
        return m;
    }

    /** The saved answer in the form the app reads (specialAnswer as userSpecialAnswer). */
    private static Map<String, Object> userAnswer(Item item) {
        Map<String, Object> m = new LinkedHashMap<>();
        Question q = item.question;
        if (q.type != 6) {
            m.put("type", 1);
            m.put("typeValue", q.type);
            copyAnswer(item.answer, m);
        } else {
            m.put("type", 2);
            m.put("typeValue", 6);
            List<Map<String, Object>> subs = new ArrayList<>();
            for (int k = 0; k < q.subTrunkList.size(); k++) {
                Map<String, Object> sm = new LinkedHashMap<>();
                sm.put("type", 1);
                sm.put("typeValue", q.subTrunkList.get(k).type);
                copyAnswer(subAnswer(item.answer, k + 1), sm);
                subs.add(sm);
            }
            m.put("subAnswerList", subs);
        }
        return m;
    }

    private static void copyAnswer(JsonObject answer, Map<String, Object> m) {
        m.put("answerOptList", strings(answer, "answerOptList"));
        m.put("answerBlankList", strings(answer, "answerBlankList"));
        if (answer != null && answer.has("specialAnswer") && !answer.get("specialAnswer").isJsonNull()) {
            m.put("userSpecialAnswer", answer.get("specialAnswer").getAsString());
        }
    }

    static List<String> strings(JsonObject answer, String key) {
        List<String> list = new ArrayList<>();
        if (answer == null || !answer.has(key) || !answer.get(key).isJsonArray()) return list;
        for (JsonElement e : answer.getAsJsonArray(key)) list.add(e.isJsonNull() ? "" : e.getAsString());
        return list;
    }

    static JsonObject subAnswer(JsonObject answer, int index) {
        if (answer == null || !answer.has("subAnswerList") || !answer.get("subAnswerList").isJsonArray()) return null;
        for (JsonElement e : answer.getAsJsonArray("subAnswerList")) {
            JsonObject sub = e.getAsJsonObject();
            if (sub.has("index") && sub.get("index").getAsInt() == index) return sub;
        }
        return null;
    }

    static boolean answered(Question q, JsonObject a) {
        if (a == null) return false;
        if (q.type == 6) {
            for (int k = 1; k <= q.subTrunkList.size(); k++) {
                if (answered(q.subTrunkList.get(k - 1), subAnswer(a, k))) return true;
            }
            return false;
        }
        if (q.type == 5) return a.has("specialAnswer") && !a.get("specialAnswer").isJsonNull() && !a.get("specialAnswer").getAsString().trim().isEmpty();
        for (String s : strings(a, q.type == 4 ? "answerBlankList" : "answerOptList")) if (!s.trim().isEmpty()) return true;
        return false;
    }

    private Object getExamCard(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        Record rec = record(r, "examRecordId");
        if (rec == null) return Reply.fail("试卷记录不存在");
        List<Map<String, Object>> groups = new ArrayList<>();
        Map<Integer, List<Map<String, Object>>> byType = new LinkedHashMap<>();
        for (int i = 0; i < rec.items.size(); i++) {
            Item item = rec.items.get(i);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("orderlyIndex", i + 1);
            card.put("answer", answered(item.question, item.answer));
            card.put("scoreState", item.scoreState);
            byType.computeIfAbsent(item.question.type, t -> new ArrayList<>()).add(card);
        }
        for (Map.Entry<Integer, List<Map<String, Object>>> e : byType.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("templateName", TYPE_NAMES[e.getKey()]);
            g.put("cardList", e.getValue());
            groups.add(g);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("layeredCardDataList", groups);
        return Reply.ok("查询成功").entity(entity);
    }

    private static Item item(Record rec, int rqId) {
        for (Item item : rec.items) if (item.rqId == rqId) return item;
        return null;
    }

    /** answerJson arrives URL-encoded (UTF-8); a sub-answer replaces only its own index. */
    private Object saveQuestionRecord(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        Record rec = record(r, "examRecordId");
        if (rec == null) return Reply.fail("试卷记录不存在");
        if ("FINISH".equals(rec.status)) return Reply.fail("试卷已完成考试");
        Item item = item(rec, r.intField("questionId", -1));
        if (item == null) return Reply.fail("试题不存在");
        JsonObject answer = DemoServer.GSON.fromJson(URLDecoder.decode(r.field("answerJson"), StandardCharsets.UTF_8), JsonObject.class);
        if (item.question.type == 6 && answer.has("subAnswerList") && answer.get("subAnswerList").isJsonArray()) {
            JsonObject merged = item.answer == null ? new JsonObject() : item.answer;
            Map<Integer, JsonElement> subs = new java.util.TreeMap<>();
            if (merged.has("subAnswerList") && merged.get("subAnswerList").isJsonArray()) {
                for (JsonElement e : merged.getAsJsonArray("subAnswerList")) subs.put(e.getAsJsonObject().get("index").getAsInt(), e);
            }
            for (JsonElement e : answer.getAsJsonArray("subAnswerList")) subs.put(e.getAsJsonObject().get("index").getAsInt(), e);
            com.google.gson.JsonArray array = new com.google.gson.JsonArray();
            subs.values().forEach(array::add);
            merged.add("subAnswerList", array);
            item.answer = merged;
        } else {
            item.answer = answer;
        }
        return Reply.ok("保存成功");
    }

    // ---- scoring ----

    /** The automatic score of an answer: free text (5) scores nothing until it is marked. */
    static double autoScore(Question q, JsonObject a) {
        if (a == null) return 0;
        switch (q.type) {
            case 1:
            case 3: {
                List<String> opt = strings(a, "answerOptList");
                return opt.size() == 1 && q.rightAnswer.size() == 1 && q.rightAnswer.get(0).equals(opt.get(0)) ? q.score : 0;
            }
            case 2:
                return new HashSet<>(strings(a, "answerOptList")).equals(new HashSet<>(q.rightAnswer))
                        && strings(a, "answerOptList").size() == q.rightAnswer.size() ? q.score : 0;
            case 4: {
                List<String> blanks = strings(a, "answerBlankList");
                int right = 0;
                for (int i = 0; i < q.rightAnswer.size(); i++) {
                    if (i < blanks.size() && blanks.get(i).trim().equals(q.rightAnswer.get(i).trim())) right++;
                }
                return Math.round(q.score * right * 10.0 / q.rightAnswer.size()) / 10.0;
            }
            case 6: {
                double sum = 0;
                for (int k = 1; k <= q.subTrunkList.size(); k++) sum += autoScore(q.subTrunkList.get(k - 1), subAnswer(a, k));
                return sum;
            }
            default:
                return 0;
        }
    }

    static boolean hasFreeText(Question q) {
        if (q.type == 5) return true;
        if (q.type == 6) for (Question sub : q.subTrunkList) if (sub.type == 5) return true;
        return false;
    }

    /** Whether a free-text question, or a free-text sub-question of a composite one, is answered. */
    static boolean freeTextAnswered(Question q, JsonObject a) {
        if (q.type == 5) return answered(q, a);
        if (q.type == 6) {
            for (int k = 1; k <= q.subTrunkList.size(); k++) {
                if (q.subTrunkList.get(k - 1).type == 5 && answered(q.subTrunkList.get(k - 1), subAnswer(a, k))) return true;
            }
        }
        return false;
    }

    /** Scores every item: automatic scores plus the self-marked ones; states 1 right, 2 wrong, 3 partly. */
    static void score(State st, Record rec) {
        for (Item item : rec.items) {
            Question q = item.question;
            double s = autoScore(q, item.answer);
            for (double self : item.selfScores.values()) s += self;
            item.score = s;
            boolean pending = hasFreeText(q) && (rec.marked == 1 || rec.marking == 1);
            item.scoreState = !answered(q, item.answer) ? 2 : pending ? 0 : s >= q.score ? 1 : s > 0 ? 3 : 2;
            if (q.type != 5 && q.type != 6) {
                Set<Integer> wrong = st.wrong.computeIfAbsent(rec.userId, k -> new HashSet<>());
                if (item.scoreState == 1) wrong.remove(q.id);
                else wrong.add(q.id);
            }
        }
    }

    static double total(Record rec) {
        double t = 0;
        for (Item item : rec.items) t += item.score;
        return t;
    }

    static double full(Record rec) {
        double t = 0;
        for (Item item : rec.items) t += item.question.score;
        return t;
    }

    private Object saveExamRecord(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        Record rec = record(r, "examRecordId");
        if (rec == null) return Reply.fail("试卷记录不存在，提交失败");
        if ("FINISH".equals(rec.status)) return Reply.fail("试卷已完成考试，提交失败");
        rec.examTime = r.intField("examTime", rec.examTime);
        Map<String, Object> entity = new LinkedHashMap<>();
        if (!"FINISH".equals(r.field("status"))) {
            rec.status = "UNFINISH";
            entity.put("status", 1);
            return Reply.ok("保存成功").entity(entity);
        }
        rec.status = "FINISH";
        boolean freeText = false;
        for (Item item : rec.items) freeText |= freeTextAnswered(item.question, item.answer);
        if (freeText) {
            if ("MANUAL".equals(rec.subjective)) rec.marking = 1;
            else rec.marked = 1;
        }
        score(state(r.store()), rec);
        entity.put("status", 0);
        entity.put("marking", rec.marking);
        entity.put("marked", rec.marked);
        return Reply.ok("提交成功").entity(entity);
    }

    private Object saveCourseExam(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        Record rec = record(r, "examRecordId");
        if (rec == null) return Reply.fail("随堂练习记录不存在");
        State st = state(r.store());
        rec.status = "FINISH";
        score(st, rec);
        int scorePercent = 0;
        for (CourseExam ce : st.courseExams) if (ce.catalogId == rec.catalogId) scorePercent = ce.scorePercent;
        int userPercent = (int) Math.round(full(rec) == 0 ? 0 : total(rec) * 100 / full(rec));
        return Reply.ok("提交成功").with("adopt", userPercent >= scorePercent)
                .with("scorePercent", scorePercent).with("userPercent", userPercent);
    }

    /** questionId is the record's question id; index 0 marks the question, k its k-th sub-question. */
    private Object examMarkScore(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        int rqId = r.intField("questionId", -1);
        for (Record rec : state(r.store()).records) {
            if (rec.userId != r.user().id) continue;
            Item item = item(rec, rqId);
            if (item == null) continue;
            if (rec.marked != 1) return Reply.fail("该试卷无需自评");
            int index = r.intField("index", 0);
            Question q = index == 0 ? item.question
                    : index <= (item.question.subTrunkList == null ? 0 : item.question.subTrunkList.size())
                    ? item.question.subTrunkList.get(index - 1) : null;
            double score;
            try {
                score = Double.parseDouble(r.field("selfScore"));
            } catch (RuntimeException e) {
                return Reply.fail("分值有误");
            }
            if (q == null || q.type != 5) return Reply.fail("该题不是问答题");
            if (score < 0 || score > q.score) return Reply.fail("分值有误");
            item.selfScores.put(index, score);
            return Reply.ok("保存成功");
        }
        return Reply.fail("试题不存在");
    }

    private Object examMark(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        Record rec = record(r, "examRecordId");
        if (rec == null) return Reply.fail("试卷记录不存在");
        rec.marked = 0;
        score(state(r.store()), rec);
        return Reply.ok("自评完成");
    }

    /** Test code only (no route): a teacher's manual marking of a record's free-text answers. */
    public static void markManually(Store store, int recordId, Map<Integer, Double> scoresByPosition) {
        synchronized (store) {
            for (Record rec : state(store).records) {
                if (rec.id != recordId) continue;
                scoresByPosition.forEach((pos, s) -> rec.items.get(pos).selfScores.put(0, s));
                rec.marking = 0;
                score(state(store), rec);
            }
        }
    }

    // ---- history and reports ----

    private Object getExamHistory(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        int page = r.intField("currentPage", 1);
        List<Record> mine = new ArrayList<>();
        for (Record rec : state(r.store()).records) if (rec.userId == r.user().id && rec.type != COURSE) mine.add(0, rec);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < mine.size() && i < page * PAGE_SIZE; i++) {
            Record rec = mine.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", rec.id);
            m.put("type", rec.type);
            m.put("name", rec.name);
            m.put("status", rec.marking == 1 ? "MARKING" : rec.status);
            m.put("userScore", "FINISH".equals(rec.status) ? fmt(total(rec)) : null);
            m.put("createTime", format.format(new Date(rec.createTime)));
            m.values().removeIf(v -> v == null);
            list.add(m);
        }
        return Reply.ok("查询成功").entity(list);
    }

    private Object getExamRecordReport(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        Record rec = record(r, "examRecordId");
        if (rec == null) return Reply.fail("试卷记录不存在");
        if (!"FINISH".equals(rec.status)) return Reply.fail("试卷尚未提交");
        if (rec.marking == 1) return Reply.fail("试卷正在阅卷中");
        State st = state(r.store());
        int right = 0;
        List<Map<String, Object>> cards = new ArrayList<>();
        LinkedHashMap<String, String> points = new LinkedHashMap<>();
        for (int i = 0; i < rec.items.size(); i++) {
            Item item = rec.items.get(i);
            if (item.scoreState == 1) right++;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("orderlyIndex", i + 1);
            c.put("questionScore", fmt(item.question.score));
            c.put("userScore", fmt(item.score));
            c.put("scoreState", item.scoreState);
            cards.add(c);
            if (item.scoreState != 1) {
                for (Lore lore : st.lores) {
                    if (lore.id == item.question.loreId || lore.id == loreParent(st, item.question.loreId)) {
                        points.put(String.valueOf(lore.id), "需加强：" + lore.name);
                    }
                }
            }
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", rec.id);
        record.put("name", rec.name);
        record.put("type", rec.type);
        record.put("score", fmt(full(rec)));
        record.put("userScore", fmt(total(rec)));
        record.put("accuracy", rec.items.isEmpty() ? 0 : right * 100 / rec.items.size());
        record.put("rightCount", right);
        record.put("questionCount", rec.items.size());
        record.put("examTime", rec.examTime);
        record.put("allPointMap", points);
        Map<String, Object> cardData = new LinkedHashMap<>();
        cardData.put("cardDataList", cards);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("examRecord", record);
        entity.put("cardData", cardData);
        return Reply.ok("查询成功").entity(entity);
    }

    private Object errorCorrection(Request r) {
        if (r.user() == null) return Reply.fail(NO_LOGIN);
        if (!r.has("content")) return Reply.fail("请填写纠错内容");
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("userId", String.valueOf(r.user().id));
        rec.put("questionId", r.field("questionId"));
        rec.put("content", r.field("content"));
        r.store().records("errorCorrection").add(rec);
        return Reply.ok("提交成功,感谢您的纠错");
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
