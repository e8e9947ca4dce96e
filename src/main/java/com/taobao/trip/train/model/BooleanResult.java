/*
 * Response holder for a single boolean result, false unless set.
 */
package com.taobao.trip.train.model;

public class BooleanResult{

    public boolean result;

}
