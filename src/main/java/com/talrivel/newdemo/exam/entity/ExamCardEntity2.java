/*
 * Gson reply for a record's answer card; it is read-only. layeredCardDataList holds one group per
 * question type, in reply order, and each group has its templateName heading and its cards. The
 * self-marking screen receives it through ExamSelfEvalContract.View.setExamCard.
 */
package com.talrivel.newdemo.exam.entity;

import java.util.List;

/** The answer card of a record: one group per question type, one card per question. */
public class ExamCardEntity2 {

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
        private List<LayeredCardDataListBean> layeredCardDataList;

        public List<LayeredCardDataListBean> getLayeredCardDataList() {
            return layeredCardDataList;
        }

        public static class LayeredCardDataListBean {
            private String templateName;
            private List<CardListBean> cardList;

            public String getTemplateName() {
                return templateName;
            }

            public List<CardListBean> getCardList() {
                return cardList;
            }

            public static class CardListBean {
                private int orderlyIndex;
                /**
                 * answer and scoreState match the two constructors of ExamCardEntity: one takes a
                 * boolean answered flag, the other an int score state in that class's codes.
                 */
                private boolean answer;
                private int scoreState;

                public int getOrderlyIndex() {
                    return orderlyIndex;
                }

                public boolean isAnswer() {
                    return answer;
                }

                public int getScoreState() {
                    return scoreState;
                }
            }
        }
    }
}
