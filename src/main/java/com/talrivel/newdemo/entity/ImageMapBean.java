/*
 * Carries a picture's URLs in a large and a small size under a mobile map. It is Serializable so
 * it can travel inside the Serializable detail entity.
 */
package com.talrivel.newdemo.entity;

import java.io.Serializable;

/**
 * The picture sizes of a course or class ({@code imageMap.mobileUrlMap.large}).
 */
public class ImageMapBean implements Serializable {

    /**
     * Null when the reply has no map, so getMobileUrlMap() needs a null check before getLarge().
     */
    private MobileUrlMapBean mobileUrlMap;

    public MobileUrlMapBean getMobileUrlMap() {
        return mobileUrlMap;
    }

    public static class MobileUrlMapBean implements Serializable {
        private String large;
        private String small;

        public String getLarge() {
            return large;
        }

        public String getSmall() {
            return small;
        }
    }
}
