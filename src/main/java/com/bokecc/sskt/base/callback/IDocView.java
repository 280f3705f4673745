package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.doc.PageInfo;
import org.json.JSONArray;
import org.json.JSONObject;

/** The draw layer of the document board, fed by the document manager. */
public interface IDocView {
    void setWebViewData(JSONObject value);

    void setDocBackground(PageInfo pageInfo);

    void setHistoryData(JSONObject page);

    void drawContent(JSONObject draw);

    void drawContent(JSONArray draws);
}
