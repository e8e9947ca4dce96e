/*
 * Stand-in for the host's SyncRequestException: a synchronous gateway call that failed, with its code
 * and message.
 */
package com.taobao.trip.common.network.syncreq;

public class SyncRequestException extends Exception {

    private final int code;

    public SyncRequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
