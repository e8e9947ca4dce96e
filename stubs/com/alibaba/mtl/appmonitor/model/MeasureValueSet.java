/*
 * Stand-in for the monitoring SDK's MeasureValueSet: measure values of a commit.
 */
package com.alibaba.mtl.appmonitor.model;

public class MeasureValueSet {

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        return this;
    }
}
