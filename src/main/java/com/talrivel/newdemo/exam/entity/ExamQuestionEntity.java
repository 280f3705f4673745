/*
 * Gson reply for one page of a record's questions. Each ListBean wraps the question (examQuestion
 * and its templateContent) together with the user's saved answer. ListBean and every type it nests
 * are Serializable, so ExamAnalysisFragment can receive one question through its arguments. A
 * composite question nests its sub-questions as further TemplateContentBeans, and the saved answer
 * mirrors that shape with further UserAnswerJsonBeans.
 */
package com.talrivel.newdemo.exam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a record's questions. templateContent.type: 1 single, 2 multiple, 3 true/false,
 * 4 fill-in, 5 free text, 6 composite (subTrunkList). userAnswerJson holds the saved answer
 * (type 1 no sub-questions, 2 with). rightAnswer, analysis, userScore and scoreState are filled
 * once the record is finished.
 */
public class ExamQuestionEntity {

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
        private List<ListBean> list;
        /**
         * Number of pages the questions span; list holds only the questions of this page.
         */
        private int pages;

        public List<ListBean> getList() {
            return list;
        }

        public int getPages() {
            return pages;
        }

        /**
         * ExamAnalysisFragment reads it back with getSerializable. A nested field that was not
         * Serializable would make writing the Bundle fail.
         */
        public static class ListBean implements Serializable {
            /** Id of the question within the record. */
            private int questionId;
            private int examRecordId;
            private ExamQuestionBean examQuestion;
            private UserAnswerJsonBean userAnswerJson;
            /**
             * ExamAnalysisFragment hides its score line while this is null.
             */
            private String userScore;
            private int scoreState;

            public int getQuestionId() {
                return questionId;
            }

            public int getExamRecordId() {
                return examRecordId;
            }

            public ExamQuestionBean getExamQuestion() {
                return examQuestion;
            }

            public UserAnswerJsonBean getUserAnswerJson() {
                return userAnswerJson;
            }

            public String getUserScore() {
                return userScore;
            }

            public int getScoreState() {
                return scoreState;
            }

            public static class ExamQuestionBean implements Serializable {
                private int id;
                /**
                 * The question's full score as text. ExamAnalysisFragment shows it in the type
                 * heading and, in self-marking, parses it with Double.parseDouble as the limit, so
                 * it must be numeric there.
                 */
                private String score;
                private TemplateContentBean templateContent;

                public int getId() {
                    return id;
                }

                public String getScore() {
                    return score;
                }

                public TemplateContentBean getTemplateContent() {
                    return templateContent;
                }

                public static class TemplateContentBean implements Serializable {
                    /**
                     * Indexes ExamContentFragment.TYPE_NAMES directly, so a code outside that
                     * array's range throws when the page is built.
                     */
                    private int type;
                    private String title;
                    /**
                     * A sub-question's own score. A composite question's free-text part uses it as
                     * its self-mark limit, instead of examQuestion.score.
                     */
                    private String score;
                    private List<OptionBean> optionList;
                    private int blankNum;
                    /**
                     * Joined with "，" for fill-in and with nothing otherwise, so ["A","C"] shows
                     * as "AC". A null list shows as empty text.
                     */
                    private List<String> rightAnswer;
                    private String analysis;
                    /**
                     * Filled for type 6. Each entry is a full TemplateContentBean with its own
                     * type, options, right answer and analysis, and each is shown numbered from 1.
                     */
                    private List<TemplateContentBean> subTrunkList;

                    public int getType() {
                        return type;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getScore() {
                        return score;
                    }

                    public List<OptionBean> getOptionList() {
                        return optionList;
                    }

                    public int getBlankNum() {
                        return blankNum;
                    }

                    public List<String> getRightAnswer() {
                        return rightAnswer;
                    }

                    public String getAnalysis() {
                        return analysis;
                    }

                    public List<TemplateContentBean> getSubTrunkList() {
                        return subTrunkList;
                    }
                }

                public static class OptionBean implements Serializable {
                    /**
                     * Printed before value, with ". " between the two.
                     */
                    private String key;
                    private String value;

                    public String getKey() {
                        return key;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }

            public static class UserAnswerJsonBean implements Serializable {
                private int type;
                private int typeValue;
                private List<String> answerOptList;
                private List<String> answerBlankList;
                /**
                 * The free-text (type 5) answer. Empty or whitespace-only text is shown as not
                 * answered.
                 */
                private String userSpecialAnswer;
                /**
                 * Matched to subTrunkList by list position, since there is no stored index: entry
                 * k answers sub-question k + 1, and a shorter list leaves the later sub-questions
                 * unanswered.
                 */
                private List<UserAnswerJsonBean> subAnswerList;

                public int getType() {
                    return type;
                }

                public int getTypeValue() {
                    return typeValue;
                }

                public List<String> getAnswerOptList() {
                    return answerOptList;
                }

                public List<String> getAnswerBlankList() {
                    return answerBlankList;
                }

                public String getUserSpecialAnswer() {
                    return userSpecialAnswer;
                }

                public List<UserAnswerJsonBean> getSubAnswerList() {
                    return subAnswerList;
                }
            }
        }
    }
}
