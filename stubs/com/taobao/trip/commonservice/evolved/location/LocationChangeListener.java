/*
 * Stand-in for the host's location callback: a located position, or a failure with a code and message.
 */
package com.taobao.trip.commonservice.evolved.location;

public interface LocationChangeListener {

    void onLocationChange(LocationVO locationVO);

    void onLocationFailed(int errorCode, String errorMessage);
}
