/*
 * Shared accessor pair that lets any of the spm enums be passed around as one type.
 */
package com.taobao.trip.train.spm;

public interface ISpmWrapper {

     String getName();
     String getSpm();

}
