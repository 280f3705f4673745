/*
 * Gson reply for a subject's knowledge points, shaped for a two-level expandable list. Each
 * EntityBean is a group row and each SonLoresetPointBean is a point row. getItemType returns
 * TYPE_GROUP or TYPE_POINT so a multi-type adapter can pick a layout per row. Both levels carry an
 * id, a name and a question count.
 */
package com.talrivel.newdemo.exam.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** The knowledge points of a subject: groups (level 0) with their points (level 1). */
public class ExamSitesEntity {

    /**
     * View-type codes returned by getItemType; a multi-type adapter registers one layout per code.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_POINT = 1;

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
     * Gson fills sonLoresetPoint, which is a field of its own. The sub-item list inherited from
     * AbstractExpandableItem is separate and holds no points unless they are added to it.
     */
    public static class EntityBean extends AbstractExpandableItem<SonLoresetPointBean> implements MultiItemEntity {
        private int id;
        private String name;
        private int questionCount;
        private List<SonLoresetPointBean> sonLoresetPoint;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public List<SonLoresetPointBean> getSonLoresetPoint() {
            return sonLoresetPoint;
        }

        @Override
        public int getItemType() {
            return TYPE_GROUP;
        }
    }

    public static class SonLoresetPointBean implements MultiItemEntity {
        private int id;
        private String name;
        private int questionCount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        @Override
        public int getItemType() {
            return TYPE_POINT;
        }
    }
}
