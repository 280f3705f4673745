/*
 * Holds the settings of one user's session in a room as plain properties: identity strings, server
 * addresses and tokens, int switches and counts, media settings, and the Room and UserSetting
 * objects. Nothing is checked or derived. Each getter returns what its setter stored, or 0, false
 * or null for anything never set. Reference values (the byte array, the JSONObjects, Room and
 * UserSetting) are kept as given, not copied.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCInteractBean {

    /**
     * Identity of the user in the room; every String field here starts as null.
     */
    private String userId;
    private String userName;
    private String userRole;
    private String userSessionId;
    /**
     * Addresses and tokens are kept as text and are not parsed or checked here.
     */
    private String chatURL;
    private String liveId;
    private String liveTime;
    private String liveToken;
    private String otherToken;
    private String newMqServer;
    private String mqServerToken;
    private String videoId;
    private String followId;
    private String techRoomId;
    private String videZoom;
    private String zegoStreamId;
    private String mZegoToken;
    private String agoAppId;
    private String agoRtmpCdn;
    private String docServer;
    private String areaCode;
    private String warmVideoUrl;
    private String isp;
    /**
     * The int settings default to 0, so a stored 0 cannot be told apart from a value that was
     * never set.
     */
    private int aid;
    private int platform;
    /**
     * Any int is accepted; this class defines no set of valid status values.
     */
    private int liveStatus;
    private int mediaMode;
    private int mediaType;
    private int lianmaiMode;
    private int assistantSwitch;
    private int doubleTechSwitch;
    /**
     * Both bitrates are plain ints with no range check.
     */
    private int presenterBitrate;
    private int talkerBitrate;
    /**
     * Nothing ties default_resolution to max_resolution; either can hold any int.
     */
    private int max_resolution;
    private int default_resolution;
    private int talkerOpenAudio;
    private int template;
    private int pubCdnSwitch;
    /**
     * Any int is accepted, including zero or negative values.
     */
    private int roomMaxMaiCount;
    /**
     * A long, unlike the other numeric settings, so values beyond the int range fit.
     */
    private long mZegoAppId;
    /**
     * Held by reference, so a caller that changes the array after setZegoAppsign also changes what
     * getmZegoAppsign returns.
     */
    private byte[] mZegoAppsign;
    /**
     * The JSONObjects are held as given, so edits made through getAudio or getVideo change the
     * stored object.
     */
    private JSONObject audio;
    private JSONObject video;
    /**
     * The boolean flags default to false until their setters run.
     */
    private boolean hasAudioMedia;
    private boolean hasVideoMedia;
    private boolean allAllowAudio;
    private boolean aollowChat;
    private boolean lock;
    /**
     * Room and UserSetting are held by reference and are null until set.
     */
    private Room room;
    private UserSetting userSetting;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public String getChatURL() {
        return chatURL;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public String getOtherToken() {
        return otherToken;
    }

    public void setOtherToken(String otherToken) {
        this.otherToken = otherToken;
    }

    public String getNewMqServer() {
        return newMqServer;
    }

    public void setNewMqServer(String newMqServer) {
        this.newMqServer = newMqServer;
    }

    public String getMqServerToken() {
        return mqServerToken;
    }

    public void setMqServerToken(String mqServerToken) {
        this.mqServerToken = mqServerToken;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getTechRoomId() {
        return techRoomId;
    }

    public void setTechRoomId(String techRoomId) {
        this.techRoomId = techRoomId;
    }

    public String getVideZoom() {
        return videZoom;
    }

    public void setVideZoom(String videZoom) {
        this.videZoom = videZoom;
    }

    public String getZegoStreamId() {
        return zegoStreamId;
    }

    public void setZegoStreamId(String zegoStreamId) {
        this.zegoStreamId = zegoStreamId;
    }

    /**
     * The getter is getmZegoToken but the setter is setZegoToken; the app id and app sign
     * accessors follow the same pattern, so tools that pair accessors by name will not link them.
     */
    public String getmZegoToken() {
        return mZegoToken;
    }

    public void setZegoToken(String mZegoToken) {
        this.mZegoToken = mZegoToken;
    }

    public String getAgoAppId() {
        return agoAppId;
    }

    public void setAgoAppId(String agoAppId) {
        this.agoAppId = agoAppId;
    }

    public String getAgoRtmpCdn() {
        return agoRtmpCdn;
    }

    public void setAgoRtmpCdn(String agoRtmpCdn) {
        this.agoRtmpCdn = agoRtmpCdn;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getWarmVideoUrl() {
        return warmVideoUrl;
    }

    public void setWarmVideoUrl(String warmVideoUrl) {
        this.warmVideoUrl = warmVideoUrl;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getLianmaiMode() {
        return lianmaiMode;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    public int getAssistantSwitch() {
        return assistantSwitch;
    }

    public void setAssistantSwitch(int assistantSwitch) {
        this.assistantSwitch = assistantSwitch;
    }

    public int getDoubleTechSwitch() {
        return doubleTechSwitch;
    }

    public void setDoubleTechSwitch(int doubleTechSwitch) {
        this.doubleTechSwitch = doubleTechSwitch;
    }

    public int getPresenterBitrate() {
        return presenterBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.presenterBitrate = presenterBitrate;
    }

    public int getTalkerBitrate() {
        return talkerBitrate;
    }

    public void setTalkerBitrate(int talkerBitrate) {
        this.talkerBitrate = talkerBitrate;
    }

    public int getMax_resolution() {
        return max_resolution;
    }

    public void setMax_resolution(int max_resolution) {
        this.max_resolution = max_resolution;
    }

    public int getDefault_resolution() {
        return default_resolution;
    }

    public void setDefault_resolution(int default_resolution) {
        this.default_resolution = default_resolution;
    }

    public int getTalkerOpenAudio() {
        return talkerOpenAudio;
    }

    public void setTalkerOpenAudio(int talkerOpenAudio) {
        this.talkerOpenAudio = talkerOpenAudio;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
        this.pubCdnSwitch = pubCdnSwitch;
    }

    public int getRoomMaxMaiCount() {
        return roomMaxMaiCount;
    }

    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.roomMaxMaiCount = roomMaxMaiCount;
    }

    /**
     * Returns the stored long, or 0 if setZegoAppId was never called.
     */
    public long getmZegoAppId() {
        return mZegoAppId;
    }

    public void setZegoAppId(long mZegoAppId) {
        this.mZegoAppId = mZegoAppId;
    }

    /**
     * Returns the stored array itself, not a copy; it is null until set.
     */
    public byte[] getmZegoAppsign() {
        return mZegoAppsign;
    }

    /**
     * Stores the caller's array itself, without copying it.
     */
    public void setZegoAppsign(byte[] mZegoAppsign) {
        this.mZegoAppsign = mZegoAppsign;
    }

    public JSONObject getAudio() {
        return audio;
    }

    public void setAudio(JSONObject audio) {
        this.audio = audio;
    }

    public JSONObject getVideo() {
        return video;
    }

    public void setVideo(JSONObject video) {
        this.video = video;
    }

    /**
     * These two flags are read through get-prefixed methods, while the other booleans here use the
     * is prefix.
     */
    public boolean getHasAudioMedia() {
        return hasAudioMedia;
    }

    public void setHasAudioMedia(boolean hasAudioMedia) {
        this.hasAudioMedia = hasAudioMedia;
    }

    public boolean getHasVideoMedia() {
        return hasVideoMedia;
    }

    public void setHasVideoMedia(boolean hasVideoMedia) {
        this.hasVideoMedia = hasVideoMedia;
    }

    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    /**
     * The name is used as it stands in the code; the flag reads false until set.
     */
    public boolean isAollowChat() {
        return aollowChat;
    }

    public void setAollowChat(boolean aollowChat) {
        this.aollowChat = aollowChat;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * Null until setRoom is called.
     */
    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    /** The document server of the room (the login answer's doc_server). */
    public String getDocServer() {
        // Null until setDocServer is called; the value is returned exactly as stored.
        return docServer;
    }

    public void setDocServer(String docServer) {
        this.docServer = docServer;
    }
}
