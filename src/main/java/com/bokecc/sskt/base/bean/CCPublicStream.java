/*
 * Pairs a CCStream with its figures: delay, bandwidth, a type, a state id, a first-black-stream
 * flag and an int streamException. No field is checked; unset ints read as 0, the flag as false
 * and the stream as null.
 */
package com.bokecc.sskt.base.bean;

public class CCPublicStream {

    /**
     * The CCStream is held by reference, so changes made to it show through getStream.
     */
    private CCStream stream;
    private int delay;
    private int bandWidth;
    private int type;
    /**
     * No check limits which state ids can be stored.
     */
    private int stateId;
    private boolean firstBlackStream;
    private int streamException;

    public CCStream getStream() {
        return stream;
    }

    public void setStream(CCStream stream) {
        this.stream = stream;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public boolean isFirstBlackStream() {
        return firstBlackStream;
    }

    public void setFirstBlackStream(boolean firstBlackStream) {
        this.firstBlackStream = firstBlackStream;
    }

    public int getStreamException() {
        return streamException;
    }

    public void setStreamException(int streamException) {
        this.streamException = streamException;
    }
}
