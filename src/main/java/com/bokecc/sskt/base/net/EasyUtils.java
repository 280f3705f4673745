/*
 * Helper class with only static members; its one method swaps the default TLS socket factory that
 * every later HttpsURLConnection in the process uses.
 */
package com.bokecc.sskt.base.net;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class EasyUtils {
    private EasyUtils() {
    }

    /**
     * Installs, for HttpsURLConnection, a TLS context that accepts every server certificate, as the
     * name says.
     */
    public static void setUpINSECURESSLContext() {
        try {
            // Both check methods return without throwing, which is how a trust manager accepts a
            // chain, so any server certificate chain passes; no issuers are advertised.
            TrustManager[] trustAll = {new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            context.init(null, trustAll, new SecureRandom());
            // Only connections opened after this call use the new factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            // keeps the default context
        }
    }
}
