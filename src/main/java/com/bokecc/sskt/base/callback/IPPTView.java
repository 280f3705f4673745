package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface IPPTView {
    void setPPTDocBackground(JSONObject data);
}
