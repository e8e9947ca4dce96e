package com.taobao.trip.train.db;

import java.io.Serializable;

/**
 * A train station held in DBCacheUtil's in-memory station cache; nothing reads its fields.
 */
public class TripDomesticTrainCacheStation implements Serializable {
}
