package com.bokecc.ccdocview;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Config {
    static final String DOCS_TYPE = "docs";
    static final String DELETE_TYPE = "delete";
    static final String DOC_TYPE = "doc";
    static final String INFO_URL = "https://view.csslcloud.net/api/view/info";

    /** The document-info address on the class-room server (setting newdemo.room), read at each call. */
    static String infoUrl() {
        return com.bokecc.sskt.base.config.Config.roomUrl() + API_PATH + "view/info";
    }

    /** The page that draws the slides and the whiteboard, on the class-room server. */
    static String dpUrl() {
        return com.bokecc.sskt.base.config.Config.roomUrl() + "iclass/dp.html?displayMode=1&t=100";
    }
    public static final Map<Integer, Bitmap> sDocBG = new HashMap<>();
    private static final String API_PATH = "api/";

    /** 授权文档列表, on the class-room server (setting newdemo.room), read at each call. */
    static String authListUrl() {
        return com.bokecc.sskt.base.config.Config.roomUrl() + API_PATH + "v1/serve/doc/auth/list";
    }

    /** 取消关联文档, on the class-room server, read at each call. */
    static String unrelateUrl() {
        return com.bokecc.sskt.base.config.Config.roomUrl() + API_PATH + "v1/serve/doc/unrelate";
    }


}
