package com.talrivel.newdemo.entity;

/**
 * The newest Android release the server knows: its version name, what is new, where the package
 * is, and whether the update is forced ("on") or may be skipped ("off").
 */
public class VersionCheckEntity {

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
        private String anVersion;
        private String anDepict;
        private String anUrl;
        private String isMust;

        public String getAnVersion() {
            return anVersion;
        }

        public String getAnDepict() {
            return anDepict;
        }

        public String getAnUrl() {
            return anUrl;
        }

        public String getIsMust() {
            return isMust;
        }
    }
}
