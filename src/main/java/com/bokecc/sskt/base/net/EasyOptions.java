/*
 * Holds a request path and its parameter map, built through OKHttpOptionsBuilder.
 * EasyOKHttp.createCall reads the parameters and takes its path as a separate argument.
 */
package com.bokecc.sskt.base.net;

import java.util.HashMap;
import java.util.Map;

/** The path and form parameters of one request. */
public class EasyOptions {
    private final String path;
    private final Map<String, Object> params;

    private EasyOptions(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static class OKHttpOptionsBuilder {
        private String path = "";
        private Map<String, Object> params = new HashMap<>();

        public OKHttpOptionsBuilder path(String path) {
            this.path = path;
            return this;
        }

        public OKHttpOptionsBuilder params(Map<String, Object> params) {
            // Null becomes a fresh empty map, so getParams never returns null. A non-null map is
            // kept as given, so later edits by the caller show in the built options.
            this.params = params == null ? new HashMap<String, Object>() : params;
            return this;
        }

        public EasyOptions build() {
            return new EasyOptions(path, params);
        }
    }
}
