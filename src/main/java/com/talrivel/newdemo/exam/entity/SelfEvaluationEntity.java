/*
 * Gson reply for a finished record's report, which ExamRecordContract.View receives through
 * BaseView. examRecord carries the record's totals and point map, and cardData.cardDataList
 * carries one card per question. Scores are text and counts are ints, all as delivered.
 */
package com.talrivel.newdemo.exam.entity;

import java.util.LinkedHashMap;
import java.util.List;

/** The report of a finished record: its totals and one card per question with the scores. */
public class SelfEvaluationEntity {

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
        private ExamRecordBean examRecord;
        private CardDataBean cardData;

        public ExamRecordBean getExamRecord() {
            return examRecord;
        }

        public CardDataBean getCardData() {
            return cardData;
        }

        public static class ExamRecordBean {
            private int id;
            private String name;
            private int type;
            /**
             * Full score of the paper as text, beside userScore, the user's total.
             */
            private String score;
            private String userScore;
            private int accuracy;
            /**
             * rightCount is counted out of questionCount questions.
             */
            private int rightCount;
            private int questionCount;
            private int examTime;
            /**
             * Declared as LinkedHashMap, so Gson builds that type and iteration follows the order
             * of the keys in the reply.
             */
            private LinkedHashMap<String, String> allPointMap;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public String getScore() {
                return score;
            }

            public String getUserScore() {
                return userScore;
            }

            public int getAccuracy() {
                return accuracy;
            }

            public int getRightCount() {
                return rightCount;
            }

            public int getQuestionCount() {
                return questionCount;
            }

            public int getExamTime() {
                return examTime;
            }

            public LinkedHashMap<String, String> getAllPointMap() {
                return allPointMap;
            }
        }

        public static class CardDataBean {
            private List<CardDataListBean> cardDataList;

            public List<CardDataListBean> getCardDataList() {
                return cardDataList;
            }

            public static class CardDataListBean {
                /**
                 * The same field name ExamCardEntity2 uses to number a question on the answer
                 * card.
                 */
                private int orderlyIndex;
                /**
                 * The question's full score and earned score as text, the pair that
                 * ExamReportQuestionEntity holds as score and userScore.
                 */
                private String questionScore;
                private String userScore;
                /**
                 * Uses the score-state codes documented on ExamCardEntity.
                 */
                private int scoreState;

                public int getOrderlyIndex() {
                    return orderlyIndex;
                }

                public String getQuestionScore() {
                    return questionScore;
                }

                public String getUserScore() {
                    return userScore;
                }

                public int getScoreState() {
                    return scoreState;
                }
            }
        }
    }
}
