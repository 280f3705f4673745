/*
 * Holds a live course's details as parsed from the reply and passes them whole between screens.
 * For that, the class and every nested bean implement Serializable. If a nested type did not, Java
 * serialization of the whole object would fail with NotSerializableException. The top level
 * carries the consult and share pages and the activity list beside the course entity. The entity
 * holds price, counts, texts, pictures, buy status, profile, teachers and the current live lesson,
 * each in a nested bean. Only an activity's name has a setter; everything else is read through
 * getters.
 */
package com.talrivel.newdemo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A live course's details (getLiveDetailData): the course, its current live lesson, the consult
 * and share pages and the course's activities. Handed to the detail tabs as "liveDetail".
 */
public class LiveCourseDetailEntity implements Serializable {

    private boolean success;
    private String message;
    private String consultationUrl;
    private String shareUrl;
    /**
     * Null when the reply has no activities, so check it before reading names.
     */
    private List<CourseInfoActivityBean> courseInfoActivity;
    /**
     * Null when the reply omits it; every course field below is reached through it.
     */
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getConsultationUrl() {
        return consultationUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<CourseInfoActivityBean> getCourseInfoActivity() {
        return courseInfoActivity;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public static class CourseInfoActivityBean implements Serializable {
        private String activityName;

        public String getActivityName() {
            return activityName;
        }

        /**
         * The one setter in this file, so an activity's name can be replaced after parsing.
         */
        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }
    }

    public static class EntityBean implements Serializable {
        private int id;
        private int status;
        private String courseName;
        private int progressSwitch;
        /**
         * A double, so it reads 0.0 when the reply omits the price and cannot hold every decimal
         * exactly.
         */
        private double realPrice;
        private int initBuyNum;
        private String summary;
        private String details;
        private int validDay;
        private String freshCatalog;
        private String courseService;
        /**
         * Shares ImageMapBean with the teachers and the lists, which is Serializable as this class
         * needs.
         */
        private ImageMapBean imageMap;
        /**
         * Null when the reply omits it, so reaching isBuy needs a null check; a missing flag
         * inside reads false.
         */
        private CourseBuyStatusBean courseBuyStatus;
        private CourseProfileBean courseProfile;
        /**
         * May hold several teachers, each with its own id, name and picture map; null when absent.
         */
        private List<TeacherListBean> teacherList;
        /**
         * Null when the reply has no current or next live lesson.
         */
        private LiveCourseCatalogBean liveCourseCatalog;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getProgressSwitch() {
            return progressSwitch;
        }

        public double getRealPrice() {
            return realPrice;
        }

        public int getInitBuyNum() {
            return initBuyNum;
        }

        public String getSummary() {
            return summary;
        }

        public String getDetails() {
            return details;
        }

        public int getValidDay() {
            return validDay;
        }

        public String getFreshCatalog() {
            return freshCatalog;
        }

        public String getCourseService() {
            return courseService;
        }

        public ImageMapBean getImageMap() {
            return imageMap;
        }

        public CourseBuyStatusBean getCourseBuyStatus() {
            return courseBuyStatus;
        }

        public CourseProfileBean getCourseProfile() {
            return courseProfile;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public LiveCourseCatalogBean getLiveCourseCatalog() {
            return liveCourseCatalog;
        }

        public static class CourseBuyStatusBean implements Serializable {
            private boolean isBuy;

            public boolean isBuy() {
                return isBuy;
            }
        }

        public static class CourseProfileBean implements Serializable {
            /**
             * Reads 0 when the reply omits it.
             */
            private int buyCount;

            public int getBuyCount() {
                return buyCount;
            }
        }

        public static class TeacherListBean implements Serializable {
            private int id;
            private String teacherName;
            private ImageMapBean imageMap;

            public int getId() {
                return id;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public ImageMapBean getImageMap() {
                return imageMap;
            }
        }

        /** The course's current (or next) live lesson. livePlayState: 1 live, 2 not started, 3 ended. */
        public static class LiveCourseCatalogBean implements Serializable {
            private int id;
            private String catalogName;
            /**
             * Start and end times stay as the raw strings from the reply; no time parsing happens
             * here.
             */
            private String lessonStartTime;
            private String lessonEndTime;
            /**
             * Reads 0 when absent, outside the three listed states; the catalog entity also lists
             * a state 4 that this bean does not.
             */
            private int livePlayState;
            /**
             * Reads 0 when the reply omits it.
             */
            private int replay;

            public int getId() {
                return id;
            }

            public String getCatalogName() {
                return catalogName;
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

            public int getReplay() {
                return replay;
            }
        }
    }
}
