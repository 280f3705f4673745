/*
 * Holds a session id, a record id and a live id as String properties, stored with no checks; any
 * unset one reads as null.
 */
package com.bokecc.sskt.base.bean;

public class CCCallBackLogin {

    private String sessionId;
    private String recordId;
    private String liveId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
