/*
 * Pairs a conference Subscription with a CCStream. Both fields start null and are set
 * independently through the setters.
 */
package com.bokecc.sskt.base.bean;

import com.intel.webrtc.conference.Subscription;

public class CCSubScriptionBean {

    private Subscription subscription;
    private CCStream stream;

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public CCStream getStream() {
        return stream;
    }

    public void setStream(CCStream stream) {
        this.stream = stream;
    }
}
