/*
 * Stand-in for the host's SyncMtopRequset: a synchronous call of the server gateway (MTopGateway) by API
 * name and params (the request's fields); it returns the whole answer as JSON text, or throws on a
 * missing answer or a failed ret.
 */
package com.taobao.trip.common.network.syncreq;

import com.taobao.trip.common.network.impl.MTopGateway;

import java.util.HashMap;
import java.util.Map;

public class SyncMtopRequset {

    private static final SyncMtopRequset instance = new SyncMtopRequset();

    public static SyncMtopRequset getInstance() {
        return instance;
    }

    public Object requset(RequestBuilder builder) throws SyncRequestException {
        try {
            return MTopGateway.call(builder.fields).toJSONString();
        } catch (MTopGateway.Failure f) {
            throw new SyncRequestException(f.getMessage() + "::" + f.desp);
        }
    }

    /** The request: its API_NAME, VERSION and params are the fields the gateway reads (not its method). */
    public static class RequestBuilder {
        final Map<String, Object> fields = new HashMap<String, Object>();

        public static RequestBuilder create() {
            return new RequestBuilder();
        }

        public RequestBuilder api(String api) {
            fields.put("API_NAME", api);
            return this;
        }

        public RequestBuilder version(String version) {
            fields.put("VERSION", version);
            return this;
        }

        public RequestBuilder post() {
            return this;
        }

        public RequestBuilder get() {
            return this;
        }

        public RequestBuilder addParam(String key, Object value) {
            fields.put(key, value);
            return this;
        }
    }
}
