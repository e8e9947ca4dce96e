/*
 * Serializable record of strings describing a trip between two cities, such as date, price,
 * discount, link and labels, plus an optional list of promotion tags.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainBusFlightData implements Serializable {
    private static final long serialVersionUID = 2285247713804497602L;

    public String depDate;
    public String destCityName;
    public String fromCityName;
    public String href;
    public String hrefType;
    public String price;
    public String textLabel;
    public String runTimeDesc;
    public String discount;

    public ArrayList<TrainPromotionTag> trainPromotionTags;

    @Override
    public String toString() {
        // The output leaves out runTimeDesc, discount and the tag list.
        return "TrainBusFlightData{" +
                "depDate='" + depDate + '\'' +
                ", destCityName='" + destCityName + '\'' +
                ", fromCityName='" + fromCityName + '\'' +
                ", href='" + href + '\'' +
                ", hrefType='" + hrefType + '\'' +
                ", price='" + price + '\'' +
                ", textLabel='" + textLabel + '\'' +
                '}';
    }


    /**
     * Each tag pairs an icon URL and text with an index; it declares no serialVersionUID, so the
     * serialization id is computed from the class shape.
     */
    public static class TrainPromotionTag implements Serializable {
        public String tagIconUrl;
        public String tagShowText;
        public int index;
    }

}
