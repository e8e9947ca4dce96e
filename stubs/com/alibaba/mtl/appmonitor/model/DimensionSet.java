/*
 * Stand-in for the monitoring SDK's DimensionSet: the dimension names of a measure point.
 */
package com.alibaba.mtl.appmonitor.model;

public class DimensionSet {

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        return this;
    }
}
