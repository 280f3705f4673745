/*
 * Collects a self-made paper's settings through setters, and Gson then turns it into the JSON
 * body. Because it is Serializable it can travel in an Intent or Bundle. ComposeBean and TypeBean
 * implement Serializable too, because a nested field that did not would make writing the object
 * fail with NotSerializableException.
 */
package com.talrivel.newdemo.exam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A self-made paper as the user builds it (step 1 and 2), sent as JSON to startExamFreeCustom.
 * source: ERROR (from wrong questions), NEVER (never done), ALL (unrestricted); compose.value 1 =
 * a number per question type, 2 = one total number.
 */
public class CustomQuestionEntity implements Serializable {

    private String name;
    private String source;
    /**
     * The answer time is kept as a string, like the counts in ComposeBean.
     */
    private String time;
    private String subjectId;
    private ComposeBean compose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public ComposeBean getCompose() {
        return compose;
    }

    public void setCompose(ComposeBean compose) {
        this.compose = compose;
    }

    public static class ComposeBean implements Serializable {
        /**
         * Picks which of the next two fields the paper uses: "2" reads the total in number, and
         * "1" reads the per-type counts in type.
         */
        private String value;
        private String number;
        private List<TypeBean> type;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public List<TypeBean> getType() {
            return type;
        }

        public void setType(List<TypeBean> type) {
            this.type = type;
        }

        /** How many questions of one type (number starts at "0"). */
        public static class TypeBean implements Serializable {
            private int type;
            private String name;
            /**
             * Starts at "0", so a type the user never touches still serializes as a count of zero
             * instead of being left out as null.
             */
            private String number = "0";

            /**
             * Type code and name are fixed here and have no setters. Only the count changes
             * afterwards, through setNumber.
             */
            public TypeBean(int type, String name) {
                this.type = type;
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }
    }
}
