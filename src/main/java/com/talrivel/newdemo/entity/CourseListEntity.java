/*
 * Holds one page of courses as parsed from a server reply: a success flag and a message wrap an
 * entity whose list gives each course's id, name, type key and picture sizes. The class offers
 * only getters, so the values are read as they were parsed.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * One page of courses.
 */
public class CourseListEntity {

    /**
     * A reply without this key leaves it false, the same value a failed reply gives.
     */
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
        /**
         * Stays null when the reply has no list, so check it before looping over the rows.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String courseName;
            private String courseTypeKey;
            private ImageMapBean imageMap;

            public int getId() {
                return id;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseTypeKey() {
                return courseTypeKey;
            }

            public ImageMapBean getImageMap() {
                return imageMap;
            }
        }
    }
}
