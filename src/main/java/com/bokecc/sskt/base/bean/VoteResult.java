package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * Tally for the vote named by voteId: a total voteCount and one Integer per entry in statistics.
 * Nothing here checks that statistics sums to voteCount or matches the option count of the Vote.
 */
public class VoteResult {

    private String voteId;
    private int voteCount;
    private ArrayList<Integer> statistics;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public ArrayList<Integer> getStatistics() {
        return statistics;
    }

    public void setStatistics(ArrayList<Integer> statistics) {
        this.statistics = statistics;
    }
}
