/*
 * Picks the first bookable transit seat price, and builds three-part seat summaries: selected seat
 * names joined by ", ", their types joined by ",", and the highest price. buildSeatInfo leaves the
 * trailing separators in place; mergeSeatInfo joins two summaries and then removes them. Merged
 * output therefore has no trailing separators, while built output still does.
 */
package com.taobao.trip.train.utils;

import android.text.TextUtils;

import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.TrainQiangSeatBean;
import com.taobao.trip.train.model.TrainTransitDetailData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeatUtil {
    /**
     * Looks up each price's label by its seatType as text and takes the first in list order whose
     * style is not "disabled". That price is marked selected and given the label's stock before it
     * is returned; null inputs or no match give null.
     */
    public static TrainTransitDetailData.TransitSeatPrice findAvailableSeatPrice(List<TrainTransitDetailData.TransitSeatPrice> prices, Map <String, TrainListItem.TrainsBean.LabelsBean> labels) {
        if (prices != null && labels != null) {
            for (TrainTransitDetailData.TransitSeatPrice price : prices) {
                TrainListItem.TrainsBean.LabelsBean labelsBean = labels.get("" + price.seatType);
                if (labelsBean != null && !"disabled".equals(labelsBean.getStyle())) {
                    price.isSelected = true;
                    price.stock = labelsBean.getStock();
                    return price;
                }
            }
        }
        return null;
    }

    /**
     * Null or empty names count as absent, so the all-null array buildSeatInfo returns for an
     * empty list merges like an empty one. Both arrays need at least three slots, and when both
     * names are present both prices must parse as integers.
     */
    public static String[] mergeSeatInfo(String[] orderInfo, String[] seatInfo) {
        String[] result = new String[3];
        boolean available;

        if (!TextUtils.isEmpty(orderInfo[0]) && !TextUtils.isEmpty(seatInfo[0])) {
            result[0] = orderInfo[0] + seatInfo[0];
            result[1] = orderInfo[1] + seatInfo[1];
            // Keeps the higher price as text, e.g. "350" against "120" gives "350"; equal prices
            // take seatInfo's.
            result[2] = Integer.valueOf(orderInfo[2]) > Integer.valueOf(seatInfo[2]) ? orderInfo[2] : seatInfo[2];
            available = true;
        }else if (!TextUtils.isEmpty(orderInfo[0]) && TextUtils.isEmpty(seatInfo[0])) {
            result[0] = orderInfo[0];
            result[1] = orderInfo[1];
            result[2] = orderInfo[2];
            available = true;
        }else if (TextUtils.isEmpty(orderInfo[0]) && !TextUtils.isEmpty(seatInfo[0])) {
            result[0] = seatInfo[0];
            result[1] = seatInfo[1];
            result[2] = seatInfo[2];
            available = true;
        }else {
            available = false;
        }

        if (available) {
            // Removes the trailing separators, e.g. "A, " + "B, " becomes "A, B" and "1," + "3,"
            // becomes "1,3"; this needs both inputs to end with them.
            result[0] = result[0].substring(0, result[0].length() - ", ".length());
            result[1] = result[1].substring(0, result[1].length() - ",".length());
        }else {
            // Null when neither side names a seat.
            result = null;
        }
        return result;
    }

    /**
     * Only selected beans count: a null or empty list leaves all three slots null, while a list
     * with nothing selected gives "", "" and "0".
     */
    public static String[] buildSeatInfo(String stationName, ArrayList<TrainQiangSeatBean.SeatBean> seatBeans) {
        String[] seatInfo = new String[3];
        if (seatBeans != null && !seatBeans.isEmpty()) {
            // 结果: 选中席别名称(以", "结尾), 选中席别类型(以","结尾), 最高价格
            StringBuilder sb = new StringBuilder();
            StringBuilder sbType = new StringBuilder();
            int maxPrice = 0;
            for (TrainQiangSeatBean.SeatBean seatBean : seatBeans) {
                if (seatBean.viewSelected) {
                    String name = seatBean.getName();
                    sb.append(name);
                    // The 无座 entry gets the station name in brackets, e.g. "无座 (StationX), ".
                    if ("无座".equals(seatBean.getName())) {
                        sb.append(" ");
                        sb.append("(");
                        sb.append(stationName);
                        sb.append(")");
                    }
                    sb.append(", ");
                    sbType.append(seatBean.getType());
                    sbType.append(",");
                    // Each selected price must parse as an integer; maxPrice starts at 0, so
                    // prices 120 and 350 give "350".
                    int prices = Integer.valueOf(seatBean.getPrice());
                    maxPrice = prices > maxPrice ? prices : maxPrice;
                }
            }
            seatInfo[0] = sb.toString();
            seatInfo[1] = sbType.toString();
            seatInfo[2] = "" + maxPrice;
        }
        return seatInfo;
    }

    /*
     * The names the callers use for the helpers above: the seat text of a group of seats, and the
     * merge of two of them.
     */

    public static String[] combineSeats(String stationName, ArrayList<TrainQiangSeatBean.SeatBean> seatBeans) {
        return buildSeatInfo(stationName, seatBeans);
    }

    public static String[] combineSeats(String[] orderInfo, String[] seatInfo) {
        return mergeSeatInfo(orderInfo, seatInfo);
    }
}
