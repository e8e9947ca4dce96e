package com.taobao.trip.train.bridge;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The bridge's answer to a script's HTTP request: the response (status, headers, body), and err, the
 * status or the failure's message when it did not succeed.
 */
public class TripJSResponse implements Serializable {

    public String err;

    public TripJSResponseDetail resp;

    public static class TripJSResponseDetail implements Serializable {
        public int statusCode;
        public Map<String, List<String>> headers;
        public String body;
    }
}
