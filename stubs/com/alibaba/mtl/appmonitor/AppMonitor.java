/*
 * Stand-in for the monitoring SDK's AppMonitor: success rates and measures that are recorded nowhere.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Each method body is empty, so registrations and commits are dropped; the monitoring SDK itself
 * keeps and reports them.
 */
public class AppMonitor {

    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions) {
    }

    public static class Alarm {

        public static void commitSuccess(String module, String point) {
        }

        public static void commitFail(String module, String point, String errorCode, String errorMsg) {
        }
    }

    public static class Stat {

        public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        }
    }
}
