/*
 * Delegates every hostname check to the platform's default HTTPS hostname verifier, so it accepts
 * exactly what the default accepts.
 */
package com.taobao.trip.train.bridge;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TripHostNameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 使用系统默认的 hostname 校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
