/*
 * Holds one ballot as plain properties: its id, title, type and option texts. The options list is
 * stored and returned as the same object, so edits made through getOptions change the bean.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class Ballot {

    private String ballotId;
    private String title;
    private String type;
    private ArrayList<String> options;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }
}
