/*
 * Bundles a detail object, a PriceInfo, a position, a unique key and a timestamp so they travel
 * together as one serializable value.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainMiddleQueryData implements Serializable{
    //车次详情
    public TrainDetailQueryData mDetailData;
    //车次信息
    public PriceInfo mInfo;
    public int mPosition;
    public String mUniqKey;
    public long mTimestamp;
}
