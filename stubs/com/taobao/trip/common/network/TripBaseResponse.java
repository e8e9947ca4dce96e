/*
 * Stand-in for the host's TripBaseResponse: the base of the data a server answer carries; each data
 * class holds its own fields.
 */
package com.taobao.trip.common.network;

import java.io.Serializable;

public class TripBaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
