/*
 * Holds the state for mailing paper tickets: switches, counts, seat preferences and a PriceInfo,
 * with postSeatType starting at INITIAL. PostTicketSeat lists the seat preferences with numeric
 * codes. The static lists HARD_SEAT, HARD_SLEEPER and SOFT_SLEEPER group those values per seat
 * class in a fixed order. copyPostInfo carries four mailing settings from one bean to another and
 * leaves the rest untouched.
 */
package com.taobao.trip.train.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainPostTicketBean implements Serializable {

    private static final long serialVersionUID = 3219833126638927874L;
    public int trainType;
    public boolean postSwitch;

    public boolean postShow;
    public int passengerNumber;

    public int postSeatNumber;
    public boolean needReceipt;
    public boolean alternative;

    public int paperLowPassageCount; //行李低通道票数 需要传递给下单接口

    public int seatType;//单选席别 为1是二等座 为2是一等座 0表示不限

    public boolean online2post;//是否是网购车票转邮寄 需要在下单接口中传递给下游


    /**
     * {
     * "sw": "01",
     * "uw": "01",
     * "lw": "01",
     * "gw": "01"
     * }
     * "订座顺序规则说明出现在"京九"、"皖赣"、"沪昆"、"浙赣"时，
     * 订座顺序为硬座(W1)->软座(W2)->硬卧(W3)->软卧(W4)，出现在其他线路时，订座顺序为软座(W2)->硬座(W1)->硬卧(W3)->软卧(W4)。
     */
    public JSONObject sleepingBerthSeatMap;

    public enum PostTicketSeatType implements Serializable {
        SLEEPER(1), //卧铺
        AISLE_WINDOW(2),//硬座 靠窗 连座
        BOX(3), //包厢
        GROUP(4); //团队

        public int typeValue;

        PostTicketSeatType(int typeValue) {
            this.typeValue = typeValue;
        }
    }

    /**
     * Each value has a display name and a code; INITIAL uses -1 so it stays distinct from NONE's 0
     * and marks that nothing has been chosen yet.
     */
    public enum PostTicketSeat implements Serializable {
        INITIAL("初始化", -1),
        NONE("不限", 0),
        WINDOW("靠窗", 1),
        LINE("连座", 2),

        UPPER("上铺", 3),
        MIDDLE("中铺", 4),
        LOWER("下铺", 5),

        BOX("同包厢", 6);
        public String name;
        public int typeValue;


        PostTicketSeat(String name, int typeValue) {
            this.name = name;
            this.typeValue = typeValue;
        }
    }

    /**
     * Filled once by the static initializer below, in insertion order: HARD_SLEEPER yields NONE,
     * LOWER, MIDDLE, UPPER, BOX, while SOFT_SLEEPER has the same order without MIDDLE.
     */
    public static final List<PostTicketSeat> HARD_SEAT = new ArrayList<PostTicketSeat>();
    public static final List<PostTicketSeat> HARD_SLEEPER = new ArrayList<PostTicketSeat>();
    public static final List<PostTicketSeat> SOFT_SLEEPER = new ArrayList<PostTicketSeat>();

    static {
        HARD_SEAT.add(PostTicketSeat.NONE);
        HARD_SEAT.add(PostTicketSeat.WINDOW);
        HARD_SEAT.add(PostTicketSeat.LINE);

        HARD_SLEEPER.add(PostTicketSeat.NONE);
        HARD_SLEEPER.add(PostTicketSeat.LOWER);
        HARD_SLEEPER.add(PostTicketSeat.MIDDLE);
        HARD_SLEEPER.add(PostTicketSeat.UPPER);
        HARD_SLEEPER.add(PostTicketSeat.BOX);

        SOFT_SLEEPER.add(PostTicketSeat.NONE);
        SOFT_SLEEPER.add(PostTicketSeat.LOWER);
        SOFT_SLEEPER.add(PostTicketSeat.UPPER);
        SOFT_SLEEPER.add(PostTicketSeat.BOX);
    }

    /**
     * Starts postSeatType at INITIAL rather than null, so readers can compare against INITIAL
     * without a null check.
     */
    public TrainPostTicketBean() {
        postSeatType = PostTicketSeat.INITIAL;       //默认都不选
    }

    public PostTicketSeat postSeatType;


    public PriceInfo priceInfo; //邮寄车票详情


    /**
     * Copies only the seat count, low-passage count, receipt flag and alternative flag from the
     * given bean; seat type, PriceInfo and switches keep their values, and a null argument throws
     * NullPointerException.
     */
    public void copyPostInfo(TrainPostTicketBean anotherTrainPostTicketBean) {
        this.postSeatNumber = anotherTrainPostTicketBean.postSeatNumber;
        this.paperLowPassageCount = anotherTrainPostTicketBean.paperLowPassageCount;
        this.needReceipt = anotherTrainPostTicketBean.needReceipt;
        this.alternative = anotherTrainPostTicketBean.alternative;

    }

    public int paperType;  //单选票型 0 表示不限 1 表示二等座


}
