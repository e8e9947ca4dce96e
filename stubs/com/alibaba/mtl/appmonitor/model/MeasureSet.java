/*
 * Stand-in for the monitoring SDK's MeasureSet: the measure names of a measure point.
 */
package com.alibaba.mtl.appmonitor.model;

public class MeasureSet {

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        return this;
    }
}
