package com.taobao.trip.train.bridge;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A call from a 12306 script to the bridge, as JSON: the api ("request", "getKeyValue", "mtop",
 * "encrypt", "canLink"...) and its params; each api reads the params it needs.
 */
public class TripJSRequest implements Serializable {

    public String api;

    public TripJSRequestPara params;

    public static class TripJSRequestPara implements Serializable {
        /** request: the HTTP call and how its body and answer are coded. */
        public String url;
        public String method;
        public boolean isAsync;
        public Map<String, String> headers;
        public Map<String, String> body;
        public boolean requestNeedStringToByte;
        public boolean responseNeedByteToString;
        /** getKeyValue / setKeyValue; trackCommitEvent's arg1 and object. */
        public List<String> key;
        public Map<String, String> object;
        public String arg1;
        /** log and mtop: the data; mtop's api and version (v). */
        public Object data;
        public String api;
        public String v;
        /** encrypt / decrypt. */
        public String encryptContent;
        public String decryptContent;
        public String decryptKey;
        /** dns, speed, updateIP. */
        public String host;
        public String hostIP;
        /** canLink: whether linking may go on. */
        public boolean isContinue;
    }
}
