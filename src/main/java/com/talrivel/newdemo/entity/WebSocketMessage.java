/*
 * Mutable holder for a message's user, course, catalog and exam paper fields, all typed as String;
 * getters and setters pass the values through unchanged. Unlike PlayCodeInfoEntity it does not
 * implement Serializable, so Java object serialization of it throws NotSerializableException.
 * Every field starts as null.
 */
package com.talrivel.newdemo.entity;

public class WebSocketMessage {

    private String userId;
    /**
     * Ids are strings, so numeric checks need parsing by the caller. Compared as text, "42" sorts
     * after "100" because '4' comes after '1'.
     */
    private String courseId;
    private String exampaperId;
    private String catalogId;
    /**
     * Free-form String; no set of allowed values is enforced here, and the same holds for useType.
     */
    private String onlineStatus;
    private String useType;
    private String courseName;
    private String courseTypeKey;
    private String catalogName;
    private String materialTypeKey;
    private String exampaperName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getExampaperId() {
        return exampaperId;
    }

    public void setExampaperId(String exampaperId) {
        this.exampaperId = exampaperId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseTypeKey() {
        return courseTypeKey;
    }

    public void setCourseTypeKey(String courseTypeKey) {
        this.courseTypeKey = courseTypeKey;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getMaterialTypeKey() {
        return materialTypeKey;
    }

    public void setMaterialTypeKey(String materialTypeKey) {
        this.materialTypeKey = materialTypeKey;
    }

    public String getExampaperName() {
        return exampaperName;
    }

    public void setExampaperName(String exampaperName) {
        this.exampaperName = exampaperName;
    }

}
