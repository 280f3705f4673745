package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * Describes one vote: its id, the publisher's id, an int type and the option labels.
 * OnRollCallListener.onStart receives it. onStop takes only a voteId, and VoteResult also carries
 * voteId, so that id links the three. options is stored and returned by reference and is null
 * until set.
 */
public class Vote {

    private String voteId;
    private String publisherId;
    private int voteType;
    private ArrayList<String> options;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }
}
