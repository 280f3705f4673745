/*
 * Holds one page of news items: a success flag and a message wrap an entity whose list gives each
 * item's id, title, creation time and page URL. Only getters are offered.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/** One page of news items (getInformationList). */
public class InformationEntity {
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

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String title;
            /**
             * Kept as the raw string from the reply; no date parsing happens here.
             */
            private String createTime;
            /**
             * The item's page address as given by the reply.
             */
            private String url;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
