/*
 * Gson reply for a page of real-exam papers. Each paper has its length, time and price, and an
 * examBuyStatus saying whether and how the user may take it. ExamRealTopicContract.View receives
 * it through BaseView, and the buy-status fields recordId and payType share their names with the
 * arguments of createFreeOrder.
 */
package com.talrivel.newdemo.exam.entity;

import java.util.List;

/** A page of real-exam papers with the user's sign-up state of each. */
public class ExamListEntity {

    private boolean success;
    private String message;
    /**
     * A reply-level string kept beside the page, as received.
     */
    private String sealSwitch;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getSealSwitch() {
        return sealSwitch;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;
            private String year;
            private String price;
            private int questionCount;
            /**
             * An int count; ExamQusDetailsEntity gives its field of the same name in minutes.
             */
            private int answerTime;
            private int facerRecognition;
            /** 1 when members take the paper without signing up. */
            private int memberFree;
            /**
             * Gson leaves this null when the reply omits it, so read it with a null check.
             */
            private ExamBuyStatusBean examBuyStatus;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getYear() {
                return year;
            }

            public String getPrice() {
                return price;
            }

            public int getQuestionCount() {
                return questionCount;
            }

            public int getAnswerTime() {
                return answerTime;
            }

            public int getFacerRecognition() {
                return facerRecognition;
            }

            public int getMemberFree() {
                return memberFree;
            }

            public ExamBuyStatusBean getExamBuyStatus() {
                return examBuyStatus;
            }

            /** payType FREE or PAY; buy 1 when the user may take the paper. */
            public static class ExamBuyStatusBean {
                private String payType;
                private int recordId;
                /**
                 * An int, not a boolean: only the value 1 means the paper is open, so test it
                 * against 1.
                 */
                private int buy;

                public String getPayType() {
                    return payType;
                }

                public int getRecordId() {
                    return recordId;
                }

                public int getBuy() {
                    return buy;
                }
            }
        }
    }
}
