/*
 * Stand-in for the host's MTopNetTaskMessage: a request object (its API_NAME, VERSION and fields) for the
 * server gateway and the class its answer is read into. FusionBus hands it to MTopGateway; the answer,
 * passed through convertToNeedObject, becomes the message's response data.
 */
package com.taobao.trip.common.network.impl;

public class MTopNetTaskMessage<T> extends NetTaskMessage {

    private static final long serialVersionUID = 1L;

    private final T request;
    private final Class<?> responseClass;

    public MTopNetTaskMessage(T request, Class<?> responseClass) {
        this.request = request;
        this.responseClass = responseClass;
    }

    public T getRequest() {
        return request;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    /** Turns the answer (an instance of the response class) into the message's response data. */
    public Object convertToNeedObject(Object data) {
        return data;
    }
}
