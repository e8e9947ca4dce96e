/*
 * Stand-in for the host's SyncRequestException: a synchronous gateway call that failed, with its message.
 */
package com.taobao.trip.common.network.syncreq;

public class SyncRequestException extends Exception {

    public SyncRequestException(String message) {
        super(message);
    }
}
