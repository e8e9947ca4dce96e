/*
 * Stand-in for the host's TripBaseRequest: the base of a request object of the server gateway; each
 * request class holds its own API_NAME, VERSION and fields.
 */
package com.taobao.trip.common.network;

import java.io.Serializable;

public class TripBaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;
}
