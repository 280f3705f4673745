/*
 * Holds one document's metadata: ids and name, thumbnail and per-page image URLs, page count,
 * mode, status, current position and step, dimensions, size, an MD5 string and two flags. Every
 * accessor is a one-line get or set with no checks, so fields can disagree. For example,
 * pageTotalNum need not equal allImgUrls.size().
 */
package com.bokecc.sskt.base.doc;

import java.util.ArrayList;

/** A document of the room with its page images. */
public class DocInfo {
    private String docId;
    private String name;
    private String roomId;
    private String thumbnailsUrl;
    /**
     * Starts as an empty list rather than null, so reading it before setAllImgUrls gives size 0.
     * setAllImgUrls can still replace it with null, and the getter returns the stored list itself.
     */
    private ArrayList<String> allImgUrls = new ArrayList<>();
    private int pageTotalNum;
    private int docMode;
    private int docStatus;
    private int position;
    private int step;
    private int width;
    private int height;
    /**
     * A long, so sizes above Integer.MAX_VALUE fit; no unit is fixed here.
     */
    private long size;
    private String md5;
    private boolean useSDK;
    private boolean setupTeacher;

    public String getDocId() { return docId; }
    public void setDocId(String docId) { this.docId = docId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getThumbnailsUrl() { return thumbnailsUrl; }
    public void setThumbnailsUrl(String thumbnailsUrl) { this.thumbnailsUrl = thumbnailsUrl; }
    public ArrayList<String> getAllImgUrls() { return allImgUrls; }
    public void setAllImgUrls(ArrayList<String> allImgUrls) { this.allImgUrls = allImgUrls; }
    public int getPageTotalNum() { return pageTotalNum; }
    public void setPageTotalNum(int pageTotalNum) { this.pageTotalNum = pageTotalNum; }
    public int getDocMode() { return docMode; }
    public void setDocMode(int docMode) { this.docMode = docMode; }
    public int getDocStatus() { return docStatus; }
    public void setDocStatus(int docStatus) { this.docStatus = docStatus; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    /**
     * The accessors spell MD5 in capitals while the field is md5. JavaBeans introspection keeps a
     * name whose first two letters are capitals unchanged, so the property is named MD5, not md5.
     */
    public String getMD5() { return md5; }
    public void setMD5(String md5) { this.md5 = md5; }
    public boolean isUseSDK() { return useSDK; }
    public void setUseSDK(boolean useSDK) { this.useSDK = useSDK; }
    public boolean isSetupTeacher() { return setupTeacher; }
    public void setSetupTeacher(boolean setupTeacher) { this.setupTeacher = setupTeacher; }
}
