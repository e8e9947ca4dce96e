/*
 * Name and spm pairs for the transfer-plan detail page, exposed through ISpmWrapper. LINE through
 * SEATSLE share one third segment and PRICE_DETAIL and NEXT share another, while their last
 * segments count from 1001 to 1005.
 */
package com.taobao.trip.train.spm;

public enum  TrainSpmTransitDetail implements ISpmWrapper{

    /**
     * 方案的一条信息位置
     */
    LINE("Line","181.10678030.2017121201.1001"),

    /**
     * 一个换乘的区间
     */
    TRANSIT_LINE("TransLine","181.10678030.2017121201.1002"),
    /**
     * 选择此座位
     */
    SEATSLE("SeatSle","181.10678030.2017121201.1003"),
    /**
     * 展开价格详情
     */
    PRICE_DETAIL("PriceDetail","181.10678030.2017121202.1004"),
    /**
     * 下一步
     */
    NEXT("Next","181.10678030.2017121202.1005"),
    /**
     * 返回
     */
    BACK("Back","181.10676796.2017121105.1001");


    /**
     * These are set only in the constructor and read back unchanged by the two getters.
     */
    private String name;
    private String spm;

    TrainSpmTransitDetail(String name, String spm) {
        this.name = name;
        this.spm = spm;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSpm() {
        return spm;
    }
}
