/*
 * Holds a ballot's result: its id, its title and a list of Integer counts. The list is stored and
 * returned as the same object, so callers share it.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class BallotResult {

    private String ballotId;
    private String title;
    private ArrayList<Integer> counts;

    public String getBallotId() {
        return ballotId;
    }

    public void setBallotId(String ballotId) {
        this.ballotId = ballotId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Integer> getCounts() {
        return counts;
    }

    public void setCounts(ArrayList<Integer> counts) {
        this.counts = counts;
    }
}
