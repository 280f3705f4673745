package com.bokecc.sskt.base.doc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a document as a page_change event carries it (docid, fileName, totalPage, url, useSDK,
 * mode, page, width, height), or as the page history keeps it (the same keys).
 */
public class PageInfo {
    private String docId;
    private String fileName;
    private int totalPage;
    private String pageUrl;
    private boolean useSDK;
    private int docMode;
    private int pageIndex;
    private int with;
    private int height;

    public PageInfo() {
    }

    public PageInfo(JSONObject value) throws JSONException {
        setHistoryPageInfo(value);
    }

    public void setHistoryPageInfo(JSONObject value) throws JSONException {
        docId = value.getString("docid");
        fileName = value.optString("fileName");
        totalPage = value.optInt("totalPage");
        pageUrl = value.optString("url");
        useSDK = value.optBoolean("useSDK");
        docMode = value.optInt("mode");
        pageIndex = value.getInt("page");
        with = value.optInt("width");
        height = value.optInt("height");
    }

    public String getDocId() { return docId; }
    public String getFileName() { return fileName; }
    public int getTotalPage() { return totalPage; }
    public String getPageUrl() { return pageUrl; }
    public boolean isUseSDK() { return useSDK; }
    public int getDocMode() { return docMode; }
    public int getPageIndex() { return pageIndex; }
    public int getWith() { return with; }
    public int getHeight() { return height; }
}
