/*
 * Carries the parameters for creating an order in the express flow: the train and route, the
 * chosen seat and price, account fields and a list of PassengerLink entries, all as public fields
 * that callers fill in directly. passengerType, onlyUpload and crossStationInfo start with values
 * (0, false, empty string), so those fields are not null unless a caller sets them so.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.List;

/**
 * 极速版创建订单实体类
 */
public class TrainJSOrderParaModel implements Serializable {
    private static final long serialVersionUID = -8473169659023935747L;
    public int passengerType = 0; // 0成人 2学生
    /**
     * 车次类型
     * <p>
     * 1:全部 2：车次类型-动车 (G,C,D) 3：车次类型-直达 4：车次类型-特快 5：车次类型-快速 6：车次类型-其他
     */
    public int trainType;
    public String trainNo;
    public String depDate;
    public String depLocation;
    public String arrLocation;
    /**
     * order数据
     */
    public String departTime;
    public String arriveTime;
    public int costTime;
    public String seatType;
    public int ticketPrice;
    public int acceptNoSeat;
    public String onlineBookSeat;//优先坐席取值"是"
    public String user_name;
    public String password;//12306 密码
    public String mobile_no;
    /**
     * Per-passenger details; unlike the defaulted fields above, this list starts null until a
     * caller assigns it.
     */
    public List<PassengerLink> passengerList;
    /**
     * 是否是仅上传身份证
     */
    public boolean onlyUpload = false;

    /**
     * 跨境购传参
     * {"nationCode":"356","depIta":"PEK","arrIta":"LAS"}    baggageInfo为"01"行李包裹，
     * {"nationCode":"356","depIta":"PEK","arrIta":"LAS","baggageInfo":"02"}//为0表示有都可以，1表无行李，2表有行李
     */
    public String crossStationInfo = "";

    /**
     * One passenger entry; its strings start empty and its numbers zero, and its own passengerType
     * is kept apart from the order-level one.
     */
    public static class PassengerLink implements Serializable {
        private static final long serialVersionUID = -1934386019817808153L;
        public int passengerType = 0; // 0成人 2学生
        public String passengerName = "";
        public int certificateType = 0;
        public String certificateNum = "";
    }
}
