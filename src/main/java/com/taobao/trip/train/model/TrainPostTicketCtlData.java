/*
 * Collects the mailing-ticket control settings through a builder. TrainPostTicketCtlDataBuilder
 * creates one private working instance, and each setter writes a field on it and returns the
 * builder for chaining. build copies that instance into a new object. Both constructors are
 * private, so outside code gets an instance only through the builder, and fields it never sets
 * keep the Java defaults (null, false, 0).
 */
package com.taobao.trip.train.model;

import java.util.HashMap;

public class TrainPostTicketCtlData {


    public HashMap<String, String> onlineSeat;


    public PriceInfo priceInfo; //邮寄车票详情

    public boolean isOnlineSelect;

    public int emilyType;

    public int deliveryMode; // 投递方式
    public boolean deliverySwitch; // 是否要支持这个功能
    public boolean isToGroup; //是否是团队
    public String onlineBookSeat; //优先坐席取值"是"、"否"
    public int seatType;//单选席别 为1是二等座 为2是一等座 0表示不限

    /**
     * Copies each field from the builder's working instance, so later builder calls do not change
     * an object already returned by build; the onlineSeat map and PriceInfo are shared by
     * reference, not duplicated.
     */
    private TrainPostTicketCtlData(TrainPostTicketCtlData buildData) {
        this.onlineSeat = buildData.onlineSeat;
        this.priceInfo = buildData.priceInfo;
        this.isOnlineSelect = buildData.isOnlineSelect;
        this.emilyType = buildData.emilyType;
        this.deliveryMode = buildData.deliveryMode;
        this.deliverySwitch = buildData.deliverySwitch;
        this.isToGroup = buildData.isToGroup;
        this.onlineBookSeat = buildData.onlineBookSeat;
        this.seatType = buildData.seatType;
    }

    private TrainPostTicketCtlData() {

    }

    public static class TrainPostTicketCtlDataBuilder {
        /**
         * Working instance that every setter writes to; it lives as long as the builder and is
         * reused across build calls.
         */
        private TrainPostTicketCtlData target;

        public TrainPostTicketCtlDataBuilder() {
            target = new TrainPostTicketCtlData();
        }

        public TrainPostTicketCtlDataBuilder priceInfo(PriceInfo priceInfo) {
            this.target.priceInfo = priceInfo;
            return this;
        }

        public TrainPostTicketCtlDataBuilder isOnlineSelect(boolean isOnlineSelect) {
            this.target.isOnlineSelect = isOnlineSelect;
            return this;
        }

        public TrainPostTicketCtlDataBuilder emilyType(int emilyType) {
            this.target.emilyType = emilyType;
            return this;
        }

        public TrainPostTicketCtlDataBuilder deliveryMode(int deliveryMode) {
            this.target.deliveryMode = deliveryMode;
            return this;
        }

        public TrainPostTicketCtlDataBuilder deliverySwitch(boolean deliverySwitch) {
            this.target.deliverySwitch = deliverySwitch;
            return this;
        }

        public TrainPostTicketCtlDataBuilder isToGroup(boolean isToGroup) {
            this.target.isToGroup = isToGroup;
            return this;
        }

        /**
         * Stores the map reference itself, so changes the caller later makes to that map also show
         * up in every object built from it.
         */
        public TrainPostTicketCtlDataBuilder onlineSeat(HashMap<String, String> onlineSeat) {
            this.target.onlineSeat = onlineSeat;
            return this;
        }


        public TrainPostTicketCtlDataBuilder seatType(int seatType) {
            this.target.seatType = seatType;
            return this;
        }


        public TrainPostTicketCtlDataBuilder onlineBookSeat(String onlineBookSeat) {
            this.target.onlineBookSeat = onlineBookSeat;
            return this;
        }


        /**
         * Returns a fresh copy on each call: calling seatType(1), build(), then seatType(2),
         * build() yields two objects, one with seatType 1 and one with seatType 2.
         */
        public TrainPostTicketCtlData build() {
            return new TrainPostTicketCtlData(target);
        }
    }


}
