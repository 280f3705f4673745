/*
 * Holds an allow flag and a list of ids. getNamedids returns the stored list itself, not a copy,
 * so edits by the caller change this object.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class NamedResult {

    private boolean allow;
    private ArrayList<String> namedids;

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public ArrayList<String> getNamedids() {
        return namedids;
    }

    public void setNamedids(ArrayList<String> namedids) {
        this.namedids = namedids;
    }
}
