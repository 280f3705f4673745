/*
 * Immutable description of one request, built step by step with OKHttpOptionsBuilder and read by
 * OKHttpUtil.accessNetwork.
 */
package com.bokecc.ccdocview.net;

import java.util.Map;

/** One document-server request: URL, parameters and method (0 GET with a query, 1 POST form). */
public class OKHttpOptions {
    public static final int GET = 0;
    public static final int POST = 1;

    /**
     * Package-private so OKHttpUtil reads them directly; params may be null, meaning no
     * parameters.
     */
    final String url;
    final Map<String, Object> params;
    final int method;

    private OKHttpOptions(OKHttpOptionsBuilder builder) {
        url = builder.url;
        params = builder.params;
        method = builder.method;
    }

    public static class OKHttpOptionsBuilder {
        private String url;
        private Map<String, Object> params;
        /**
         * GET unless method() is called; OKHttpUtil treats any value other than POST as GET.
         */
        private int method = GET;

        public OKHttpOptionsBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OKHttpOptionsBuilder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public OKHttpOptionsBuilder method(int method) {
            this.method = method;
            return this;
        }

        public OKHttpOptions build() {
            return new OKHttpOptions(this);
        }
    }
}
