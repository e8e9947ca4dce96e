/*
 * Stand-in for the host's SyncMtopRequset: a synchronous call of the server gateway (MTopGateway) by API
 * name; it returns the whole answer as JSON text, or throws on a missing answer or a failed ret.
 */
package com.taobao.trip.common.network.syncreq;

import com.taobao.trip.common.network.impl.MTopGateway;

public class SyncMtopRequset {

    private static final SyncMtopRequset instance = new SyncMtopRequset();

    public static SyncMtopRequset getInstance() {
        return instance;
    }

    public Object requset(RequestBuilder builder) throws SyncRequestException {
        try {
            return MTopGateway.call(builder).toJSONString();
        } catch (MTopGateway.Failure f) {
            throw new SyncRequestException(f.getMessage() + "::" + f.desp);
        }
    }

    /** The request; the gateway reads its API_NAME as it reads a request object's (not its method or params). */
    public static class RequestBuilder {
        String API_NAME;
        String VERSION;

        public static RequestBuilder create() {
            return new RequestBuilder();
        }

        public RequestBuilder api(String api) {
            API_NAME = api;
            return this;
        }

        public RequestBuilder version(String version) {
            VERSION = version;
            return this;
        }

        public RequestBuilder post() {
            return this;
        }

        public RequestBuilder get() {
            return this;
        }

        public RequestBuilder addParam(String key, Object value) {
            return this;
        }
    }
}
