/*
 * The home screen's reply. Its EntityBean groups nine lists that all share the one ItemBean shape
 * (id, title, subtitle, image URL). It also holds a LastHistoryBean that points back into a course
 * and catalog item, and an unread count. Every class here is a getter-only holder.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The home tab's data: banners, notices, subjects, the course and live lists, the classroom lives,
 * the user's last studied lesson and unread message count.
 */
public class StudyNewEntity {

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
         * Banners, notices, subjects, courses and lives all share ItemBean. Which list an item
         * came from is known only by the getter used, not by any field on the item.
         */
        private List<ItemBean> bannerList;
        private List<ItemBean> noticeList;
        private List<ItemBean> subjectList;
        private List<ItemBean> selectedCourseList;
        private List<ItemBean> hotCourseList;
        private List<ItemBean> freeCourseList;
        private List<ItemBean> hotLiveList;
        private List<ItemBean> freeLiveList;
        private List<ItemBean> classroomLiveList;
        /**
         * Stays null when the reply carries no history. A caller must check it before reading
         * courseId or playTime.
         */
        private LastHistoryBean lastHistory;
        /**
         * Defaults to 0 when the reply leaves it out.
         */
        private int unreadCount;

        public List<ItemBean> getBannerList() {
            return bannerList;
        }

        public List<ItemBean> getNoticeList() {
            return noticeList;
        }

        public List<ItemBean> getSubjectList() {
            return subjectList;
        }

        public List<ItemBean> getSelectedCourseList() {
            return selectedCourseList;
        }

        public List<ItemBean> getHotCourseList() {
            return hotCourseList;
        }

        public List<ItemBean> getFreeCourseList() {
            return freeCourseList;
        }

        public List<ItemBean> getHotLiveList() {
            return hotLiveList;
        }

        public List<ItemBean> getFreeLiveList() {
            return freeLiveList;
        }

        public List<ItemBean> getClassroomLiveList() {
            return classroomLiveList;
        }

        public LastHistoryBean getLastHistory() {
            return lastHistory;
        }

        public int getUnreadCount() {
            return unreadCount;
        }
    }

    /** A banner, notice, subject, course or live: its id, title and the line under it. */
    public static class ItemBean {
        /**
         * The same id field holds a subject, course or live id, depending on which list the item
         * sits in.
         */
        private int id;
        private String title;
        private String subTitle;
        private String imageUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /** The lesson the user studied last and where playback stopped (seconds). */
    public static class LastHistoryBean {
        /**
         * courseId and catalogId together locate the lesson; the names and image are only for
         * display.
         */
        private int courseId;
        private int catalogId;
        private String courseName;
        private String catalogName;
        private String imageUrl;
        private int playTime;

        public int getCourseId() {
            return courseId;
        }

        public int getCatalogId() {
            return catalogId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getPlayTime() {
            return playTime;
        }
    }
}
