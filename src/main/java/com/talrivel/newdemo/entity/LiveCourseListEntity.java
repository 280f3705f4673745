/*
 * Holds one page of live classes: a success flag and a message wrap an entity with the page's rows
 * and a hasNextPage flag. Each row gives a class's id, name, teacher, lesson start and end times,
 * live play state, price and picture sizes. Only getters are offered, so the rows are read as they
 * were parsed.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * One page of live classes (getLiveList): the rows and whether another page follows.
 */
public class LiveCourseListEntity {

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
         * Reads false when the reply omits it, so such a reply looks like the last page.
         */
        private boolean hasNextPage;
        /**
         * Null when the reply has no rows, so check it before adding the rows to a list.
         */
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String courseName;
            private String teacherName;
            /**
             * Start and end times stay as the raw strings from the reply; no time parsing happens
             * here.
             */
            private String lessonStartTime;
            private String lessonEndTime;
            /**
             * An int state taken from the reply; it reads 0 when absent.
             */
            private int livePlayState;
            /**
             * A double, so it reads 0.0 when the reply omits the price.
             */
            private double realPrice;
            private ImageMapBean imageMap;

            public int getId() {
                return id;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getLessonStartTime() {
                return lessonStartTime;
            }

            public String getLessonEndTime() {
                return lessonEndTime;
            }

            public int getLivePlayState() {
                return livePlayState;
            }

            public double getRealPrice() {
                return realPrice;
            }

            public ImageMapBean getImageMap() {
                return imageMap;
            }
        }
    }
}
