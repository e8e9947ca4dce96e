/*
 * Models a refund tracking response in three nested levels. The top level adds a total refund
 * amount to the base response and lists passengers. Each passenger holds its refund or change
 * records, and each record holds its progress tags. Amounts are boxed Longs, so they can be null
 * when absent.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.network.TripBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainOrderDetailRefundTrackData extends TripBaseResponse implements Serializable{
    private static final long serialVersionUID = 1l;
    public Long totalRefundAmount;
    public ArrayList<RefundTrackUerInfoData> passengerRefundChangeVO;

    /**
     * One passenger's name with that passenger's records; each record also repeats passengerName
     * on its own.
     */
    public static class RefundTrackUerInfoData implements Serializable{
        public String passengerName;
        public ArrayList<RefundTrackBusinessInfoData> refundChangeRecordVOS;
    }

    public static class RefundTrackBusinessInfoData implements Serializable{
        public String createTime;
        public String icon;
        public String title;
        public String bottomTip;
        public String titleTip;
        public String passengerName;
        /**
         * suborderId and refundAmount are boxed, so unboxing them without a null check throws when
         * they are absent.
         */
        public Long suborderId;
        public Long refundAmount;
        public ArrayList<RefundTrackProgressData> tags;
        public boolean fastRefund;
        public int recordType;//1:下单(购票)与改签 2:退款 4 退票/改签 5 改签 6 退票
        public int passengerType;//0:全部 1:成人 2:学生 3:孩票
    }

    public static class RefundTrackProgressData implements Serializable{
        public String icon;
        public String desc;
        public String color;
        public String lineColor;
        public String time;
    }
}
