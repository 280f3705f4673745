package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

/** The page layer of the document board (slides, whiteboard). */
public interface IPPTView {
    void setPPTBackground(JSONObject data, boolean first);

    void setPPTHistory(JSONObject data);

    void setPPTDocBackground(JSONObject data);

    void setNOPPTDocBackground();

    void setDocBackground();

    void setDocHistory(JSONObject data);
}
