package com.taobao.trip.train.model;

import java.io.Serializable;

/**
 * A day of the cheapest-flight calendar; the train list shows it as its first row.
 */
public class CheapestPriceCalendar implements Serializable {
}
