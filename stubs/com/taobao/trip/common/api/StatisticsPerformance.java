/*
 * Stand-in for the host's StatisticsPerformance, the performance tracker: it records nothing.
 */
package com.taobao.trip.common.api;

public class StatisticsPerformance {

    private static final StatisticsPerformance INSTANCE = new StatisticsPerformance();

    public static StatisticsPerformance getInstance() {
        return INSTANCE;
    }

    public void statisticsBlankPageTrack(String biz, String pageName, String type, String text, String code, int level) {
    }
}
