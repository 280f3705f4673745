package com.talrivel.newdemo.exam.acticity;

import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity;
import com.talrivel.newdemo.exam.model.ExamModel;
import com.talrivel.newdemo.util.Constant;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Test set-up through the app's own signed calls (what the exam screen sends), for records whose
 * taking is not what a test is about.
 */
final class ExamApi {

    private final String userId;

    ExamApi(int userId) {
        this.userId = String.valueOf(userId);
    }

    int practice(String loreId) {
        TreeMap<String, String> m = ExamModel.params("userId", userId, "loreId", loreId, "subjectId", "11");
        return ExamModel.api().startPointExam(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), userId, loreId, "11")
                .blockingFirst().getEntity();
    }

    /** Signs up for a free paper and opens its record. */
    int realExam(int paperId) {
        TreeMap<String, String> m = ExamModel.params("userId", userId, "recordId", "0", "payType", "FREE", "otherId", paperId + "-EXAM-1", "from", "APP");
        ExamModel.api().createFreeOrder(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), userId, "0", "FREE", paperId + "-EXAM-1", "APP").blockingFirst();
        m = ExamModel.params("userId", userId, "examId", String.valueOf(paperId));
        return ExamModel.api().startTrueExam(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), userId, String.valueOf(paperId))
                .blockingFirst().getEntity();
    }

    List<ExamQuestionEntity.EntityBean.ListBean> questions(int type, int recordId) {
        List<ExamQuestionEntity.EntityBean.ListBean> all = new ArrayList<>();
        for (int page = 1; ; page++) {
            TreeMap<String, String> m = ExamModel.params("userId", userId, "type", String.valueOf(type), "id", String.valueOf(recordId), "currentPage", String.valueOf(page));
            ExamQuestionEntity e = ExamModel.api().getExamQuestion(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), userId,
                    String.valueOf(type), String.valueOf(recordId), String.valueOf(page)).blockingFirst();
            all.addAll(e.getEntity().getList());
            if (page >= e.getEntity().getPages()) {
                return all;
            }
        }
    }

    /** Saves the answer (AnswerBean JSON) of the question at the 0-based position. */
    void answer(int recordId, int position, String json) {
        int questionId = questions(1, recordId).get(position).getQuestionId();
        String encoded = URLEncoder.encode(json, StandardCharsets.UTF_8);
        TreeMap<String, String> m = ExamModel.params("userId", userId, "examRecordId", String.valueOf(recordId), "questionId", String.valueOf(questionId), "answerJson", encoded);
        PublicEntity e = ExamModel.api().saveQuestionRecord(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), userId,
                String.valueOf(recordId), String.valueOf(questionId), encoded).blockingFirst();
        if (!e.isSuccess()) {
            throw new AssertionError(e.getMessage());
        }
    }

    PublicEntity submit(int recordId) {
        TreeMap<String, String> m = ExamModel.params("userId", userId, "examRecordId", String.valueOf(recordId), "examTime", "90", "status", Constant.EXAM_FINISH);
        return ExamModel.api().saveExamRecord(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), userId,
                String.valueOf(recordId), "90", Constant.EXAM_FINISH).blockingFirst();
    }

    /**
     * Butterknife's debounced clicks wait for a re-enabling post on the main looper; one left
     * pending by an earlier test (its looper is reset) would swallow this test's clicks.
     */
    static void isolate() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // screens of earlier tests are never destroyed and stay on the default bus, where they
            // would take this test's answer events too: each test starts with a new default bus
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String opt(String... keys) {
        return "{\"type\":1,\"answerOptList\":[\"" + String.join("\",\"", keys) + "\"]}";
    }

    static String blanks(String... texts) {
        return "{\"type\":1,\"answerBlankList\":[\"" + String.join("\",\"", texts) + "\"]}";
    }

    static String text(String answer) {
        return "{\"type\":1,\"specialAnswer\":\"" + answer + "\"}";
    }
}
