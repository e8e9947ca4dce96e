package com.taobao.trip.train.model.transit;

import java.io.Serializable;

/**
 * A seat's price on a transit leg; nothing reads it beyond the leg holding it.
 */
public class SeatPrice implements Serializable {
}
