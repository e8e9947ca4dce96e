/*
 * Serializable data holder: a list of suggestion items, each with its trains, seat prices and an
 * int crossType with a description and count. Every field is public and unchecked. Unlike
 * TrainsBean, costTimeInt here is an int and the seat type is an int. No serialVersionUID is
 * declared, so the JVM derives one from each class's shape.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainGrabStationSuggestData implements Serializable {
    public ArrayList<TrainGrabStationSuggestItem> grabStationSuggests ;

    public static class TrainGrabStationSuggestItem implements Serializable{
        public ArrayList<String> trainCode ;
        public String ticketFromStation ;
        public String ticketToStation ;
        public String getOnStation ;
        public String getOffStation ;
        public ArrayList<TrainGrabStationSuggestTrainItem> trains;
        public ArrayList<TrainGrabStationSuggestSeatPriceItem> seatPrices;
        public int crossType;
        public String crossDesc;
        public int crossNumbers;
    }

    public static class TrainGrabStationSuggestTrainItem implements Serializable{
        public String trainNo;
        public String arrTime;
        public String depTime;
        public String departStation;
        public String arriveStation;
        public String costTime;
        public int costTimeInt;
        public String arrTimeFull;
        public String arrDayTag;
        public String depTimeFull;
        public String preSellDateStr;
    }

    public static class TrainGrabStationSuggestSeatPriceItem implements Serializable{
        public String price;
        public String priceShow;
        public int seatType;
        public String seatName;
    }

    /**
     * Int constants 1 to 3. Because they are declared in an interface, they are implicitly public
     * static final.
     */
    public interface GrabCrossType {
        int BUY_BEFORE = 1;
        int BUY_AFTER = 2;
        int BUT_LESS = 3;
    }
}
