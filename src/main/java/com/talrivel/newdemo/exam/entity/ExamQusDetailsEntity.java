package com.talrivel.newdemo.exam.entity;

/**
 * An exam record as it opens: type 1 real exam, 2 practice, 3 wrong questions, 4 self-made paper;
 * mode 1 counts down answerTime minutes (examTime seconds already spent), else counts up.
 */
public class ExamQusDetailsEntity {

    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        private int type;
        private int id;
        private int mode;
        private String name;
        private int answerTime;
        private int examTime;
        private int questionCount;

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public int getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public int getAnswerTime() {
            return answerTime;
        }

        public int getExamTime() {
            return examTime;
        }

        public int getQuestionCount() {
            return questionCount;
        }
    }
}
