package com.talrivel.newdemo.exam.entity;

/**
 * The user's exam totals for the exam tab; every figure is text as it is shown.
 */
public class MyExamCountEntity {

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
        /** Ids of the last chosen subjects, comma-separated; empty when none is chosen. */
        private String lastSelectSubjectIds;
        private String totalCount;
        private String examCount;
        private String averageScore;
        /** Percent of right answers, e.g. "85.5". */
        private String averagePrecision;
        private String rank;
        /** The rules of a self-made paper, handed to the paper builder. */
        private String custom;

        public String getLastSelectSubjectIds() {
            return lastSelectSubjectIds;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public String getExamCount() {
            return examCount;
        }

        public String getAverageScore() {
            return averageScore;
        }

        public String getAveragePrecision() {
            return averagePrecision;
        }

        public String getRank() {
            return rank;
        }

        public String getCustom() {
            return custom;
        }
    }
}
