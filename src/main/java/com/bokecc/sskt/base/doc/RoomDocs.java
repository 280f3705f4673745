/*
 * Plain holder of a room's documents: an image host string plus two DocInfo lists, one for
 * finished conversions and one for those still converting.
 */
package com.bokecc.sskt.base.doc;

import java.util.ArrayList;

/** The room's documents: converted ones and those still converting. */
public class RoomDocs {
    private String imgHost;
    /**
     * Both lists start empty; getters hand out the live lists, so a caller's edits show here, and
     * setters replace a list wholesale.
     */
    private ArrayList<DocInfo> doneDocs = new ArrayList<>();
    private ArrayList<DocInfo> undoneDocs = new ArrayList<>();

    public String getImgHost() { return imgHost; }
    public void setImgHost(String imgHost) { this.imgHost = imgHost; }
    public ArrayList<DocInfo> getDoneDocs() { return doneDocs; }
    public void setDoneDocs(ArrayList<DocInfo> doneDocs) { this.doneDocs = doneDocs; }
    public ArrayList<DocInfo> getUndoneDocs() { return undoneDocs; }
    public void setUndoneDocs(ArrayList<DocInfo> undoneDocs) { this.undoneDocs = undoneDocs; }
}
