/*
 * Plain serializable data holder for a play-code lookup result: a top-level status (success flag
 * and message) with stream settings, plus a nested EntityBean describing a course item, which in
 * turn nests a play record and a material. Values only move in through setters and out through
 * getters. No method computes or checks anything, so every rule about what a field may hold lives
 * with the code that fills or reads it. Deep values are reached by chaining getters, e.g.
 * getEntity().getMaterial().getPlayUrl(), and each link in that chain may be null.
 */
package com.talrivel.newdemo.entity;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field here or in a nested class changes that class's id, and
 * previously serialized copies then fail to read back.
 */
public class PlayCodeInfoEntity implements Serializable {

    private boolean clockSwitch;//人脸考勤开关
    /**
     * Top-level value, separate from MaterialBean's own liveAccount; setting one leaves the other
     * unchanged.
     */
    private String liveAccount;//推流地址
    /**
     * Kept only at this level; MaterialBean has a liveAccount but no domainName.
     */
    private String domainName;//推流domainName
    private String courseName;
    private String player;
    /**
     * Defaults to false, so an instance whose setter was never called reads as a failed result,
     * while message may still be null.
     */
    private boolean success;
    private String message;
    /**
     * Null until setEntity runs, so guard before chaining into it.
     */
    private EntityBean entity;

    public boolean isClockSwitch() {
        return clockSwitch;
    }

    public void setClockSwitch(boolean clockSwitch) {
        this.clockSwitch = clockSwitch;
    }

    public String getLiveAccount() {
        return liveAccount;
    }

    public void setLiveAccount(String liveAccount) {
        this.liveAccount = liveAccount;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference rather than a copy, so edits made to the returned EntityBean
     * change this object too.
     */
    public EntityBean getEntity() {
        return entity;
    }

    /**
     * Accepts null and checks nothing; the bean is held by reference and shared with the caller.
     */
    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }

    /**
     * Static nested, so it has no link to an outer instance and can be built and serialized alone.
     * It must implement Serializable because the outer class holds it as a field; otherwise Java
     * serialization of the outer object throws NotSerializableException.
     */
    public static class EntityBean implements Serializable  {

        private int courseId;
        /**
         * An int kept apart from coursePlayRecord.duration; nothing here ties the two together or
         * fixes their unit.
         */
        private int videoDuration;
        /**
         * Null until set; reads go through getCoursePlayRecord().getDuration(), so this link needs
         * its own null check.
         */
        private CoursePlayRecordBean coursePlayRecord;
        private String sign;
        private String typeKey;
        private boolean play;
        /**
         * Held as a long even though its getter uses the is prefix.
         */
        private long audition;
        /**
         * Plain int codes with no range check. 0 is both the default and a value a setter can
         * store, so an unset field cannot be told apart from one set to 0.
         */
        private int livePlayState;
        private int replay;
        private String backCode;
        private MaterialBean material;
        /**
         * Kept as raw text; nothing here parses it into a date, so its format is whatever the
         * setter was given.
         */
        private String createTime;
        private int studyNum;
        /**
         * Distinct from MaterialBean.articleContext; the two can hold different text.
         */
        private String articleContext;
        private String catalogName;
        /**
         * Separate from courseId and from MaterialBean.id, so three independent int ids live in
         * this one object tree.
         */
        private int id;
        /**
         * Separate from typeKey and from MaterialBean.typeKey; each is a raw String with no
         * allowed set checked here.
         */
        private String materialTypeKey;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public CoursePlayRecordBean getCoursePlayRecord() {
            return coursePlayRecord;
        }

        public void setCoursePlayRecord(CoursePlayRecordBean coursePlayRecord) {
            this.coursePlayRecord = coursePlayRecord;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSign() {
            return sign;
        }

        public String getTypeKey() {
            return typeKey;
        }

        public void setTypeKey(String typeKey) {
            this.typeKey = typeKey;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }

        /**
         * Returns the stored long unchanged; no boolean is derived from it here, so callers decide
         * what any nonzero value means.
         */
        public long isAudition() {
            return audition;
        }

        public void setAudition(long audition) {
            this.audition = audition;
        }

        public void setLivePlayState(int livePlayState) {
            this.livePlayState = livePlayState;
        }

        public int getLivePlayState() {
            return livePlayState;
        }

        public int getReplay() {
            return replay;
        }

        public void setReplay(int replay) {
            this.replay = replay;
        }

        public String getBackCode() {
            return backCode;
        }

        public void setBackCode(String backCode) {
            this.backCode = backCode;
        }

        public MaterialBean getMaterial() {
            return material;
        }

        public void setMaterial(MaterialBean material) {
            this.material = material;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStudyNum() {
            return studyNum;
        }

        public void setStudyNum(int studyNum) {
            this.studyNum = studyNum;
        }

        public String getArticleContext() {
            return articleContext;
        }

        public void setArticleContext(String articleContext) {
            this.articleContext = articleContext;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMaterialTypeKey() {
            return materialTypeKey;
        }

        public void setMaterialTypeKey(String materialTypeKey) {
            this.materialTypeKey = materialTypeKey;
        }

        /**
         * Holds one int. It must be Serializable for the same reason as EntityBean, since
         * EntityBean stores it as a field.
         */
        public static class CoursePlayRecordBean implements Serializable {

            /**
             * Reached through EntityBean.getCoursePlayRecord(), which returns null until that bean
             * is set.
             */
            private int duration;

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }
        }

        /**
         * Largest bean; many of its names repeat those on EntityBean and the outer class, yet each
         * is its own field with its own value.
         */
        public static class MaterialBean implements Serializable {

            private String teacherCode;
            private String studentCode;
            private int preEnterTime;
            /**
             * Object-typed fields accept any value, so readers must test with instanceof before
             * casting, or a wrong cast throws ClassCastException where it is read. Whatever object
             * is stored must itself be Serializable, or writing the whole tree throws
             * NotSerializableException.
             */
            private Object orderBy;
            private Object subjectList;
            private Object materialType;
            private Object teacherName;
            private Object mould;
            /**
             * playState and playStatus are two unrelated int fields; setting one leaves the other
             * at its own value.
             */
            private int playState;
            private int id;
            private int status;
            private String createTime;
            private String updateTime;
            private Object imageJson;
            private Object imageMap;
            private String liveAccount;
            /**
             * Begin and end are kept as text; nothing here checks that the end follows the begin.
             */
            private String liveBeginTime;
            private String liveEndTime;
            private Object articleSummary;
            private String articleContext;
            private String playType;
            private int playStatus;
            private String roomId;
            private String adminCode;
            private int subjectId;
            /**
             * A single String beside the int subjectId; no splitting or parsing of it happens
             * here.
             */
            private String subjectIds;
            private int mouldId;
            private int teacherId;
            private String playUrl;
            private String name;
            private String typeKey;
            /**
             * Like playUrl, a plain String with no URL validation; either may be null.
             */
            private String studentUrl;

            public String getStudentUrl() {
                return studentUrl;
            }

            public void setStudentUrl(String studentUrl) {
                this.studentUrl = studentUrl;
            }

            public String getLiveAccount() {
                return liveAccount;
            }

            public void setLiveAccount(String liveAccount) {
                this.liveAccount = liveAccount;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTypeKey() {
                return typeKey;
            }

            public void setTypeKey(String typeKey) {
                this.typeKey = typeKey;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public String getSubjectIds() {
                return subjectIds;
            }

            public void setSubjectIds(String subjectIds) {
                this.subjectIds = subjectIds;
            }

            public int getMouldId() {
                return mouldId;
            }

            public void setMouldId(int mouldId) {
                this.mouldId = mouldId;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public String getLiveBeginTime() {
                return liveBeginTime;
            }

            public void setLiveBeginTime(String liveBeginTime) {
                this.liveBeginTime = liveBeginTime;
            }

            public String getLiveEndTime() {
                return liveEndTime;
            }

            public void setLiveEndTime(String liveEndTime) {
                this.liveEndTime = liveEndTime;
            }

            public Object getArticleSummary() {
                return articleSummary;
            }

            public void setArticleSummary(Object articleSummary) {
                this.articleSummary = articleSummary;
            }

            public String getArticleContext() {
                return articleContext;
            }

            public void setArticleContext(String articleContext) {
                this.articleContext = articleContext;
            }

            public String getPlayType() {
                return playType;
            }

            public void setPlayType(String playType) {
                this.playType = playType;
            }

            public int getPlayStatus() {
                return playStatus;
            }

            public void setPlayStatus(int playStatus) {
                this.playStatus = playStatus;
            }

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getAdminCode() {
                return adminCode;
            }

            public void setAdminCode(String adminCode) {
                this.adminCode = adminCode;
            }

            public String getTeacherCode() {
                return teacherCode;
            }

            public void setTeacherCode(String teacherCode) {
                this.teacherCode = teacherCode;
            }

            public String getStudentCode() {
                return studentCode;
            }

            public void setStudentCode(String studentCode) {
                this.studentCode = studentCode;
            }

            public int getPreEnterTime() {
                return preEnterTime;
            }

            public void setPreEnterTime(int preEnterTime) {
                this.preEnterTime = preEnterTime;
            }

            public Object getOrderBy() {
                return orderBy;
            }

            public void setOrderBy(Object orderBy) {
                this.orderBy = orderBy;
            }

            public Object getSubjectList() {
                return subjectList;
            }

            public void setSubjectList(Object subjectList) {
                this.subjectList = subjectList;
            }

            public Object getMaterialType() {
                return materialType;
            }

            public void setMaterialType(Object materialType) {
                this.materialType = materialType;
            }

            public Object getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(Object teacherName) {
                this.teacherName = teacherName;
            }

            public Object getMould() {
                return mould;
            }

            public void setMould(Object mould) {
                this.mould = mould;
            }

            public int getPlayState() {
                return playState;
            }

            public void setPlayState(int playState) {
                this.playState = playState;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public Object getImageJson() {
                return imageJson;
            }

            public void setImageJson(Object imageJson) {
                this.imageJson = imageJson;
            }

            public Object getImageMap() {
                return imageMap;
            }

            public void setImageMap(Object imageMap) {
                this.imageMap = imageMap;
            }
        }
    }
}
