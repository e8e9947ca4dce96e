/*
 * Describes a transit route. It holds summary fields for the whole trip, a list of SingleLineItem
 * legs, and, for each leg, a list of TransitSeatPrice entries. All state is public fields with no
 * logic, so consumers read and fill them directly. Several durations appear both as display text
 * and as a separate numeric minutes value, and the two are kept in step only by whoever sets them.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainTransitDetailData implements Serializable {
    private static final long serialVersionUID = -1748468585688615910L;

    public String allCostTime;
    public String firstTrainCode;
    public String secondTrainCode;

    /**
     * The int minutes value sits beside allCostTime's text; neither is computed from the other
     * here.
     */
    public int allCostTimeMin;
    public String waitTime;
    public int waitTimeMin;
    public String depStation;
    public String arrStation;

    public String transMapUrl;

    /**
     * Held as an int flag, which defaults to 0 when unset.
     */
    public int sameStation;

    public String algorithmPlan;

    public String target;

    public String middleStation;

    public String arrDate;

    /**
     * May be null or empty; nothing here checks it against firstTrainCode and secondTrainCode.
     */
    public ArrayList<SingleLineItem> singleLineItems;

    /**
     * One leg of the route. Its times and dates are plain strings, with no parsing.
     */
    public static class SingleLineItem implements Serializable{
        private static final long serialVersionUID = 3735363972808062384L;

        public String depTime;
        public String depStation;
        public String depStationCode;
        public String arrTime;
        public String arrStation;
        public String arrStationCode;
        public String costTime;
        /**
         * Unlike the int allCostTimeMin in the outer class, this minutes value is kept as a
         * String.
         */
        public String costTimeMin;
        public String depDate;
        public String arrDate;
        public String arrDayTag;
        public String trainCode;

        public String trainNo;
        // 0：高铁 1：动车  3：普通 4：特快 5：直达特快 6：快速
        public int trainType;
        /**
         * Per-leg seat list; null until a caller assigns it.
         */
        public ArrayList<TransitSeatPrice> seatPrices;
    }

    /**
     * One seat option, with its price and stock in the formats the field comments give.
     */
    public static class TransitSeatPrice implements Serializable{
        private static final long serialVersionUID = 7611584105697850845L;
        public String seatName;
        public int seatType;
        // 以分为单位
        public int price;
        // 有票时为空或*，否则为"无"或"有"
        public String stock;
        /**
         * These three flags default to false and are not linked to stock or to each other here.
         */
        public boolean isSelected;
        public boolean isDisabled;
        public boolean isLoaded;
    }
}
