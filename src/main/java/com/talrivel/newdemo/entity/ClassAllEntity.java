/*
 * Reply holder for a page of classes: success and message describe the call, and entity.list holds
 * the classes, each with an id, a name and an ImageMapBean.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * One page of classes.
 */
public class ClassAllEntity {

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
         * Only the list is kept; this page carries no total count.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;
            private ImageMapBean imageMap;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public ImageMapBean getImageMap() {
                return imageMap;
            }
        }
    }
}
