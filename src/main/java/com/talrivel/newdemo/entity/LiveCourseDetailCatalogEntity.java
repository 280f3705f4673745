/*
 * Holds a live course's catalog for an expandable list. Each top-level EntityBean is a chapter
 * that reports item type 0. It expands into ChildCourseCatalogListBean lessons that report type 1.
 * Both levels carry the same lesson data, namely name, start and end time, live play state and
 * replay flag, plus a shared MaterialBean. AbstractExpandableItem keeps the sub items that an
 * adapter expands. The parsed childCourseCatalogList is a separate field, and this class never
 * copies it into those sub items.
 */
package com.talrivel.newdemo.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A live course's catalog (getLiveCourseCatalog): chapters (type 0) with their lessons (type 1).
 * livePlayState: 1 live, 2 not started, 3 ended, 4 early entry; replay 1 when a replay exists.
 */
public class LiveCourseDetailCatalogEntity {

    private boolean success;
    private String message;
    private List<EntityBean> entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<EntityBean> getEntity() {
        return entity;
    }

    /**
     * Material attached to a chapter or a lesson: its id, a teacher id and a teacherQuestion flag,
     * all false or 0 when absent.
     */
    public static class MaterialBean {
        private int id;
        private int teacherId;
        private boolean teacherQuestion;

        public int getId() {
            return id;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public boolean isTeacherQuestion() {
            return teacherQuestion;
        }
    }

    /**
     * A chapter row. The generic parameter makes its expandable sub items lessons, and
     * MultiItemEntity lets one adapter tell chapters from lessons by item type.
     */
    public static class EntityBean extends AbstractExpandableItem<EntityBean.ChildCourseCatalogListBean> implements MultiItemEntity {
        private int id;
        private int courseId;
        private String catalogName;
        private String lessonStartTime;
        private String lessonEndTime;
        /**
         * Reads 0 when the reply omits it, which matches none of the listed states.
         */
        private int livePlayState;
        private int replay;
        private MaterialBean material;
        /**
         * Null when the reply gives the chapter no lessons.
         */
        private List<ChildCourseCatalogListBean> childCourseCatalogList;

        @Override
        public int getItemType() {
            // Fixed at 0 so the chapter gets its own layout. It must differ from the lesson's 1,
            // or both kinds of row would share one layout.
            return 0;
        }

        public int getId() {
            return id;
        }

        public int getCourseId() {
            return courseId;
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

        public MaterialBean getMaterial() {
            return material;
        }

        public List<ChildCourseCatalogListBean> getChildCourseCatalogList() {
            return childCourseCatalogList;
        }

        public static class ChildCourseCatalogListBean implements MultiItemEntity {
            private int id;
            private int courseId;
            private String catalogName;
            private String lessonStartTime;
            private String lessonEndTime;
            private int livePlayState;
            private int replay;
            private MaterialBean material;
            /**
             * The only field here with a setter, so the client can assign an order after parsing.
             * It reads 0 until it is parsed or set.
             */
            private int sort;

            @Override
            public int getItemType() {
                // Fixed at 1, the lesson layout that sits under a chapter of type 0.
                return 1;
            }

            public int getId() {
                return id;
            }

            public int getCourseId() {
                return courseId;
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

            public MaterialBean getMaterial() {
                return material;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
