/*
 * Stand-in for the monitoring SDK's DimensionValueSet: dimension values of a commit.
 */
package com.alibaba.mtl.appmonitor.model;

public class DimensionValueSet {

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        return this;
    }
}
